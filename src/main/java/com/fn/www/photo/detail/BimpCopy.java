package com.fn.www.photo.detail;

import android.graphics.Bitmap;

import com.fn.www.photo.Bimp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description pictures chosen for an upload: Bimp's state apart, filled by TestPicCopyActivity.
 * drr holds the chosen file paths; bmp holds the decoded bitmaps, bmp index i matching drr index
 * i; max counts how many paths of drr are already decoded into bmp. The screen that sends the
 * pictures clears all three when it closes.
 */
public class BimpCopy {
    public static int max = 0;

    public static List<Bitmap> bmp = new ArrayList<Bitmap>();

    public static List<String> drr = new ArrayList<String>();

    /**
     * Decodes the picture at path as Bimp does.
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        return Bimp.revitionImageSize(path);
    }
}
