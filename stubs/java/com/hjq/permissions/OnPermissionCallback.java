/*
 * Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions), which the registry
 * doesn't serve: the answer to XXPermissions.request, on the main thread.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** The granted permissions; all is true when every requested permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /**
     * The denied permissions; never is true when one of them was denied for good ("don't ask
     * again"), so only the app's settings page can grant it now.
     */
    void onDenied(List<String> permissions, boolean never);
}
