/*
 * Writes a bitmap to a JPEG file at a given path and registers it with the media store. Each
 * failed step, from creating the folder through compressing and writing, returns false instead of
 * throwing, and the scan is requested only after all of them succeed.
 */
package com.valsato.health.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving screenshots for sharing.
 */
public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /**
     * Writes bitmap as a JPEG to path, creating its folder, and tells the media scanner so the
     * picture shows in the gallery. Returns false when there is no bitmap or the file cannot be
     * written.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // dir is null for a bare file name, and nothing is created; a missing folder that mkdirs
        // cannot make stops the save before any file is opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "saveBitmap: cannot create " + dir);
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 of 100, with no alpha channel.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return false;
            }
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "saveBitmap: " + e.getMessage());
            return false;
        }
        // The scan runs asynchronously with no callback, so true means the file is written, not
        // that the gallery already lists it.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return true;
    }
}
