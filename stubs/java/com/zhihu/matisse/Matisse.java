/*
 * Stand-in for Matisse (com.zhihu.matisse), which the registry doesn't serve: instead of its own
 * gallery screen, the picker is the platform's (Intent.ACTION_GET_CONTENT for images, offered
 * together with the camera when capture is on), started with the caller's request code.
 * obtainResult reads the picked items back from the result Intent.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    /**
     * The file the camera was last asked to write (see SelectionCreator.forResult); obtainResult
     * hands it back when the result carries no picked item.
     */
    static File captureFile;

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity that starts the picker and gets its result in onActivityResult.
     */
    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return activity;
    }

    /**
     * The picked items of a RESULT_OK result: the result's ClipData items, else its data Uri, else
     * the photo just taken with the camera (as a file Uri).
     */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> result = new ArrayList<>();
        if (data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    result.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                result.add(data.getData());
            }
        }
        if (result.isEmpty() && captureFile != null && captureFile.length() > 0) {
            // This is a file Uri, whereas Matisse returns the photo's FileProvider content Uri.
            result.add(Uri.fromFile(captureFile));
        }
        return result;
    }
}
