/*
 * Helpers with no state that read device resources and system services through a Context: dp
 * conversion, a default avatar drawable, connectivity and location checks, and turning a picked
 * image Uri into a readable file path. getRealFilePath is the only one that does file I/O, and it
 * may write a copy into the cache directory.
 */
package com.valsato.health.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.valsato.health.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small helpers shared by screens and views.
 */
public class Utils {
    private static final String TAG = "Utils";

    /**
     * Network states returned by checkNetState.
     */
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;
    public static final int NET_NONE = 3;

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds halves up for positive values: 10dp at density
        // 2.75 is 27.5 + 0.5 = 28.0, which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Default avatar by gender: 1 woman, any other value man.
     */
    public static int getImgRes(int gender) {
        if (gender == 1) {
            return R.drawable.ic_woman_b;
        }
        return R.drawable.ic_man_b;
    }

    /**
     * NET_WIFI, NET_MOBILE (any other connected transport) or NET_NONE when there is no
     * connected network.
     */
    public static int checkNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no network.
        if (manager == null) {
            return NET_NONE;
        }
        android.net.NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as none.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        return NET_MOBILE;
    }

    /**
     * Whether location is switched on (GPS or network provider); Bluetooth scanning needs it.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without a location service the answer is false; either provider being on is enough for
        // true.
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * File path of a picked image. A file: uri (or one without scheme) gives its path; a content:
     * uri gives the media store's file path when it has one, otherwise the content is copied into
     * the app's cache and that copy's path is returned. Null if the content cannot be read.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is taken as a bare path, e.g. "/sdcard/a.jpg" comes back unchanged.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        // Any other scheme, such as http, has no local file behind it.
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String path = null;
        // Try-with-resources closes the cursor. A provider that rejects the DATA column throws;
        // that is logged, and the method falls through to the copy.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                // getColumnIndex returns -1 when the provider left the column out.
                if (index > -1) {
                    path = cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "getRealFilePath: " + e.getMessage());
        }
        // A reported path can still be unreadable to this app, so it is used only if it can be
        // read; otherwise the content is copied.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        // Each call writes a new file named by the current millis, always with a .jpg suffix
        // whatever the content is; nothing here deletes it.
        File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            // Any open, read or write failure gives null rather than a path.
            Log.e(TAG, "getRealFilePath: " + e.getMessage());
            return null;
        }
        return copy.getAbsolutePath();
    }
}
