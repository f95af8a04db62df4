package com.hl.matrix.ui.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.app.MatrixService;
import com.hl.matrix.core.model.UIDefine;
import com.hl.matrix.ui.activities.MainTabActivity;
import com.hl.matrix.ui.adapters.WidgetAdapter;
import com.hl.matrix.util.CommonUtils;
import com.hl.matrix.util.TimeUtils;
import com.hl.matrix.api.UserApi;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Home-screen widget listing articles. Each widget id has its own display state in settings.
 */
public class YilanWidgetProvider extends AppWidgetProvider {
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			// Deleted ids are removed from settings so refresh-all stops visiting them.
			MatrixApplication.instance.settings.removeWidgetState(appWidgetId);
		}
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		if (!CommonUtils.isServiceRunning(context, MatrixService.class.getName())) {
			startMatrixService(context);
		}
		PackageManager pm = context.getPackageManager();
		ComponentName componentName = new ComponentName(context,
				YilanWidgetProvider.class);
		// DONT_KILL_APP keeps the running process alive when the component state changes.
		pm.setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			updateWidget(context, appWidgetId, false);
			loadUnreadArticles(context, appWidgetId);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Only these three actions are handled here. Every other action, including the system
		// widget broadcasts, reaches onUpdate and onDeleted through super.onReceive below.
		if (intent.getAction().equals("com.hl.matrix.select.item.action")) {
			if (!CommonUtils.isServiceRunning(context, MatrixService.class.getName())) {
				startMatrixService(context);
			}
			// "appWidgetId" is the value of EXTRA_APPWIDGET_ID, which the refresh intent sets. A
			// missing extra gives INVALID_APPWIDGET_ID, and updateWidget then skips.
			int appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
			updateWidget(context, appWidgetId, false);
			loadUnreadArticles(context, appWidgetId);
		} else if (intent.getAction().equals("com.hl.matrix.widget.refresh.action")) {
			if (!CommonUtils.isServiceRunning(context, MatrixService.class.getName())) {
				startMatrixService(context);
			}
			int appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
			updateWidget(context, appWidgetId, true);
			loadUnreadArticles(context, appWidgetId);
		} else if (intent.getAction().equals("com.hl.matrix.widget.refresh.all.action")) {
			// Widget ids are stored as strings.
			for (String widgetId : MatrixApplication.instance.settings.getWidgetIds()) {
				updateWidget(context, Integer.parseInt(widgetId), true);
				loadUnreadArticles(context, Integer.parseInt(widgetId));
			}
		}
		super.onReceive(context, intent);
	}

	public void updateWidget(Context context, int appWidgetId, boolean refreshing) {
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			MatrixApplication app = MatrixApplication.instance;
			UIDefine.DisplayState state = app.settings.loadWidgetState(appWidgetId);
			// A widget with no stored state is left exactly as it is.
			if (state == null)
				return;
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_provider_layout);
			String displayName = app.subscribeManager.getTitleForState(state);
			if (displayName != null) {
				String title;
				// An empty name falls back to the app name. A null name leaves the current title.
				if (displayName.isEmpty()) {
					title = app.getString(R.string.app_name);
				} else {
					title = app.getString(R.string.desktop_name, displayName);
				}
				views.setTextViewText(R.id.widget_title, title);
			}
			Intent serviceIntent = new Intent(context, WidgetAdapter.class);

			// The data URI makes each widget's intent distinct under Intent.filterEquals, which
			// ignores extras. Without it, widgets would share one adapter intent.
			serviceIntent.setData(Uri.fromParts("content", String.valueOf(appWidgetId), null));
			serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				views.setRemoteAdapter(appWidgetId, R.id.widget_article_list, serviceIntent);
			} else {
				views.setRemoteAdapter(R.id.widget_article_list, serviceIntent);
			}
			// While refreshing, the loading text shows and the list is hidden. Otherwise the empty
			// text shows only when the adapter has no items.
			if (refreshing) {
				views.setTextViewText(R.id.empty_view, context.getString(R.string.loading));
				views.setViewVisibility(R.id.empty_view, View.VISIBLE);
				views.setViewVisibility(R.id.widget_article_list, View.INVISIBLE);
			} else {
				views.setTextViewText(R.id.empty_view, context.getString(R.string.widget_article_empty));
				views.setViewVisibility(R.id.widget_article_list, View.VISIBLE);
			}
			views.setEmptyView(R.id.widget_article_list, R.id.empty_view);			
			
			// Pending intent template for list items
			Intent templateIntent = new Intent(context, MainTabActivity.class);
			// This intent has no per-widget data, so all widgets share one PendingIntent.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, templateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setPendingIntentTemplate(R.id.widget_article_list, pendingIntent);
			
			
			// Refresh
			Intent refreshIntent = new Intent(context, YilanWidgetProvider.class);
			refreshIntent.setAction("com.hl.matrix.widget.refresh.action");
			// Without distinct data, request code 0 plus FLAG_UPDATE_CURRENT would overwrite the
			// id extra. Every refresh button would then refresh the last widget drawn.
			refreshIntent.setData(Uri.fromParts("content", String.valueOf(appWidgetId), null));
			refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.refresh_widget_list, refreshPendingIntent);
			
			// Article list
			Intent articleIntent = new Intent(context, MainTabActivity.class);
			articleIntent.setData(Uri.fromParts("content", String.valueOf(appWidgetId), null));
			articleIntent.putExtra("display_class_extra", state.classType);
			articleIntent.putExtra("app_open_type_extra", "app_open_subscribe_article_list");
			// Class type 3 opens by subscribeID. Every other type opens by groupID.
			if (state.classType == 3) {
				articleIntent.putExtra("display_id_extra", state.subscribeID);
			} else {
				articleIntent.putExtra("display_id_extra", state.groupID);
			}
			PendingIntent articlePendingIntent = PendingIntent.getActivity(context, 0, articleIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.widget_titlebar, articlePendingIntent);			
			
			// The list factory is told to reload before the new views are pushed.
			appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_article_list);
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
	
	private void loadUnreadArticles(Context context, int appWidgetId) {
		
		MatrixApplication app = MatrixApplication.instance;
		UIDefine.DisplayState state = app.settings.loadWidgetState(appWidgetId);
        
		if (app != null && state != null) {
			// The request carries the current local time in ISO 8601. The handler receives this
			// widget's id and state.
			app.articleApi.findArticles("unread", TimeUtils.formatIso8601(TimeUtils.currentLocalTime()), "", 20, false, app.subscribeManager.getItemsForState(state), createUnreadHandler(app, state, appWidgetId));
		}
	}
	
	 private ResponseHandlerInterface createUnreadHandler(MatrixApplication app, UIDefine.DisplayState state, int appWidgetId) {
		return new WidgetUpdateResponseHandler(this, app, state, appWidgetId);
	}
	
	/**
	 * Login and basic data are restored before the service starts, so the service starts with them
	 * ready.
	 */
	private void startMatrixService(Context context) {
		UserApi userApi = MatrixApplication.instance.themeManager;
		if (UserApi.isRememberMe(context)) {
			MatrixApplication.instance.setLoggedIn(true);
		}		
		if(!MatrixApplication.instance.isDataReady()) {
			MatrixApplication.instance.loadBasicData();
		}
		Intent intent = new Intent(context, MatrixService.class);
		context.startService(intent);
	}
}
