/*
 * Async task with an empty background step that does its work in onPostExecute, on the main
 * thread. There it shows or hides the news fragment's bottom bar, which it does only in fullscreen
 * mode.
 */
package com.hl.matrix.ui.fragments;

import android.os.AsyncTask;
import android.view.View;

class ToolbarAnimTask extends AsyncTask<Void, Void, Boolean> {
    final NewsFragment fragment;
    final boolean visible;

    ToolbarAnimTask(NewsFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return null;
    }


    @Override
    protected void onPostExecute(Boolean result) {
        //只有全屏模式下才进行动画控制
        if(fragment.app.settings.isFullscreen()) {
            if (visible) {
                // The bar is shown only from GONE, so a repeated show request does not restart the
                // animation; the exit-fullscreen button is hidden while the bar is up.
                if (fragment.bottomBar.getVisibility() == View.GONE) {
                    fragment.bottomBar.setVisibility(View.VISIBLE);
                        fragment.exitFullscreenButton.setVisibility(View.INVISIBLE);
                        fragment.bottomBar.startAnimation(fragment.showAnimation);
                }
            } else {
                if (fragment.bottomBar.getVisibility() == View.VISIBLE) {
                    // When hiding, the bar is set to GONE first and the hide animation is played,
                    // then the exit-fullscreen button appears so fullscreen can still be left.
                    fragment.bottomBar.setVisibility(View.GONE);
                    fragment.bottomBar.startAnimation(fragment.hideAnimation);
                    fragment.exitFullscreenButton.setVisibility(View.VISIBLE);
                }
            }
        }
        super.onPostExecute(result);
    }
}
