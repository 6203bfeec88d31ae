/*
 * Shows a full-screen camera screen that takes a photo or records a video and hands the result
 * back to the activity that started it. onCreate sets the window flags and inflates the layout,
 * and init then configures the camera view from the "features" extra and registers its callbacks.
 * A capture is written as a JPEG by saveAsJpegImage through returnCamera. A recording's path from
 * the library goes straight to returnVideo. Both results carry a "path" extra plus a data Uri with
 * a MIME type, while the left button finishes with no result.
 */
package com.luck.picture.lib.cameraView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.luck.picture.lib.R;
import com.luck.picture.lib.tools.LogCatUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraViewActivity extends AppCompatActivity {

    private JCameraView jCameraView;
    /**
     * Evaluated once when the class loads; recorded videos and saved photos both go under this
     * directory.
     */
    private static final String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "ServeU";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // KitKat and later get sticky immersive mode, hiding both status and navigation bars;
        // older versions only hide the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_camera_view);
        init();
    }


    private void init() {
        // 257 = capture only, 258 = record only, 259 = both
        int features = getIntent().getIntExtra("features", 259);
        jCameraView = findViewById(R.id.jcameraview);
        jCameraView.setSaveVideoPath(FILE_PATH);
        jCameraView.setFeatures(features);
        jCameraView.setMediaQuality(1600000);
        // Any value other than 257 or 258, including the default 259, gets the combined
        // tap-or-hold tip.
        if (features == 257) {
            jCameraView.setTip("轻触拍照");
        } else if (features == 258) {
            jCameraView.setTip("长按摄像");
        } else {
            jCameraView.setTip("轻触拍照，长按摄像");
        }

        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                LogCatUtil.i("JCameraView", "bitmap = " + bitmap.getWidth());
                // The bitmap is saved to disk before the screen closes, so the caller receives a
                // file path rather than the bitmap.
                returnCamera(bitmap);
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                LogCatUtil.i("CJT", "url = " + url);

                returnVideo(url);
            }
        });

        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // Finishing without setResult reports a cancel to the caller.
                finish();
            }
        });

        jCameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // Only logs; the right button returns nothing to the caller.
                LogCatUtil.i("CJT", "setRightClickListener。。。");
            }
        });

    }


    private void returnVideo(final String url) {

        // File.length returns 0 for a missing file, so this log does not fail if the recording is
        // absent.
        LogCatUtil.i("CJT", "video size = " + new File(url).length());

        Intent intent = new Intent();
        intent.putExtra("path", url);
        intent.setDataAndType(Uri.parse(url), "video/mp4");
        // The caller can read the path from the "path" extra or from the data Uri.
        setResult(RESULT_OK, intent);
        // setResult must come before finish so the result reaches the caller.
        finish();

    }

    private void returnCamera(Bitmap bitmap) {
        // The millisecond timestamp gives each capture its own file name inside FILE_PATH.
        String path = FILE_PATH + "/img_" + System.currentTimeMillis() + ".jpeg";
        saveAsJpegImage(bitmap, path);
        // Length is 0 when the write failed, because saveAsJpegImage swallows its exceptions.
        LogCatUtil.i("CJT", "pic size = " + new File(path).length());
        Intent intent = new Intent();
        intent.putExtra("path", path);
        intent.setDataAndType(Uri.parse(path), "image/jpeg");
        // A photo that could not be written is not handed back; the caller sees a cancel.
        if (new File(path).length() > 0) {
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Compresses at JPEG quality 90 on the calling thread; errors are only printed, so callers
     * must check the file to detect failure.
     */
    public void saveAsJpegImage(Bitmap bitmap, String savePath) {
        try {
            File file = new File(savePath);
            FileOutputStream outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
