// Stand-in for CJT2325 CameraView's JCameraView: no camera here; a tap "captures" a blank picture of the view's size.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;

public class JCameraView extends FrameLayout {

    private final TextView tipView;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        tipView = addText(context, "", Gravity.CENTER);
        addText(context, "返回", Gravity.BOTTOM | Gravity.START).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                leftClickListener.onClick();
            }
        });
        addText(context, "相册", Gravity.BOTTOM | Gravity.END).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rightClickListener.onClick();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the library, no camera is used: a tap reports a blank bitmap of the
                // view's size, at least 1×1, and recordSuccess never fires.
                jCameraListener.captureSuccess(Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                        Bitmap.Config.ARGB_8888));
            }
        });
    }

    private TextView addText(Context context, String text, int gravity) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(40, 40, 40, 40);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return textView;
    }

    public void setSaveVideoPath(String path) {
        new File(path).mkdirs();
    }

    /**
     * Ignored here, so features and media quality change nothing.
     */
    public void setFeatures(int features) {
    }

    public void setMediaQuality(int quality) {
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setJCameraLisenter(JCameraListener listener) {
        jCameraListener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        leftClickListener = listener;
    }

    public void setRightClickListener(ClickListener listener) {
        rightClickListener = listener;
    }
}
