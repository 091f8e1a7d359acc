/*
 * Stand-in for Matisse (com.zhihu.matisse), which the registry doesn't serve: where a camera
 * photo goes (public Pictures folder or the app's own) and the FileProvider authority that
 * grants the camera app write access to it.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
