/*
 * Part of the XXPermissions stand-in (com.hjq.permissions): a headless fragment added to the
 * asking activity. It makes the platform permission request and turns the answer into
 * OnPermissionCallback calls, then removes itself.
 */
package com.hjq.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static final String PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = XXPermissions.REQUEST_CODE + 1;

    private OnPermissionCallback callback;

    static void request(FragmentActivity activity, ArrayList<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle arguments = new Bundle();
        arguments.putStringArrayList(PERMISSIONS, permissions);
        fragment.setArguments(arguments);
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system after its caller went away: nobody waits for an answer.
        if (callback == null) {
            remove();
            return;
        }
        List<String> permissions = requireArguments().getStringArrayList(PERMISSIONS);
        requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        // A permission missing from the answer (an interrupted request) counts as denied.
        List<String> answered = Arrays.asList(permissions);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : requireArguments().getStringArrayList(PERMISSIONS)) {
            int index = answered.indexOf(permission);
            if (index >= 0 && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // Denied without the system offering a rationale any more: "don't ask again".
                if (!shouldShowRequestPermissionRationale(permission)) {
                    never = true;
                }
            }
        }
        OnPermissionCallback answer = callback;
        callback = null;
        remove();
        if (!granted.isEmpty()) {
            answer.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            answer.onDenied(denied, never);
        }
    }

    private void remove() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
