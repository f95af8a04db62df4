/*
 * Both helpers build an intent and start it for a result on the given UserAccountActivity, which
 * must handle the request code it passes.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the camera or the gallery for a new portrait; the result comes back to the activity's
 * onActivityResult under the given request code.
 */
class Utils {

    /**
     * The camera writes its photo to the activity's portraitPath.
     */
    static void takePicture(UserAccountActivity activity, int requestCode) {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // portraitPath must be set before this call. With EXTRA_OUTPUT the photo arrives as that
        // file rather than in the result intent's data.
        capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.portraitPath)));
        activity.startActivityForResult(capture, requestCode);
    }

    static void pickPicture(UserAccountActivity activity, int requestCode) {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setType("image/*");
        activity.startActivityForResult(pick, requestCode);
    }
}
