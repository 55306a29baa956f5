/*
 * Loads a URL or file path into the given ImageView through Glide without the fade-in, returning
 * that same view.
 */
package com.fn.www.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 加载网络图片
 */

public class ImageUtils {

    public static ImageView setImage(Activity mActivity, String url, ImageView imageView) {
        Glide.with(mActivity)
                .load(url)                     //可以是url,file
                .dontAnimate()                 //禁用默认的渐现式动画
                .into(imageView);
        return imageView;
    }
}
