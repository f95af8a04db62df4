/*
 * Runs background upkeep while the service lives. onCreate loads basic data if loadData has not
 * run, listens for clock and time-zone changes, registers with BroadcastReceiverProxy and starts
 * the widget refresh timer. Timer tasks run on Timer threads and send numbered messages through
 * messenger, and ServiceHandler handles them on the main thread. Code 0 reschedules the daily
 * offline-download alarm, code 1 calls dbHelper.cleanExpired in a background task with a cutoff
 * from the saved day limit, and code 2 asks YilanWidgetProvider to refresh all widgets. Bound
 * clients get the same messenger.
 */
package com.hl.matrix.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.hl.matrix.core.callback.BackCallback;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.ui.widgets.YilanWidgetProvider;
import com.hl.matrix.util.TimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

/**
 * Background service for periodic tasks: cache cleanup, widget refresh, time change handling
 */
public class MatrixService extends Service implements BackCallback {

    private MatrixApplication application;
    private TimeChangeReceiver timeChangeReceiver;
    /**
     * The handler binds to the looper of the thread that constructs the service, the main thread,
     * so messages sent from Timer threads are handled there.
     */
    final Messenger messenger = new Messenger(new ServiceHandler());
    /**
     * Widget refresh timer; replaced by scheduleRefresh and cancelled in onDestroy.
     */
    private Timer timer;

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = (MatrixApplication) this.getApplication();
        // Because loadBasicData leaves dataReady false, this repeats on every service creation
        // until the app has run loadData.
        if (!application.isDataReady()) {
            application.loadBasicData();
        }

        // Register time change receiver
        timeChangeReceiver = new TimeChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        this.registerReceiver(timeChangeReceiver, filter);

        // Paired with removeSettingsListener in onDestroy.
        BroadcastReceiverProxy.addSettingsListener(this);

        scheduleRefresh();
    }

    private void scheduleRefresh() {
        long period = 0;
        // Interval index 0 to 3 maps to 30 min, 1 h, 2 h and 3 h (1,800,000 to 10,800,000 ms); 4
        // or any other value leaves period at 0 and starts no timer.
        switch (application.settings.getWidgetRefreshInterval()) {
            case 0:
                period = 1800000;
                break;
            case 1:
                period = 3600000;
                break;
            case 2:
                period = 7200000;
                break;
            case 3:
                period = 10800000;
                break;
            case 4:
                period = 0;
                break;
        }

        // Cancelling the old timer first keeps repeated calls from leaving two timers sending
        // refreshes.
        if (timer != null) {
            timer.cancel();
        }

        if (period != 0) {
            timer = new Timer();
            // The first refresh fires at once and then every period; each run of WidgetRefreshTask
            // sends message 2.
            timer.schedule(new WidgetRefreshTask(this), 0, period);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timer timer = new Timer();
        // Each start schedules one ServiceTickTask 120,000 ms (2 min) later, which sends message 1
        // and so starts CacheCleanTask; repeated starts schedule one such run each.
        timer.schedule(new ServiceTickTask(this), 2 * 60 * 1000);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // Undoes the receiver registration made in onCreate.
        this.unregisterReceiver(timeChangeReceiver);
        BroadcastReceiverProxy.removeSettingsListener(this);
    }

    @Override
    public void onBack() {

    }

    private class TimeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A clock or time-zone change shifts local midnight, so the alarm time that
            // cleanOldCache derives from it is recomputed.
            cleanOldCache();
        }
    }

    private void scheduleCacheClean(Context context, long triggerAtTime) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(
                "android.hl.matrix.offline.download.timer.action");
        PendingIntent sender = PendingIntent.getBroadcast(context, 0,
                intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        // AlarmManager.RTC uses wall-clock time and does not wake the device; the intent's action
        // is the one MatrixApplication registers AlarmReceiver for.
        am.set(AlarmManager.RTC, triggerAtTime, sender);
    }

    public void cleanOldCache() {
        // Nothing is scheduled while the offline timer setting is off.
        boolean downloadFlag = application.settings.isOfflineTimerEnabled();

        if (downloadFlag) {
            long systemTime = System.currentTimeMillis();
            Date date = new Date(systemTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            long today = calendar.getTime().getTime();

            // Adds the saved time of day, as converted by TimeUtils.toLocalTimeValue, to local
            // midnight.
            long downloadTime = today + TimeUtils.toLocalTimeValue(application.settings.getOfflineTimerTime());
            if (downloadTime < systemTime) {
                long delta = systemTime - downloadTime;
                long interval = 24 * 60 * 60 * 1000;
                // If today's time has already passed, this moves it to the same time tomorrow. For
                // example, with 08:00 saved at 10:00, delta is 7,200,000, nextDay is 86,400,000 -
                // 7,200,000 = 79,200,000, and downloadTime grows by 86,400,000 to 08:00 tomorrow.
                long nextDay = 24 * 60 * 60 * 1000 - delta % interval;
                downloadTime += delta + nextDay;
            }
            scheduleCacheClean(getApplicationContext(), downloadTime);
        }
    }

    private class CacheCleanTask extends AsyncTask<byte[], Object, Boolean> {
        @Override
        protected Boolean doInBackground(byte[]... data) {
            byte[][] targetData = data;
            return cleanExpiredCache(targetData);
        }

        protected Boolean cleanExpiredCache(byte[]... targetData) {
            // Day-limit index 0 to 3 maps to 3, 7, 15 and 30 days before now; any other value
            // deletes nothing, and the method returns true in every case.
            int cleanType = application.settings.getArticleSaveDayLimit();

            long millis = System.currentTimeMillis();
            switch (cleanType) {
                case 0:
                    application.dbHelper.cleanExpired(
                            application.accountManager.getUserId(),
                            millis - 3 * 24 * 60 * 60 * 1000);
                    break;
                case 1:
                    application.dbHelper.cleanExpired(
                            application.accountManager.getUserId(),
                            millis - 7 * 24 * 60 * 60 * 1000);
                    break;
                case 2:
                    application.dbHelper.cleanExpired(
                            application.accountManager.getUserId(),
                            millis - 15 * 24 * 60 * 60 * 1000);
                    break;
                case 3:
                    application.dbHelper.cleanExpired(
                            application.accountManager.getUserId(),
                            millis - 30L * 24 * 60 * 60 * 1000);
                    break;
            }
            return true;
        }
    }

    private class ServiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cleanOldCache();
                    break;
                case 1:
                    CacheCleanTask task = new CacheCleanTask();
                    // THREAD_POOL_EXECUTOR runs the database deletion off the main thread.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case 2:
                    Intent intent = new Intent(
                            getApplicationContext(),
                            YilanWidgetProvider.class);
                    // An explicit intent aimed at YilanWidgetProvider, carrying its refresh-all
                    // action.
                    intent.setAction("com.hl.matrix.widget.refresh.all.action");
                    sendBroadcast(intent);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
