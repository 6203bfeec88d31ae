/*
 * Gives subclasses a shared title bar and an empty-state view. Subclasses must call super.onCreate
 * before anything else, because ivBack, tvTitleSure and the setters below depend on views found
 * there.
 */
package com.bridanix.serveu.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridanix.serveu.R;
import com.bridanix.serveu.activity.callback.UiCallBack;

/**
 * Screens with the title bar: onCreate sets activity_base_title and inflates getLayoutId() into
 * base_content, below the empty page base_empty that setDataStatus(false) shows.
 */
public abstract class BaseTitleActivity extends BaseActivity implements UiCallBack {
    protected ImageView ivBack;
    protected TextView tvTitleSure;
    private TextView tvTitleName;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_title);
        FrameLayout content = findViewById(R.id.base_content);
        // Index 0 inserts the screen's own view before the container's existing children, so in
        // this FrameLayout those children draw over it; attachToRoot is false because addView does
        // the attaching.
        content.addView(LayoutInflater.from(this).inflate(getLayoutId(), content, false), 0);
        // These lookups run after setContentView, so the title views come from
        // activity_base_title; any subclass use of them before super.onCreate would hit null
        // fields.
        ivBack = findViewById(R.id.title_back);
        tvTitleName = findViewById(R.id.title_name);
        tvTitleSure = findViewById(R.id.title_sure);
        tvEmpty = findViewById(R.id.base_empty);
    }

    protected void setTitleName(String name) {
        tvTitleName.setText(name);
    }

    protected void setSureName(String text, int color) {
        tvTitleSure.setText(text);
        tvTitleSure.setTextColor(color);
    }

    /**
     * true hides the empty page and false shows it; callers pass !list.isEmpty() for the list
     * currently on screen.
     */
    protected void setDataStatus(boolean hasData) {
        tvEmpty.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }
}
