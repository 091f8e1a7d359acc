/*
 * Stand-in for XXPermissions (com.hjq.permissions), which the registry doesn't serve:
 * with(activity).permission(...).request(callback) over the platform's runtime permission request
 * (a headless PermissionFragment asks and receives the answer, so the activity needs no
 * onRequestPermissionsResult of its own), isGrantedPermission, and startPermissionActivity, which
 * opens the app's settings page for request code 1024 (the result arrives in the activity's
 * onActivityResult).
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    /** Request code of the settings page opened by startPermissionActivity. */
    public static final int REQUEST_CODE = 1024;

    private final FragmentActivity activity;
    private final ArrayList<String> permissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(FragmentActivity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /** Answers at once with onGranted(all, true) when everything is granted already, else asks. */
    public void request(OnPermissionCallback callback) {
        if (isGrantedPermission(activity, permissions.toArray(new String[0]))) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment.request(activity, permissions, callback);
    }

    public static boolean isGrantedPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens this app's page in the system settings, where the user can grant what was denied
     * for good; the activity gets onActivityResult with REQUEST_CODE when the user comes back.
     * The page is the same for every permission this app asks for.
     */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // The permissions argument is ignored and the app's details page always opens, whereas
        // XXPermissions picks the settings page from the permissions named.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
