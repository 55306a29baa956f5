/*
 * Supplies the page view for a ConvenientBanner: createView builds one ImageView stretched with
 * FIT_XY, and UpdateUI loads the page's URL into it with Glide.
 */
package com.fn.www.enty;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.fn.www.R;

/**
 * One banner page: the image at the item's URL.
 */
public class LocalImageHolderView implements Holder<String> {
    /**
     * This field is set only in createView, so UpdateUI works only after createView has run on the
     * same holder.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        Glide.with(context).load(data).placeholder(R.mipmap.bg_loading_image).dontAnimate().into(imageView);
    }
}
