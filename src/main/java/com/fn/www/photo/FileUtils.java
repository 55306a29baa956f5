package com.fn.www.photo;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps a copy of each decoded picture (Bimp.bmp) under SDPATH; deleteDir empties it when the
 * upload screen closes.
 */
public class FileUtils {

    public static String SDPATH = Environment.getExternalStorageDirectory() + "/formats/";

    /**
     * Writes bm as SDPATH + picName + ".JPEG".
     */
    public static void saveBitmap(Bitmap bm, String picName) {
        saveBitmap(SDPATH, bm, picName);
    }

    /**
     * Deletes the files saved under SDPATH.
     */
    public static void deleteDir() {
        deleteDir(SDPATH);
    }

    /**
     * Writes bm as folder + picName + ".JPEG".
     */
    public static void saveBitmap(String folder, Bitmap bm, String picName) {
        try {
            File dir = new File(folder);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File f = new File(folder, picName + ".JPEG");
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the files saved under folder.
     */
    public static void deleteDir(String folder) {
        File dir = new File(folder);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
