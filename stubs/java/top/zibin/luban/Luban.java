/*
 * Stand-in for Luban (top.zibin.luban), which the registry doesn't serve: image compression over
 * android.graphics.Bitmap. An image larger than ignoreBy KB is decoded with an inSampleSize that
 * brings its longer side to at most 1280 px and written as a JPEG into the cache dir; a smaller one
 * is handed back as it is. Runs on a background thread; the listener is called on the main thread,
 * with onError for any failure.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private String path;
        private int ignoreSize = 100;
        private OnCompressListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call replaces the path, so one launch compresses one image. Luban's load queues
         * every path it is given and reports each result.
         */
        public Builder load(String path) {
            this.path = path;
            return this;
        }

        /**
         * Images of at most this many KB are not compressed.
         */
        public Builder ignoreBy(int size) {
            this.ignoreSize = size;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            listener.onStart();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        File result = compress();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(result);
                            }
                        });
                    } catch (Throwable e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    }
                }
            }).start();
        }

        private File compress() throws IOException {
            if (path == null || !new File(path).isFile()) {
                throw new FileNotFoundException("No image file at " + path);
            }
            File source = new File(path);
            if (source.length() <= ignoreSize * 1024L) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longerSide = Math.max(options.outWidth, options.outHeight);
            options.inSampleSize = 1;
            // Luban picks its sample size from the image's aspect ratio and side lengths, not by
            // halving until the longer side is at most MAX_SIDE, so output sizes differ.
            while (longerSide / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // Unlike Luban, a JPEG's EXIF orientation is not applied here, and a PNG always
            // becomes a JPEG. Luban with setFocusAlpha(true) keeps the PNG.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("Not a decodable image: " + path);
            }
            File target = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            } finally {
                bitmap.recycle();
            }
            return target;
        }
    }
}
