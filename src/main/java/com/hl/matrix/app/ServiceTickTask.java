package com.hl.matrix.app;

import android.os.Message;
import android.os.RemoteException;

import java.util.TimerTask;

/**
 * Timer task that sends a cache cleanup message to the service
 */
class ServiceTickTask extends TimerTask {
    final MatrixService service;

    ServiceTickTask(MatrixService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            Message msg = new Message();
            // Code 1 makes MatrixService's handler start CacheCleanTask on the thread pool.
            msg.what = 1;
            service.messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
