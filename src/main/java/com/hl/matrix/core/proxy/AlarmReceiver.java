/*
 * Drives offline downloads from two alarm broadcasts, acting only when the delivered context is
 * the MatrixApplication. The progress action notifies the static refresh listeners. While the
 * offline downloader is still downloading, it re-arms itself 500 ms later with the same intent, so
 * listeners are polled about twice a second until downloading stops. The timer action starts a
 * download on Wi-Fi, with items from the not-download list disabled, and calls scheduleRefresh to
 * begin that polling; off Wi-Fi it re-arms itself ten minutes later.
 */
package com.hl.matrix.core.proxy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.api.DownloadItem;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.EmptyCallback;
import com.hl.matrix.util.CommonUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Static and shared by every receiver instance; the HashSet keeps one entry per callback, and
     * a callback stays referenced until removeRefreshListener is called.
     */
    private static Set<EmptyCallback> refreshListeners = new HashSet<>();

    public static void addRefreshListener(EmptyCallback callback) {
        refreshListeners.add(callback);
    }

    public static void removeRefreshListener(EmptyCallback callback) {
        refreshListeners.remove(callback);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context instanceof MatrixApplication) {
            MatrixApplication application = (MatrixApplication) context;
            String action = "android.alarm.hl.matrix.refresh.progress";
            if (action.equals(intent.getAction())) {
                notifyRefreshListeners();
                if (application.offlineDownloader.isDownloading()) {
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // FLAG_CANCEL_CURRENT with request code 0 replaces any pending alarm for an
                    // equal intent, so repeats do not stack a second pending progress alarm.
                    PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    long next = System.currentTimeMillis() + 500;
                    am.set(AlarmManager.RTC, next, sender);
                } else {
                    // Download finished: no alarm is set, which ends the loop; a toast appears
                    // only after initialization and says complete or no network, depending on
                    // connectivity at this moment.
                    if (application.isInitialized()) {
                        if (CommonUtils.isNetworkAvailable(context)) {
                            Toast.makeText(context, R.string.offline_download_complete, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else if ("android.hl.matrix.offline.download.timer.action".equals(intent.getAction())) {
                if (CommonUtils.isWifiConnected(context)) {
                    // Items whose ID is in the not-download list are disabled but stay in the
                    // list; null entries are skipped.
                    final Set<String> ignoredIds = application.settings.getNotDownloadList();
                    List<DownloadItem> downloadItems = application.subscribeManager.buildGroupTree();
                    for (int i = 0; i < downloadItems.size(); i++) {
                        DownloadItem item = downloadItems.get(i);
                        if (item != null && ignoredIds.contains(item.id)) {
                            item.enabled = false;
                        }
                    }
                    // Only a true result sets the downloading flag, starts the task and begins
                    // polling; on false, nothing starts and this timer is not re-armed.
                    if (application.offlineDownloader.startDownload(downloadItems)) {
                        application.offlineDownloader.setDownloading(true);
                        application.offlineDownloader.startDownloadTask();
                        scheduleRefresh(context);
                    }
                } else {
                    //每10分钟重新定一次时
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // Reuses the incoming timer intent, so the same action arrives again and the
                    // Wi-Fi check repeats.
                    PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    long next = System.currentTimeMillis() + 600000L;
                    am.set(AlarmManager.RTC, next, sender);
                }
            }
        }
    }

    /**
     * Builds a new intent carrying only the progress action and fires it 500 ms later into the
     * progress branch of onReceive, replacing any pending alarm for an equal intent.
     */
    private void scheduleRefresh(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        String action = "android.alarm.hl.matrix.refresh.progress";
        Intent intent = new Intent(action);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        long next = System.currentTimeMillis() + 500;
        am.set(AlarmManager.RTC, next, sender);
    }

    private void notifyRefreshListeners() {
        // Each non-null callback gets onEmpty once per progress broadcast, in HashSet order rather
        // than registration order.
        for (EmptyCallback callback : refreshListeners) {
            if (callback != null) {
                callback.onEmpty();
            }
        }
    }
}
