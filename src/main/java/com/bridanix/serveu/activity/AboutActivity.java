/*
 * Shows the app name and this install's version name under the shared title bar, and the back
 * arrow closes the screen.
 */
package com.bridanix.serveu.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridanix.serveu.R;
import com.bridanix.serveu.utils.LogCatUtil;

/**
 * 关于我们
 */
public class AboutActivity extends BaseTitleActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleName("关于我们");
        ivBack.setOnClickListener(this);
        TextView tvName = findViewById(R.id.about_name);
        TextView tvVersion = findViewById(R.id.about_version);
        tvName.setText(getString(R.string.app_name));
        try {
            // Reads versionName from this app's own package info; if the lookup throws
            // NameNotFoundException, this code never sets the version text and only writes a log
            // line.
            tvVersion.setText("版本号：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            LogCatUtil.e("AboutActivity", "e = " + e.getLocalizedMessage());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}
