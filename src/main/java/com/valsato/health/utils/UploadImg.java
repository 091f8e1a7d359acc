/*
 * Makes object keys and read-back addresses for avatar images, and puts an image file into the
 * bucket with a BosClient. A caller takes a key from getKey and passes that same key to uploadImg
 * and to getUrl, so the upload and the address name one object. The endpoint property is read
 * again on every getUrl and uploadImg call, so a change applies from the next call on.
 */
package com.valsato.health.utils;

import android.content.Context;
import android.util.Log;

import com.baidubce.auth.DefaultBceCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.callback.BosProgressCallback;
import com.baidubce.services.bos.model.ObjectMetadata;
import com.baidubce.services.bos.model.PutObjectRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Puts avatar images into the object store with the bce-java-sdk BosClient. The store's address
 * is a setting: the system property "valsato.bos.endpoint", by default the server stand-in on
 * this machine. The client sends PUT endpoint/v1/BUCKET_NAME/key (the key's leading "/" folded
 * into the path), and that address serves the object back.
 */
public class UploadImg {
    private static final String TAG = "UploadImg";
    /**
     * Bucket that holds the avatars.
     */
    public static final String BUCKET_NAME = "valsato-avatar";
    private static final String ENDPOINT_PROPERTY = "valsato.bos.endpoint";
    private static final String DEFAULT_ENDPOINT = "http://127.0.0.1:8090";
    // Placeholders: the stand-in store does not check the signature.
    private static final String ACCESS_KEY_ID = "valsato-access-key";
    private static final String SECRET_ACCESS_KEY = "valsato-secret-key";

    /**
     * Object key for an upload: "/avatar/<userid>/<millis>_<fileName>". It starts with "/" because
     * getUrl appends it to the bucket's address.
     */
    public static String getKey(Context context, String fileName) {
        // The stored user id, or 0 when none is saved, so such uploads all share the "/avatar/0/"
        // prefix.
        int userId = (int) SPUtils.get(context, "userid", 0);
        // E.g. userid 7 and fileName "a.jpg" give "/avatar/7/<millis>_a.jpg"; the millisecond
        // stamp keeps two uploads with the same file name apart.
        return "/avatar/" + userId + "/" + System.currentTimeMillis() + "_" + fileName;
    }

    /**
     * The address the store serves the object under key from, e.g. for the avatar URL.
     */
    public static String getUrl(String key) {
        // No separator is added, so the key "/avatar/7/5_a.jpg" yields
        // "<endpoint>/v1/valsato-avatar/avatar/7/5_a.jpg"; a key without its leading "/" would run
        // into the bucket name.
        return System.getProperty(ENDPOINT_PROPERTY, DEFAULT_ENDPOINT) + "/v1/" + BUCKET_NAME + key;
    }

    /**
     * Puts file under key, blocking until the store answers, so callers run it on a worker thread.
     * callback hears the bytes sent as they go and, once the store has taken the file, a last call
     * with currentSize == totalSize. A failed put is logged and the callback never hears the end.
     */
    public static void uploadImg(Context context, String key, File file, BosProgressCallback callback) {
        // Each call builds its own client and shuts it down in the finally block, so nothing is
        // shared between uploads.
        BosClientConfiguration config = new BosClientConfiguration();
        config.setEndpoint(System.getProperty(ENDPOINT_PROPERTY, DEFAULT_ENDPOINT));
        config.setCredentials(new DefaultBceCredentials(ACCESS_KEY_ID, SECRET_ACCESS_KEY));
        BosClient client = new BosClient(config);
        // The file length is both the declared content length and the total that every progress
        // call reports. A missing file gives 0 here and then fails when the stream opens, and that
        // failure is logged below.
        final long total = file.length();
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentLength(total);
        metadata.setContentType("image/jpeg");
        try (InputStream in = new FileInputStream(file)) {
            final PutObjectRequest request = new PutObjectRequest(BUCKET_NAME, key, in, metadata);
            // A one-element array, so the anonymous callback can keep the last count it passed on.
            final long[] reported = {-1};
            request.setProgressCallback(new com.baidubce.services.bos.model.BosProgressCallback<Object>() {
                @Override
                public void onProgress(long currentSize, long totalSize, Object data) {
                    // Bytes sent are only final once the store has answered, so the end is
                    // reported after putObject returns.
                    if (currentSize < total && currentSize != reported[0]) {
                        // E.g. with total 1000 and SDK counts 400, 400, 1000, the caller hears 400
                        // once; the 1000 is held back for the call after putObject.
                        reported[0] = currentSize;
                        callback.onProgress(request, currentSize, total);
                    }
                }
            });
            client.putObject(request);
            // Reached only when putObject returned without throwing.
            callback.onProgress(request, total, total);
        } catch (IOException | RuntimeException e) {
            // The failure is not rethrown; callers see it only as the missing final progress call.
            Log.e(TAG, "uploadImg: " + key + " failed: " + e.getMessage());
        } finally {
            client.shutdown();
        }
    }
}
