/*
 * Shrinks an image file to JPEG at quality 80. It first decodes only the size, then decodes at a
 * power-of-two sample size that brings the longer side to at most 1280 pixels, and writes the
 * result to dest, returning whether the JPEG was written.
 */
package com.bridanix.serveu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressImgUtils {

    private static final int MAX_SIDE = 1280;

    /**
     * 压缩图片并保存到 dest
     */
    public static boolean compressImageToFile(String srcPath, File dest) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles until the longer side divided by it fits, e.g. 4000 needs 4, since 4000/2 is
        // 2000 and 4000/4 is 1000.
        while (side / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // A missing or unreadable file decodes to null and gives false before dest is opened.
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream fos = new FileOutputStream(dest)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs in every outcome after the stream is closed, so the pixel memory is freed
            // whether or not writing succeeded.
            bitmap.recycle();
        }
    }
}
