/*
 * A Timer task that MatrixService.scheduleRefresh runs on a Timer thread; each run sends message 2
 * through the service's messenger, which makes ServiceHandler broadcast the refresh-all action to
 * YilanWidgetProvider.
 */
package com.hl.matrix.app;

import android.os.Message;
import android.os.RemoteException;

import java.util.TimerTask;

/**
 * Timer task for widget refresh - sends refresh messages to MatrixService handler
 */
class WidgetRefreshTask extends TimerTask {
    final MatrixService service;

    WidgetRefreshTask(MatrixService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            Message msg = new Message();
            msg.what = 2;
            service.messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
