/*
 * Key listener on the article web view that turns a release of the back key into navigation back
 * through the web history.
 */
package com.hl.matrix.ui.fragments;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

class WebBackKeyListener implements View.OnKeyListener {
    final NewsFragment fragment;

    WebBackKeyListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        WebView webView = (WebView) v;
        boolean handled;
        // Acts only on key release, when more than one URL is pending and the web view can go
        // back; the last pending URL is removed to match. Returning false lets the back key reach
        // other handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && fragment.pendingUrls.size() > 1 && webView.canGoBack()) {
            webView.goBack();
            fragment.pendingUrls.remove(fragment.pendingUrls.size() - 1);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
