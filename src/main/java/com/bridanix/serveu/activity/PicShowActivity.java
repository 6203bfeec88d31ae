/*
 * Shows a swipeable full-screen pager over the image URLs in the "imgList" extra, opening at the
 * "position" extra, which defaults to 0. Each page is a new ImageView filled through GlideUtil,
 * added to the pager when it is created and removed when the pager discards it.
 */
package com.bridanix.serveu.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bridanix.serveu.R;
import com.bridanix.serveu.glide.GlideUtil;

import java.util.ArrayList;

/**
 * 查看图片，"imgList" 从 "position" 开始滑动查看
 */
public class PicShowActivity extends BaseTitleActivity implements View.OnClickListener {

    private ArrayList<String> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleName("图片");
        ivBack.setOnClickListener(this);
        // The extra must be present: getCount calls mList.size() with no null check.
        mList = getIntent().getStringArrayListExtra("imgList");
        int position = getIntent().getIntExtra("position", 0);
        ViewPager viewPager = findViewById(R.id.pic_show_viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its ImageView, so identity comparison matches a view
                // to its page.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView iv = new ImageView(PicShowActivity.this);
                GlideUtil.loadDefaultImg(PicShowActivity.this, mList.get(position), iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Called after setAdapter so the item count is known; ViewPager clamps an out-of-range
        // position to the last page.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_show;
    }
}
