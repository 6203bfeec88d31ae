package com.bridanix.serveu.view;

import android.content.Context;

import com.bridanix.serveu.R;

/**
 * New version dialog: 取消 / 去更新, with RepairConfirmDialog's buttons and callback.
 */
public class UpdateDialog extends RepairConfirmDialog {

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId, R.layout.dialog_update);
    }
}
