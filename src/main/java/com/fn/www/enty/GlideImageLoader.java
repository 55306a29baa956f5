/*
 * Shows banner images by placing each supplied Bitmap directly into its view, with no loading
 * step.
 */
package com.fn.www.enty;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The cast is unchecked, so a path that is not a Bitmap, such as a String, throws
        // ClassCastException.
        Bitmap bitmap = (Bitmap) path;
        imageView.setImageBitmap(bitmap);

    }
}
