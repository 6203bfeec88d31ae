/*
 * Themed Dialog with one text field and two buttons, read only when confirm is pressed; the
 * callback interface has just the one method, for the entered text.
 */
package com.bridanix.serveu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.bridanix.serveu.R;

/**
 * Free-text reason entry. 确定 hands the trimmed text to the callback.
 */
public class RepairResonDialog extends Dialog implements View.OnClickListener {

    private EditText etContent;
    private DiaologCallBack callBack;

    public RepairResonDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_repair_reason);
        etContent = findViewById(R.id.dialog_reason_content);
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
                // Cancel has no callback method, so the caller is not told.
                dismiss();
                break;
            case R.id.dialog_confirm:
                if (callBack != null) {
                    // An empty or all-space entry is still passed on, as an empty string; checking
                    // for it is left to the callback.
                    callBack.backContent(etContent.getText().toString().trim());
                }
                dismiss();
                break;
        }
    }

    public interface DiaologCallBack {
        void backContent(String content);
    }
}
