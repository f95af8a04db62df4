/*
 * Detects a double tap on the news title. The first tap clears ready and starts a 200 ms reset
 * thread. A second tap before the reset runs onDoubleTitle in the page, once the page has loaded.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

class TitleClickListener implements View.OnClickListener {
    final NewsFragment fragment;
    boolean ready;

    TitleClickListener(NewsFragment fragment) {
        this.fragment = fragment;
        this.ready = true;
    }

    @Override
    public void onClick(View v) {
        if (ready) {
            ready = false;
            ResetTapThread thread = new ResetTapThread(TitleClickListener.this);
            thread.start();
        } else {
            ready = true;
            if (fragment.isPageLoaded()) {
                fragment.webView.loadUrl("javascript:onDoubleTitle()");
            }
        }
    }

}
