/*
 * Each onStartCommand replaces the running Timer. Its WidgetTickTask runs on the Timer thread and
 * reaches WidgetHandler only through messenger, so the tick is handled on the main thread, where
 * the handler was created along with the service. Bound clients get the same messenger and can
 * send code 1 too; other codes fall through to Handler's default handling. onDestroy cancels the
 * timer and clears the field so that no tick keeps firing after the service is gone.
 */
package com.hl.matrix.app;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.hl.matrix.ui.widgets.YilanWidgetProvider;

import java.util.Timer;

/**
 * App widget service.
 *
 * Every 2 hours posts a tick to its handler, which looks up
 * the widget manager and the widget provider component.
 */
public class WidgetService extends Service {

    private MatrixApplication application;
    final Messenger messenger = new Messenger(new WidgetHandler());
    private final int mode = 1;
    private Timer timer;

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = (MatrixApplication) this.getApplication();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Each start replaces the previous timer. The first tick fires at once, then every
        // 7,200,000 ms (2 h).
        timer.schedule(new WidgetTickTask(this), 0, 2 * 60 * 60 * 1000);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            // Cleared after cancelling, so a later start sees no timer to cancel.
            timer = null;
        }
        super.onDestroy();
    }

    private class WidgetHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Code 1 is the only code handled here, and it is the code WidgetTickTask sends.
            switch (msg.what) {
                case 1:
                    AppWidgetManager mgr = AppWidgetManager
                            .getInstance(WidgetService.this.getApplicationContext());
                    ComponentName cn = new ComponentName(
                            WidgetService.this.getApplicationContext(),
                            YilanWidgetProvider.class);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
