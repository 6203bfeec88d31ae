package com.bridanix.serveu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bridanix.serveu.R;

/**
 * New version dialog: 取消 / 去更新.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private DiaologCallBack callBack;

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_update);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
    }

    public void setDiaologCallBack(DiaologCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                if (callBack != null) {
                    callBack.backCancle();
                }
                dismiss();
                break;
            case R.id.dialog_confirm:
                if (callBack != null) {
                    callBack.backConfirm();
                }
                dismiss();
                break;
        }
    }

    public interface DiaologCallBack {
        void backConfirm();

        void backCancle();
    }
}
