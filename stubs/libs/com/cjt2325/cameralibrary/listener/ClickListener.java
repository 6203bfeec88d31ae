// Stand-in for CJT2325 CameraView's ClickListener: a tap on one of the camera view's side buttons.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
