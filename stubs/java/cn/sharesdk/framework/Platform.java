/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), which the registry doesn't serve: one sign-in
 * and share service (e.g. Facebook). It is a plain stand-in: no service is reached. showUser
 * signs in the account a test set with ShareSDK.setTestAccount, and answers onError when there is
 * none; share records what was shared (ShareSDK.getShared) and answers onComplete, or onError when
 * the image file to share is missing. Answers come on the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    final List<ShareParams> shared = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Whether to sign in through the platform's own app; the stand-in has no app to go through.
     */
    public void SSOSetting(boolean disable) {
    }

    /**
     * Whether a user is signed in.
     */
    public boolean isAuthValid() {
        return db.userId != null;
    }

    /**
     * Signs the user out.
     */
    public void removeAccount(boolean removeCookie) {
        // removeCookie is ignored here; in ShareSDK a true value also clears the web sign-in
        // cookies.
        db.userId = null;
    }

    /**
     * Signs in (when nobody is) and answers the user's info.
     */
    public void showUser(String account) {
        // The account argument is ignored here and the test account is signed in on every call,
        // unlike ShareSDK, where a non-null account asks for that other user's info.
        String[] testAccount = ShareSDK.testAccount(name);
        if (testAccount == null) {
            Throwable error = new IllegalStateException(name + ": no account to sign in with");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(Platform.this, ACTION_USER_INFOR, error);
                }
            });
            return;
        }
        db.userId = testAccount[0];
        HashMap<String, Object> user = new HashMap<>();
        user.put("id", testAccount[0]);
        user.put("name", testAccount[1]);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Platform.this, ACTION_USER_INFOR, user);
            }
        });
    }

    public void share(ShareParams params) {
        if (params.filePath != null && !new File(params.filePath).isFile()) {
            Throwable error = new FileNotFoundException(params.filePath);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(Platform.this, ACTION_SHARE, error);
                }
            });
            return;
        }
        shared.add(params);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    /**
     * What to share.
     */
    public static class ShareParams {
        private int shareType;
        private String filePath;

        /**
         * Accepted and not kept: nothing reads the text back.
         */
        public void setText(String text) {
        }

        /**
         * SHARE_IMAGE shares the image at the file path.
         */
        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public int getShareType() {
            return shareType;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
