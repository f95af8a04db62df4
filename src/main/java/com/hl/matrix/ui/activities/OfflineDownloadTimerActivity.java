/*
 * Lets the user pick an offline download time on a 24-hour picker and binds MatrixService while
 * the screen exists. The picker is preloaded from the stored timer time, or from the current time
 * when none is stored. Confirm, cancel and back clicks go to separate listener classes that each
 * receive this activity.
 */
package com.hl.matrix.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixService;

import java.util.Calendar;
import java.util.Date;

public class OfflineDownloadTimerActivity extends BaseActivity {

    /**
     * Starts null. TimerServiceConnection is built with this activity, and the same connection
     * object is used for both bind and unbind.
     */
    Messenger serviceMessenger = null;
    ServiceConnection serviceConnection = new TimerServiceConnection(OfflineDownloadTimerActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_download_timed_task);
        setupTitleBar();

        TimePicker pick = (TimePicker) findViewById(R.id.choose_time_picker);
        pick.setIs24HourView(true);
        Date timerTime = new Date();

        // -1 in settings means no timer time is stored, so the picker starts at the current time;
        // opened at 21:05, for example, it shows 21 and 05.
        if (app.settings.getOfflineTimerTime() == -1) {
            long curTime = System.currentTimeMillis();
            timerTime.setTime(curTime);
        } else {
            timerTime.setTime(app.settings.getOfflineTimerTime());
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(timerTime);
        pick.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        pick.setCurrentMinute(calendar.get(Calendar.MINUTE));
        TextView confirmBtn = (TextView) findViewById(R.id.start_timer_task_btn);
        confirmBtn.setOnClickListener(new TimerConfirmClickListener(OfflineDownloadTimerActivity.this, pick));

        // BIND_AUTO_CREATE creates MatrixService if it is not running. The matching unbindService
        // is in onDestroy.
        bindService(new Intent(this, MatrixService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    private void setupTitleBar() {
        RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.left_layout);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new TimerBackClickListener(OfflineDownloadTimerActivity.this));
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(R.string.set_offline_download_timer);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, so the cancel button shows or hides as the stored timer state
        // changes.
        boolean isRunning = app.settings.isOfflineTimerEnabled();
        TextView stopText = (TextView) findViewById(R.id.stop_timer_erase_btn);

        if (isRunning) { // 已经开启，显示取消按钮
            stopText.setVisibility(View.VISIBLE);
            stopText.setOnClickListener(new TimerCancelClickListener(OfflineDownloadTimerActivity.this));
        } else {
            stopText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(serviceConnection);
    }
}
