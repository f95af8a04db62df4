/*
 * Connects OfflineDownloadTimerActivity to a bound service. On connect, it wraps the service's
 * binder in a Messenger and stores it on the activity. TimerConfirmClickListener later uses that
 * messenger to send its message.
 */
package com.hl.matrix.ui.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class TimerServiceConnection implements ServiceConnection {


    final OfflineDownloadTimerActivity activity;

    TimerServiceConnection(OfflineDownloadTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.serviceMessenger = new Messenger(service);
    }
}
