/*
 * Themed Dialog whose content text is set after construction and whose two buttons each call the
 * matching callback method, when one is set, and then dismiss. The protected constructor lets a
 * subclass supply another layout, which must contain views with the ids dialog_content,
 * dialog_cancel and dialog_confirm, since the constructor looks them up right after
 * setContentView.
 */
package com.bridanix.serveu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bridanix.serveu.R;

/**
 * Confirm dialog with a content text and 取消 / 确定.
 */
public class RepairConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView tvContent;
    private DiaologCallBack callBack;

    public RepairConfirmDialog(Context context, int themeResId) {
        this(context, themeResId, R.layout.dialog_repair_confirm);
    }

    protected RepairConfirmDialog(Context context, int themeResId, int layoutId) {
        super(context, themeResId);
        setContentView(layoutId);
        tvContent = findViewById(R.id.dialog_content);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setDiaologCallBack(DiaologCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss, so it sees the dialog still showing; with no callback
        // set, both buttons only close it.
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
