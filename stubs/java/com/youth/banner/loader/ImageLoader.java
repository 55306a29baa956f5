/*
 * Stand-in for the youth Banner library (com.youth.banner), which no registry serves: a small
 * replacement with only the members this app calls. See com.youth.banner.Banner.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts one of the Banner's images (whatever object was handed to Banner.setImages) into the
 * ImageView of its page.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
