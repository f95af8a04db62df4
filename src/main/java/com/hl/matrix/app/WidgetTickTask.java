/*
 * A Timer task run by WidgetService on its Timer thread; each run sends message 1 through the
 * service's messenger, so WidgetHandler processes the tick on its own thread.
 */
package com.hl.matrix.app;

import android.os.Message;
import android.os.RemoteException;

import java.util.TimerTask;

/**
 * Timer task for widget-related periodic tasks
 */
class WidgetTickTask extends TimerTask {
    final WidgetService service;

    WidgetTickTask(WidgetService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            Message msg = new Message();
            msg.what = 1;
            service.messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
