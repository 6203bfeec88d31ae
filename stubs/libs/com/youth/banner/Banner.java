// Stand-in for youth5201314's Banner: shows the images one at a time through the loader, advancing every 3 s.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private static final long DELAY_TIME = 3000;

    /**
     * A single ImageView whose picture is swapped, so unlike Banner there is no swiping, page
     * animation or indicator.
     */
    private final ImageView imageView;
    private ImageLoader imageLoader;
    private List<?> images = new ArrayList<>();
    private boolean autoPlay = true;
    private int index;

    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            index = (index + 1) % images.size();
            showCurrent();
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner start() {
        removeCallbacks(nextTask);
        index = 0;
        if (!images.isEmpty()) {
            showCurrent();
        }
        return this;
    }

    private void showCurrent() {
        imageLoader.displayImage(getContext(), images.get(index), imageView);
        if (autoPlay && images.size() > 1) {
            postDelayed(nextTask, DELAY_TIME);
        }
    }
}
