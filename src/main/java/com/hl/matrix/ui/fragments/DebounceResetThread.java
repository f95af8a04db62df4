/*
 * Background thread that waits 200 ms and then sets the listener's canClick flag back to true,
 * which ends the double-click window the listener opened when it started this thread.
 */
package com.hl.matrix.ui.fragments;

class DebounceResetThread extends Thread {
    final DebouncedClickListener listener;

    DebounceResetThread(DebouncedClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public void run() {
        try {
            sleep(200L);
            if (!listener.canClick) {
                listener.canClick = true;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
