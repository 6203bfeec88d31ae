/*
 * Callback that receives a progress value together with its maximum.
 */
package com.bridanix.serveu.view.numberprogress;

public interface OnProgressBarListener {
    void onProgressChange(int current, int max);
}
