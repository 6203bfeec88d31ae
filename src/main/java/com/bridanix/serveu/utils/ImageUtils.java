/*
 * Grabs a representative frame of a remote video with MediaMetadataRetriever and returns it, or
 * null if the source cannot be opened or read; the retriever is released in every case.
 */
package com.bridanix.serveu.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

public class ImageUtils {

    /**
     * 获取网络视频的第一帧
     */
    public static Bitmap getNetVideoBitmap(String url) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The header map selects the network form of setDataSource; it reads from the network
            // and blocks while doing so.
            retriever.setDataSource(url, new HashMap<String, String>());
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
