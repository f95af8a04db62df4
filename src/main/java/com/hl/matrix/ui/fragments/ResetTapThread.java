/*
 * Background timer for TitleClickListener. After 200 ms it sets the listener's ready flag back to
 * true, which ends the window in which a second tap counts as a double tap.
 */
package com.hl.matrix.ui.fragments;

class ResetTapThread extends Thread {
    final TitleClickListener listener;

    ResetTapThread(TitleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(200);
            if (!listener.ready)
                listener.ready = true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
