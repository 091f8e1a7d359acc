/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), which the registry doesn't serve: hands out
 * the sign-in and share services by name (one Platform per name). There is no signed-in account
 * unless a test's own call sets one (setTestAccount), and what was shared can be read back
 * (getShared); those two are the tests' hooks, not ShareSDK API.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();
    private static final Map<String, String[]> testAccounts = new HashMap<>();

    private ShareSDK() {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    /**
     * Test hook: the account the platform signs in with on showUser; a null userId removes it.
     */
    public static synchronized void setTestAccount(String platformName, String userId, String userName) {
        if (userId == null) {
            testAccounts.remove(platformName);
        } else {
            testAccounts.put(platformName, new String[]{userId, userName});
        }
    }

    /**
     * Test hook: what was shared on the platform, oldest first (the list may be cleared).
     */
    public static List<Platform.ShareParams> getShared(String platformName) {
        return getPlatform(platformName).shared;
    }

    static synchronized String[] testAccount(String platformName) {
        return testAccounts.get(platformName);
    }
}
