/*
 * Stand-in for Matisse (com.zhihu.matisse), which the registry doesn't serve: collects the
 * picker settings the app chains and starts the platform's image picker with them. The platform
 * picker draws its own grid, so the settings that only shape Matisse's own screen (countable,
 * orientation, thumbnail scale, single media type, theme, image engine) are accepted and not used.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;
    private boolean capture;
    private CaptureStrategy captureStrategy;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    /**
     * More than 1 lets the platform picker return several items.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        // Any number is accepted here, whereas Matisse throws IllegalArgumentException for a value
        // below 1.
        this.maxSelectable = maxSelectable;
        return this;
    }

    /**
     * Offers the camera next to the picker; needs captureStrategy.
     */
    public SelectionCreator capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    /**
     * Starts the picker; the result reaches the activity's onActivityResult with requestCode.
     * With capture on, the camera writes its photo through the strategy's FileProvider into the
     * public Pictures folder (isPublic) or the app's own external Pictures folder.
     */
    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType mimeType : mimeTypes) {
            types[i++] = mimeType.toString();
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        // MimeType holds image types only.
        pick.setType("image/*");
        pick.putExtra(Intent.EXTRA_MIME_TYPES, types);
        // The platform picker sets no upper limit, so above 1 any number of items may be picked,
        // whereas Matisse stops the user at maxSelectable.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        Matisse.captureFile = null;
        if (!capture) {
            activity.startActivityForResult(pick, requestCode);
            return;
        }
        File directory = captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        directory.mkdirs();
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".jpg";
        File photo = new File(directory, name);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, captureStrategy.authority, photo));
        camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Matisse.captureFile = photo;
        Intent chooser = Intent.createChooser(pick, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        activity.startActivityForResult(chooser, requestCode);
    }
}
