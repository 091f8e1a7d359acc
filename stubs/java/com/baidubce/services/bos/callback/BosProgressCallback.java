package com.baidubce.services.bos.callback;

import com.baidubce.model.AbstractBceRequest;

/**
 * Stand-in for the BOS Android SDK's com.baidubce.services.bos.callback.BosProgressCallback,
 * which the served bce-java-sdk 0.10.325 does not have. Screens subclass it and override
 * onProgress; utils.UploadImg calls onProgress while it puts a file with the real BosClient,
 * passing the put request, the bytes sent so far and the total.
 */
public class BosProgressCallback {

    /**
     * Called as bytes of the request are sent; currentSize equals totalSize once all are sent.
     */
    public void onProgress(AbstractBceRequest request, long currentSize, long totalSize) {
    }
}
