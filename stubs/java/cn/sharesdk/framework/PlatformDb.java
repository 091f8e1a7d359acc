/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), which the registry doesn't serve: what a
 * Platform keeps about its signed-in user.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;

    PlatformDb() {
    }

    /**
     * The signed-in user's id on the platform, null when nobody is signed in.
     */
    public String getUserId() {
        return userId;
    }
}
