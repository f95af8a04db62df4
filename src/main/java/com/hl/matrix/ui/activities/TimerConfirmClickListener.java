/*
 * Enables the offline download timer and stores the picked time of day after TimeUtils.toUtcTime
 * converts it. It then sends a message to the service through the activity's messenger and leaves
 * the screen.
 */
package com.hl.matrix.ui.activities;

import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.TimePicker;

import com.hl.matrix.util.TimeUtils;

class TimerConfirmClickListener implements View.OnClickListener {

    final OfflineDownloadTimerActivity activity;

    final TimePicker picker;

    TimerConfirmClickListener(OfflineDownloadTimerActivity activity, TimePicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        activity.app.settings.setOfflineTimerEnabled(true);
        // Gives milliseconds since midnight for the picked time. For example, 7:30 gives 7*3600000
        // + 30*60000 = 27000000, which fits easily in an int.
        int timeInMillis = (picker.getCurrentHour() * 3600 * 1000) + (picker.getCurrentMinute() * 60 * 1000);
        long utcTime = TimeUtils.toUtcTime(timeInMillis);
        activity.app.settings.setOfflineTimerTime(utcTime);
        Message message = Message.obtain(null, 0, 0, 0);
        try {
            activity.serviceMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        activity.onBackPressed();
    }
}
