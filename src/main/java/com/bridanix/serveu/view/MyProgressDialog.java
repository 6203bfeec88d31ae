/*
 * Keeps the single Dialog in a static field; showLoading builds it on the given activity from the
 * dialog_progress layout with the message, and dismiss closes it and drops the reference.
 */
package com.bridanix.serveu.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.bridanix.serveu.R;

/**
 * One loading dialog for the whole app. A new showLoading closes the previous one.
 */
public class MyProgressDialog {

    private static Dialog mDialog;

    public static void showLoading(Activity activity, String msg) {
        dismiss();
        mDialog = new Dialog(activity, R.style.img_select_dialog);
        mDialog.setContentView(R.layout.dialog_progress);
        TextView tvMsg = mDialog.findViewById(R.id.dialog_progress_msg);
        tvMsg.setText(msg);
        // Back presses and outside taps do nothing until setCancelable(true) is called while it is
        // showing.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public static void dismiss() {
        if (mDialog != null) {
            // Checks isShowing before dismissing, and drops the reference either way, so
            // setCancelable afterwards does nothing.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    public static void setCancelable(boolean cancelable) {
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }
}
