/*
 * Runs the offline download screen: it edits download settings, lets the user pick which
 * subscription groups to fetch, and starts and tracks the app's offline downloader. Two pages
 * share one activity, the main settings page and the group list; switchContentMode switches them
 * and records the page in currentMode for back handling. Starting goes through prepareDownload,
 * the downloader's start, updateDownloadState and then a half-second alarm. Each onEmpty call
 * re-reads the downloader and redraws the progress area through showDownloadState. Group check
 * flags live on the DownloadItem objects held by ArticleListAdapter, the same list prepareDownload
 * hands to the downloader.
 */
package com.hl.matrix.ui.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.dd.CircularProgressButton;
import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.hl.matrix.R;
import com.hl.matrix.api.DownloadChild;
import com.hl.matrix.api.DownloadItem;
import com.hl.matrix.core.callback.EmptyCallback;
import com.hl.matrix.core.proxy.AlarmReceiver;
import com.hl.matrix.ui.widgets.ToggleButton;
import com.hl.matrix.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OfflineDownloadActivity extends BaseActivity implements EmptyCallback {

    private TextView titleText;
    /**
     * The page now shown. onBackPressed reads it to return from the group list instead of closing
     * the activity.
     */
    private DownloadPage currentMode;
    private LinearLayout selectListLayout;
    private LinearLayout offlineMainLayout;
    private FloatingGroupExpandableListView selectSubscribeList;
    private ToggleButton downloadImageToggle;
    private ToggleButton downloadFavoriteToggle;
    private TextView timerText;
    private RelativeLayout goSelectDownloadList;
    TextView maxArticleNumText;
    private LinearLayout downloadArticleLayout;
    private TextView downloadingArticleText;
    private CircularProgressButton downloadingArticleBtn;
    private LinearLayout downloadImageLayout;
    private TextView downloadingImageText;
    private NumberProgressBar downloadImageProgress;
    private LinearLayout downloadCompleteLayout;
    private TextView downloadCompleteText;
    private TextView startDownloadBtn;
    ArticleListAdapter listAdapter;
    enum DownloadPage {
        OFFLINE_MAIN_LAYOUT,
        SELECT_DOWNLOAD_LIST
    }

    /**
     * Progress area states: INIT hides all three progress layouts, and each other value shows
     * exactly one of them.
     */
    enum DownloadState {
        INIT,
        DOWNLOAD_ARTICLE,
        DOWNLOAD_IMAGE,
        DOWNLOAD_COMPLETE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_download);
        // Registers this activity as an EmptyCallback with AlarmReceiver. The matching removal is
        // in onDestroy, so the two calls must stay paired.
        AlarmReceiver.addRefreshListener(OfflineDownloadActivity.this);
        setupTitleBar();
        setupTimer();
        offlineMainLayout = (LinearLayout) findViewById(R.id.offline_download_layout);
        downloadArticleLayout = (LinearLayout) findViewById(R.id.download_article_layout);
        downloadingArticleText = (TextView) findViewById(R.id.downloading_article_text);
        downloadingArticleBtn = (CircularProgressButton) findViewById(R.id.downloading_article_btn);
        // Indeterminate mode lets showDownloadState show article fetching as ongoing work without
        // a real percentage.
        downloadingArticleBtn.setIndeterminateProgressMode(true);

        downloadImageLayout = (LinearLayout) findViewById(R.id.download_image_layout);
        downloadingImageText = (TextView) findViewById(R.id.downloading_image_text);
        downloadImageProgress = (NumberProgressBar) findViewById(R.id.download_image_progress);

        downloadCompleteLayout = (LinearLayout) findViewById(R.id.download_complete_layout);
        downloadCompleteText = (TextView) findViewById(R.id.download_complete_text);

        startDownloadBtn = (TextView) findViewById(R.id.start_download_btn);
        startDownloadBtn.setOnClickListener(new OfflineDownloadClickListener(this));

        downloadImageToggle = (ToggleButton) findViewById(R.id.is_download_image);
        downloadImageToggle.setOnCheckedChangeListen(new OfflineSettingToggleListener(this));
        if (app.settings.isDownloadImage()) {
            downloadImageToggle.setChecked(true, false);
        } else {
            downloadImageToggle.setChecked(false, false);
        }

        downloadFavoriteToggle = (ToggleButton) findViewById(R.id.is_download_favorite);
        downloadFavoriteToggle.setOnCheckedChangeListen(new OfflineSecondToggleListener(
                this));
        if (app.settings.isDownloadFavorite()) {
            downloadFavoriteToggle.setChecked(true, false);
        } else {
            downloadFavoriteToggle.setChecked(false, false);
        }
        maxArticleNumText = (TextView) findViewById(R.id.max_article_num_text);
        maxArticleNumText.setText(app.settings.getMaxArticleNum());
        View maxNubLayout = findViewById(R.id.max_num_layout);
        maxNubLayout.setOnClickListener(new MaxArticleNumClickListener(this));

        goSelectDownloadList = (RelativeLayout) findViewById(R.id.go_select_download_list);
        goSelectDownloadList.setOnClickListener(new SelectDownloadListClickListener(this));

        selectListLayout = (LinearLayout) findViewById(R.id.select_download_list_layout);
        CheckBox checkAll = (CheckBox) findViewById(R.id.check_all);
        RelativeLayout selectAllLayout = (RelativeLayout) findViewById(R.id.select_all_layout);
        selectAllLayout.setOnClickListener(new CheckBoxToggleListener(this, checkAll));

        selectSubscribeList = (FloatingGroupExpandableListView) findViewById(R.id.select_subscribe_list);
        listAdapter = new ArticleListAdapter(getApplicationContext());

        WrapperExpandableListAdapter wrapperAdapter = new WrapperExpandableListAdapter(
                listAdapter);
        // Groups whose id is in the stored not-download set start unchecked. Every other group
        // keeps the checked value buildGroupTree gave it, and null entries are skipped.
        Set<String> excluded = app.settings.getNotDownloadList();
        List<DownloadItem> groups = app.subscribeManager.buildGroupTree();
        for (int groupPos = 0; groupPos < groups.size(); groupPos++) {
            DownloadItem group = groups.get(groupPos);
            if (group != null && excluded.contains(group.id)) {
                group.checked = false;
            }
        }
        // The adapter keeps this list itself, not a copy, so checkbox changes edit the same
        // DownloadItem objects that prepareDownload later passes to the downloader.
        listAdapter.setGroups(groups);
        selectSubscribeList.setAdapter(wrapperAdapter);

        // Restores the progress area for a download already running or finished. Running shows
        // Cancel and the current progress; finished shows the total and success counts; otherwise
        // the area stays empty.
        if (app.offlineDownloader.isDownloading()) {
            startDownloadBtn.setText(R.string.cancel);
            updateDownloadState();
        } else if (app.offlineDownloader.isFinished()) {
            int total = app.offlineDownloader.getTotalCount();
            int success = app.offlineDownloader.getSuccessCount();
            String data = String.format(getString(R.string.download_complete), total, success);
            showDownloadState(DownloadState.DOWNLOAD_COMPLETE, data);
        } else {
            showDownloadState(DownloadState.INIT, "");
        }
        startDownloadBtn.setVisibility(View.VISIBLE);
        // The main page is shown first on every create.
        switchContentMode(DownloadPage.OFFLINE_MAIN_LAYOUT);
    }

    @Override
    protected void onStart() {
        // Re-read on every start, so a timer changed while this screen was hidden shows on return.
        refreshTimerText();
        super.onStart();
    }

    /**
     * When prepareDownload refuses, for example with no groups and favorites off, nothing starts
     * and only a toast appears. Otherwise the article state shows at once with the total count and
     * the button text becomes Cancel.
     */
    final void startDownload() {
        if (prepareDownload()) {
            int total = app.offlineDownloader.getTotalCount();
            String data = String.format(getString(R.string.download_articles_progress), total);
            showDownloadState(DownloadState.DOWNLOAD_ARTICLE, data);
            startDownloadBtn.setText(R.string.cancel);
        } else {
            Toast.makeText(getApplicationContext(), R.string.select_group_empty,
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void setupTitleBar() {
        RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.left_layout);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new OfflineBackClickListener(this));
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.settings_offline_download);
    }

    private void setupTimer() {
        LinearLayout timerLayout = (LinearLayout) findViewById(R.id.offline_download_timer);
        timerText = (TextView) findViewById(R.id.offline_download_timer_text);
        timerLayout.setOnClickListener(new OpenDownloadTimerListener(this));
    }

    private void refreshTimerText() {
        // An enabled timer shows the stored time formatted as hour and minute, followed by the
        // started label in parentheses, in the already-started theme color. A disabled timer shows
        // the not-started text in the weaker color.
        boolean opened = app.settings.isOfflineTimerEnabled();
        if (opened) {
            String alreadyOpen = getString(R.string.offline_download_alread_started);
            long openTime = app.settings.getOfflineTimerTime();
            String timeText = String.format("%s ( %s )",
                    TimeUtils.formatHourMinute(openTime), alreadyOpen);
            timerText.setText(timeText);
            timerText.setTextColor(app.getThemeColor(R.attr.already_start_color));
        } else {
            timerText.setText(R.string.offline_download_not_started);
            timerText.setTextColor(app.getThemeColor(R.attr.weaker_text_color));
        }
    }

    @Override
    protected void onDestroy() {
        AlarmReceiver.removeRefreshListener(OfflineDownloadActivity.this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // From the group list, back returns to the main page instead of closing the activity.
        if (currentMode == DownloadPage.SELECT_DOWNLOAD_LIST) {
            switchContentMode(DownloadPage.OFFLINE_MAIN_LAYOUT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Any mode other than SELECT_DOWNLOAD_LIST falls to the main page, and the title follows
     * whichever page is visible.
     */
    void switchContentMode(DownloadPage mode) {
        currentMode = mode;
        switch (mode) {
            case SELECT_DOWNLOAD_LIST:
                selectListLayout.setVisibility(View.VISIBLE);
                offlineMainLayout.setVisibility(View.GONE);
                titleText.setText(R.string.select_site);
                break;
            case OFFLINE_MAIN_LAYOUT:
            default:
                selectListLayout.setVisibility(View.GONE);
                offlineMainLayout.setVisibility(View.VISIBLE);
                titleText.setText(R.string.settings_offline_download);
                break;
        }
    }

    /**
     * Passes the adapter's full group list, checked and unchecked alike, to prepareGroups. Nothing
     * starts when the list is empty and favorites are off. Otherwise the download starts if
     * prepareGroups accepts the groups or favorites are on. For example, an empty list with
     * favorites on still calls prepareGroups and gets through on the favorite setting. It then
     * saves the max count, resets the canceled flag, starts, redraws and schedules the alarm.
     */
    private boolean prepareDownload() {
        boolean result = false;
        List<DownloadItem> rejectGroups = listAdapter.getGroups();
        boolean groupEmpty = rejectGroups.isEmpty();
        boolean notIncludeFavorite = groupEmpty && !app.settings.isDownloadFavorite();
        if (!notIncludeFavorite) {
            boolean groupsAccepted = app.offlineDownloader.prepareGroups(rejectGroups);
            if (groupsAccepted || app.settings.isDownloadFavorite()) {
                // The max article count is read back from its text view and saved to settings
                // before the downloader starts.
                String maxCountText = maxArticleNumText.getText().toString();
                int maxCount = Integer.parseInt(maxCountText);
                app.settings.setMaxArticleNum(maxCount);
                // Reset before each start, since a canceled flag set by an earlier run would
                // otherwise stay set.
                app.offlineDownloader.setCanceled(false);
                app.offlineDownloader.start();
                updateDownloadState();
                scheduleProgressAlarm();
                result = true;
            }
        }
        return result;
    }

    private void scheduleProgressAlarm() {
        AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(
                Context.ALARM_SERVICE);
        // Sets one RTC alarm 500 ms from now that broadcasts this action. FLAG_CANCEL_CURRENT
        // cancels any pending intent already made for it, so the new one replaces it.
        Intent alarmIntent = new Intent("android.alarm.hl.matrix.refresh.progress");
        PendingIntent alarmPendIntent = PendingIntent.getBroadcast(
                getApplicationContext(), 0, alarmIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        am.set(AlarmManager.RTC, System.currentTimeMillis() + 500, alarmPendIntent);
    }

    public void showDownloadState(DownloadState newState, String downloadData) {
        switch (newState) {
            case DOWNLOAD_COMPLETE:
                downloadArticleLayout.setVisibility(View.GONE);
                downloadImageLayout.setVisibility(View.GONE);
                downloadCompleteLayout.setVisibility(View.VISIBLE);
                downloadCompleteText.setText(downloadData);
                break;
            case DOWNLOAD_IMAGE:
                downloadArticleLayout.setVisibility(View.GONE);
                downloadImageLayout.setVisibility(View.VISIBLE);
                downloadCompleteLayout.setVisibility(View.GONE);
                downloadingImageText.setText(downloadData);
                // The bar limits come straight from the downloader, and only the label comes from
                // downloadData. For example, 40 images with 12 done gives max 40 and progress 12.
                downloadImageProgress.setMax(app.offlineDownloader.getImageTotal());
                downloadImageProgress.setProgress(app.offlineDownloader.getImageDownloaded());
                break;
            case DOWNLOAD_ARTICLE:
                downloadArticleLayout.setVisibility(View.VISIBLE);
                downloadImageLayout.setVisibility(View.GONE);
                downloadCompleteLayout.setVisibility(View.GONE);
                downloadingArticleText.setText(downloadData);
                // Fixed at 50 because article fetching reports no fraction; with indeterminate
                // mode on, the button only signals ongoing work.
                downloadingArticleBtn.setProgress(50);
                break;
            case INIT:
            default:
                downloadArticleLayout.setVisibility(View.GONE);
                downloadImageLayout.setVisibility(View.GONE);
                downloadCompleteLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Redraws the progress area from the downloader and returns true while it is still
     * downloading, false once it has stopped. While the activity is hidden, it skips all view
     * updates except the final notifyDataSetChanged. While visible, the image counts choose the
     * phase: with 40 images and 0 done, or no images at all, it shows the article count; with 12
     * of 40 done, it shows the image view. Once stopped, it shows the total and success counts and
     * resets the button text to Start.
     */
    private boolean updateDownloadState() {
        boolean isOn = false;
        if (app.offlineDownloader.isDownloading()) {
            // Progress views are only refreshed while the activity is showing
            if (isActivityVisible()) {
                int imageTotal = app.offlineDownloader.getImageTotal();
                int imageDownloaded = app.offlineDownloader.getImageDownloaded();
                if (imageTotal != 0) {
                    if (imageDownloaded == 0) {
                        int total = app.offlineDownloader.getTotalCount();
                        String data = String.format(
                                getString(R.string.download_articles_progress),
                                total);
                        showDownloadState(DownloadState.DOWNLOAD_ARTICLE, data);
                        isOn = true;
                    } else {
                        // Guest and non-guest accounts get different format strings with the same
                        // three arguments: downloaded count, total and the downloader's progress
                        // text.
                        String data = app.accountManager.isGuest() ? String.format(
                                getString(R.string.download_image_progress),
                                app.offlineDownloader.getImageDownloaded(), app.offlineDownloader.getImageTotal(),
                                app.offlineDownloader.getImageProgressText())
                                : String.format(
                                getString(R.string.download_image_progress_vip),
                                app.offlineDownloader.getImageDownloaded(), app.offlineDownloader.getImageTotal(),
                                app.offlineDownloader.getImageProgressText());
                        showDownloadState(DownloadState.DOWNLOAD_IMAGE, data);
                        isOn = true;
                    }
                } else {
                    int total = app.offlineDownloader.getTotalCount();
                    String data = String.format(
                            getString(R.string.download_articles_progress),
                            total);
                    showDownloadState(DownloadState.DOWNLOAD_ARTICLE, data);
                    isOn = true;
                }
            } else {
                isOn = true;
            }
        } else {
            int total = app.offlineDownloader.getTotalCount();
            int success = app.offlineDownloader.getSuccessCount();
            String data = String.format(
                    getString(R.string.download_complete),
                    total, success);
            showDownloadState(DownloadState.DOWNLOAD_COMPLETE, data);
            startDownloadBtn.setText(R.string.start_download);
        }
        // Runs on every call, including while hidden, so the group rows redraw.
        listAdapter.notifyDataSetChanged();
        return isOn;
    }

    @Override
    public void onEmpty() {
        updateDownloadState();
    }

    /**
     * Shows one row per DownloadItem group and no child rows, since getChildrenCount always
     * returns 0. Children still follow their group's check state through setChildrenChecked. Row
     * ids are positions, so they are not stable.
     */
    class ArticleListAdapter extends BaseExpandableListAdapter {

        private List<DownloadItem> groups = new ArrayList<DownloadItem>();
        private Context context;

        ArticleListAdapter(Context context) {
            this.context = context;
        }

        public void setGroups(List<DownloadItem> groups) {
            // Stores the caller's list itself, so later edits by either side are shared.
            this.groups = groups;
        }

        public List<DownloadItem> getGroups() {
            return groups;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).children
                    .get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, and convertView is not reused. A null group
            // leaves the row blank, with no click listener.
            convertView = LayoutInflater.from(OfflineDownloadActivity.this).inflate(R.layout.download_group_item, null);
            TextView groupNameView = (TextView) convertView.findViewById(R.id.group_name);
            CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.is_check);
            DownloadItem group = groups.get(groupPosition);
            if (group != null) {
                checkbox.setChecked(group.checked);
                // Each row click goes to a new ArticleCheckClickListener holding the adapter, this
                // group and its checkbox.
                convertView.setOnClickListener(new ArticleCheckClickListener(this, group, checkbox));
                if (groupNameView != null) {
                    groupNameView.setText(group.title);
                }
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        /**
         * Copies checked onto every non-null child of a non-null group; a null group is ignored.
         */
        final void setChildrenChecked(DownloadItem group, boolean checked) {
            if (group != null) {
                for (int j = 0; j < group.children.size(); j++) {
                    DownloadChild child = group.children.get(j);
                    if (child != null) {
                        child.checked = checked;
                    }
                }
            }
        }

        /**
         * Sets every non-null group and its children, redraws, then saves the unchecked set. That
         * set is empty after checking all and holds every group id after clearing all.
         */
        public void setAllChecked(boolean checked) {
            for (int i = 0; i < groups.size(); i++) {
                DownloadItem group = groups.get(i);
                if (group != null) {
                    group.checked = checked;
                    setChildrenChecked(group, checked);
                }
            }
            notifyDataSetChanged();
            saveUncheckedGroups();
        }

        /**
         * Rebuilds the not-download set from scratch out of unchecked non-null groups, with
         * duplicate ids collapsing in the set. onCreate reads this set to uncheck groups the next
         * time the screen opens.
         */
        final void saveUncheckedGroups() {
            Set<String> rejectGroups = new HashSet<String>();
            for (int i = 0; i < groups.size(); i++) {
                DownloadItem group = groups.get(i);
                if (group != null && !group.checked) {
                    rejectGroups.add(group.id);
                }
            }
            app.settings.setNotDownloadList(rejectGroups);
        }
    }
}
