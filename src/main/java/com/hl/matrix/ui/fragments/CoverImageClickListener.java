/*
 * One listener serves both chooser buttons and switches on the id of the tapped view. Both cases
 * start the request from the fragment, so the fragment's own onActivityResult receives request 2
 * or 3.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.hl.matrix.R;

import java.io.File;

/**
 * Buttons of the cover-image chooser: camera (request 3, written to coverPath) or gallery (request 2).
 */
class CoverImageClickListener implements View.OnClickListener {
    final MyFavoriteFragment fragment;

    CoverImageClickListener(MyFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, for any id, so the popup closes even when the id matches neither case.
        fragment.imagePopup.dismiss();
        switch (v.getId()) {
            case R.id.takePhotoBtn:
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fragment.coverPath)));
                // coverPath must hold a writable path beforehand; the photo arrives as that file
                // rather than in the result data.
                fragment.startActivityForResult(capture, 3);
                break;
            case R.id.pickPhotoBtn:
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pick.setType("image/*");
                fragment.startActivityForResult(pick, 2);
                break;
        }
    }
}
