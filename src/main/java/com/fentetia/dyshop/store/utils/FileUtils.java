package com.fentetia.dyshop.store.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件目录
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * The folder photos are taken into and cropped images are written to: Pictures under the
     * app's external files dir, created when missing.
     *
     * @return its path, or null when external storage is not available
     */
    public static String getImageDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            return null;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }
}
