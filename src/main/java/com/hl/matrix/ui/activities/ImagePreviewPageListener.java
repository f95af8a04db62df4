/*
 * Shows a centred toast when the user tries to slide past the first or last image in the preview.
 * It reads the current position and the page count from the activity.
 */
package com.hl.matrix.ui.activities;

import android.view.Gravity;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.ui.widgets.HLViewPage;

class ImagePreviewPageListener implements HLViewPage.SlidingListener {
    final ImagePreviewActivity activity;

    /**
     * Both edge checks share this value, so at most one toast appears per 2000 ms. For example, a
     * toast at 0 ms blocks any other until after 2000 ms.
     */
    private long lastToastTime;

    ImagePreviewPageListener(ImagePreviewActivity activity) {
        this.activity = activity;

        this.lastToastTime = 0;
    }

    @Override public void onSliding(HLViewPage.SlidingDirection direction) {
        if (activity.currentIndex == 0 && direction == HLViewPage.SlidingDirection.SLIDING_RIGHT) {
            if (System.currentTimeMillis() - lastToastTime > 2000) {
                Toast toast = Toast.makeText(activity.getApplicationContext(), R.string.already_first_image, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                lastToastTime = System.currentTimeMillis();
            }

        }
        // Right slides are checked against index 0 and left slides against getCount() - 1. For
        // example, with 5 pages a left slide on index 4 shows the warning.
        if (activity.currentIndex == activity.pagerAdapter.getCount() - 1
                && direction == HLViewPage.SlidingDirection.SLIDING_LEFT) {

            if (System.currentTimeMillis() - lastToastTime > 2000) {
                Toast toast = Toast.makeText(activity.getApplicationContext(), R.string.already_last_image, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                lastToastTime = System.currentTimeMillis();
            }
        }
    }
}
