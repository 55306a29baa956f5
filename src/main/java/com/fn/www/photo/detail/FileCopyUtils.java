package com.fn.www.photo.detail;

import android.graphics.Bitmap;
import android.os.Environment;

import com.fn.www.photo.FileUtils;

/**
 * Keeps a copy of each decoded description picture (BimpCopy.bmp) under SDPATH, a folder apart
 * from FileUtils'; deleteDir empties it when the upload screen closes.
 */
public class FileCopyUtils {

    public static String SDPATH = Environment.getExternalStorageDirectory() + "/formats_detail/";

    /**
     * Writes bm as SDPATH + picName + ".JPEG".
     */
    public static void saveBitmap(Bitmap bm, String picName) {
        FileUtils.saveBitmap(SDPATH, bm, picName);
    }

    /**
     * Deletes the files saved under SDPATH.
     */
    public static void deleteDir() {
        FileUtils.deleteDir(SDPATH);
    }
}
