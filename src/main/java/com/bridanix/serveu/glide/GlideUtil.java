/*
 * Wraps Glide loads into ImageViews. One loads a circle-cropped head image with a default head;
 * the others load plain images whose placeholder also shows on error.
 */
package com.bridanix.serveu.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bridanix.serveu.R;

public class GlideUtil {

    /**
     * 加载圆形头像
     */
    public static void loadHeadImg(Context context, String url, ImageView imageView) {
        // The default head shows while loading and also if the load fails, so a failed load still
        // leaves an image in the view.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.head_default)
                .error(R.mipmap.head_default);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadDefaultImg(Context context, String url, ImageView imageView) {
        // This is loadImg with the default_img placeholder filled in.
        loadImg(context, url, R.mipmap.default_img, imageView);
    }

    public static void loadImg(Context context, String path, int placeholderResId, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId)
                .error(placeholderResId);
        Glide.with(context).load(path).apply(options).into(imageView);
    }
}
