package com.fn.www.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Pictures as the server takes them: scaled down, then sent as Base64 JPEG text.
 */
public class PhotoEditor {

    /**
     * The bitmap scaled to fit inside reqWidth x reqHeight, keeping its proportions; a smaller one
     * is returned as it is.
     */
    public static Bitmap decodeSampledBitmapFromBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (w <= reqWidth && h <= reqHeight) {
            return bitmap;
        }
        float scale = Math.min((float) reqWidth / w, (float) reqHeight / h);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                Math.max(1, Math.round(h * scale)), true);
    }

    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
