/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), which the registry doesn't serve: the outcome
 * of a Platform action, called on the main thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    /**
     * @param action Platform.ACTION_USER_INFOR or Platform.ACTION_SHARE
     * @param res    for ACTION_USER_INFOR the user's "id" and "name"; empty for a share
     */
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
