/*
 * Touch listener whose onTouch always returns false, so it never consumes an event and the view's
 * own touch handling still runs for every gesture.
 */
package com.hl.matrix.api;

import android.view.MotionEvent;
import android.view.View;

import com.hl.matrix.app.MatrixApplication;

/**
 * App-wide touch listener kept on MatrixApplication. It consumes no touch.
 */
public class ShareTouchListener implements View.OnTouchListener {

    final MatrixApplication app;

    public ShareTouchListener(MatrixApplication app) {
        this.app = app;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
