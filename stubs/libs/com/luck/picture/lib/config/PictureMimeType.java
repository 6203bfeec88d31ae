// Stand-in for PictureSelector's PictureMimeType: what to pick, and whether a MIME type is a picture (1) or a video (2).
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return 2;
        }
        return 1;
    }
}
