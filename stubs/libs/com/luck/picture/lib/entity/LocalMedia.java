// Stand-in for PictureSelector's LocalMedia: one picked file, its MIME type and its duration (ms, 0 for a picture).
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String path;
    private long duration;
    private String pictureType;

    public LocalMedia(String path, long duration, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public String getPictureType() {
        return pictureType;
    }

    public String getMimeType() {
        return pictureType;
    }
}
