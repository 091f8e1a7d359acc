/*
 * Stand-in for ShareSDK's Facebook platform (cn.sharesdk.facebook), which the registry doesn't
 * serve: the name to ask ShareSDK.getPlatform for.
 */
package cn.sharesdk.facebook;

public final class Facebook {
    public static final String NAME = "Facebook";

    private Facebook() {
    }
}
