/*
 * Stand-in for XXPermissions' Permission names (com.hjq.permissions), which the registry doesn't
 * serve: the platform permission strings this app asks for.
 */
package com.hjq.permissions;

public final class Permission {

    public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

    public static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";

    private Permission() {
    }
}
