/*
 * Stand-in for Luban (top.zibin.luban), which the registry doesn't serve: the callbacks of one
 * compression, all on the main thread.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    /**
     * @param file the compressed image, or the original when it was small enough
     */
    void onSuccess(File file);

    void onError(Throwable e);
}
