package com.hl.matrix.core.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.hl.matrix.core.callback.ActionCallback;
import com.hl.matrix.core.callback.BackCallback;
import com.hl.matrix.core.callback.DoneCallback;
import com.hl.matrix.core.callback.ItemCallback;
import com.hl.matrix.core.callback.ItemCheckCallback;
import com.hl.matrix.core.callback.LifecycleCallback;
import com.hl.matrix.core.callback.LoadCallback;
import com.hl.matrix.core.callback.PlaybackCallback;
import com.hl.matrix.core.callback.PlayerControlCallback;
import com.hl.matrix.core.callback.RefreshCallback;
import com.hl.matrix.core.callback.ResultCallback;
import com.hl.matrix.util.CommonUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Fans app-wide broadcasts out to eleven static listener sets. onReceive matches the intent action
 * against a fixed list of strings and reads any extras with defaults. It then calls one private
 * dispatch method, which invokes one callback method on every non-null listener of the matching
 * set. Callback interfaces are reused under unrelated method names, so the dispatch methods alone
 * define what each call means; for example, login goes to onResume2 and logout to onDestroy2. The
 * sets are static, listeners stay until removed, and an unmatched action does nothing.
 */
public class BroadcastReceiverProxy extends BroadcastReceiver {

	/**
	 * Told of every connectivity change: onSuccess when a network is available, onFailure when
	 * not.
	 */
	private static Set<ResultCallback> networkListeners = new HashSet<ResultCallback>();

	public static void addNetworkListener(ResultCallback callback) {
		networkListeners.add(callback);
	}

	public static void removeNetworkListener(ResultCallback callback) {
		networkListeners.remove(callback);
	}
	
	/**
	 * Login and logout both reach this set, told apart only by which lifecycle method is called.
	 */
	private static Set<LifecycleCallback> loginListeners = new HashSet<LifecycleCallback>();

	public static void addLoginListener(LifecycleCallback callback) {
		loginListeners.add(callback);
	}

	public static void removeLoginListener(LifecycleCallback callback) {
		loginListeners.remove(callback);
	}

	/**
	 * Three actions share this set: user info refresh calls onItemEnabled, subscribe list refresh
	 * calls onItemUpdated, and subscribe success calls onReset.
	 */
	private static Set<ItemCallback> subscribeListeners = new HashSet<ItemCallback>();
	
	public static void addSubscribeListener(ItemCallback callback) {
		subscribeListeners.add(callback);
	}

	public static void removeSubscribeListener(ItemCallback callback) {
		subscribeListeners.remove(callback);
	}

	/**
	 * Receives onRefresh when the read cache short action arrives.
	 */
	private static Set<RefreshCallback> readCacheListeners = new HashSet<RefreshCallback>();

	public static void addReadCacheListener(RefreshCallback callback) {
		readCacheListeners.add(callback);
	}

	public static void removeReadCacheListener(RefreshCallback callback) {
		readCacheListeners.remove(callback);
	}
	
	/**
	 * Receives onAction when groups change.
	 */
	private static Set<ActionCallback> groupListeners = new HashSet<ActionCallback>();
	
	public static void addGroupChangeListener(ActionCallback callback) {
		groupListeners.add(callback);
	}

	public static void removeGroupChangeListener(ActionCallback callback) {
		groupListeners.remove(callback);
	}
	
	/**
	 * Receives onLoad when the theme changes.
	 */
	private static Set<LoadCallback> themeListeners = new HashSet<LoadCallback>();
	
	public static void addThemeListener(LoadCallback callback) {
		themeListeners.add(callback);
	}

	public static void removeThemeListener(LoadCallback callback) {
		themeListeners.remove(callback);
	}
	
	private static Set<PlayerControlCallback> displayListeners =  new HashSet<PlayerControlCallback>();

	public static void addDisplayListener(PlayerControlCallback callback) {
		displayListeners.add(callback);
	}

	public static void removeDisplayListener(PlayerControlCallback callback) {
		displayListeners.remove(callback);
	}
	
	/**
	 * Receives onBack when a setting changes.
	 */
	private static Set<BackCallback> settingsListeners = new HashSet<BackCallback>();

	public static void addSettingsListener(BackCallback callback) {
		settingsListeners.add(callback);
	}

	public static void removeSettingsListener(BackCallback callback) {
		settingsListeners.remove(callback);
	}
	
	/**
	 * Receives onDone when favorite groups change.
	 */
	private static Set<DoneCallback> favoriteGroupListeners = new HashSet<DoneCallback>();

	public static void addFavoriteGroupListener(DoneCallback doneCallBack) {
		favoriteGroupListeners.add(doneCallBack);
	}

	public static void removeFavoriteGroupListener(DoneCallback doneCallBack) {
		favoriteGroupListeners.remove(doneCallBack);
	}
	
	/**
	 * Receives onItemChecked with the discovery group type and success flag once a discovery list
	 * request ends.
	 */
	private static Set<ItemCheckCallback> discoveryListeners = new HashSet<>();

	public static void addDiscoveryListener(ItemCheckCallback checkCallback) {
		discoveryListeners.add(checkCallback);
	}

	public static void removeDiscoveryListener(ItemCheckCallback checkCallback) {
		discoveryListeners.remove(checkCallback);
	}
	
	private static Set<PlaybackCallback> messageListeners = new HashSet<>();

	public static void addMessageListener(PlaybackCallback callback) {
		messageListeners.add(callback);
	}

	public static void removeMessageListener(PlaybackCallback callback) {
		messageListeners.remove(callback);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions are compared in order and the first match wins; dispatch runs synchronously
		// inside onReceive, so every listener has been called before it returns.
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			dispatchNetworkChange(context);
		} else if(action.equals("com.hl.matrix.login.out")){
			dispatchLogout();
		} else if(action.equals("com.hl.matrix.login.in")){
			dispatchLogin();
		} else if(action.equals("com.hl.matrix.user.info.refresh")){
			// Missing extras fall back to type 3 and failure; 3 also matches UserInfoRequest's
			// default requestType.
			int requestType = intent.getIntExtra("req_user_info_type", 3);
			boolean isSuccess = intent.getBooleanExtra("is_success", false);
			dispatchUserInfoRefresh(requestType, isSuccess);
		}else if(action.equals("com.hl.matrix.subscribe.list.refresh")){
			// Reads the same req_user_info_type key as the user info branch, with the same
			// defaults.
			int requestType = intent.getIntExtra("req_user_info_type", 3);
			boolean isSuccess = intent.getBooleanExtra("is_success", false);
			dispatchSubscribeListRefresh(requestType, isSuccess);
		}else if(action.equals("com.hl.matrix.subscribe.success")){
			dispatchSubscribeSuccess();
		}else if(action.equals("com.hl.matrix.read.cache.short")){
			dispatchReadCacheShort();
		}else if(action.equals("com.hl.matrix.group.change")){
			dispatchGroupChange();
		}else if(action.equals("com.hl.matrix.change.theme")){
			dispatchThemeChange();
		}else if(action.equals("com.hl.matrix.change.font.size")){
			dispatchFontSizeChange();
		}else if(action.equals("com.hl.matrix.change.font.family")){
			// Without the is_reload extra, listeners are told false.
			boolean isReload = intent.getBooleanExtra("is_reload", false);
			dispatchFontFamilyChange(isReload);
		}else if(action.equals("com.hl.matrix.entry.fullscreen")){
			dispatchEnterFullscreen();
		}else if(action.equals("com.hl.matrix.exit.fullscreen")){
			dispatchExitFullscreen();
		}else if(action.equals("com.hl.matrix.change.line.spacing")){
			dispatchLineSpacingChange();
		}else if(action.equals("com.hl.matrix.change.setting")){
			dispatchSettingChange();
		}else if(action.equals("com.hl.matrix.favorite.group.change")){
			dispatchFavoriteGroupChange();
		}else if(action.equals("com.hl.matrix.get.discovery.list.complete")){
			// -1 marks a missing type: a short toast is shown and the method returns, so discovery
			// listeners never receive -1.
			int discoveryGroupType = intent.getIntExtra("discovery_group_type", -1);
			if(discoveryGroupType == -1){
				Toast.makeText(context, "未设置请求站点列表类型", Toast.LENGTH_SHORT).show();
				return ;
			}
			boolean isSuccess = intent.getBooleanExtra("is_success", false);
			dispatchDiscoveryListComplete(discoveryGroupType, isSuccess);
		}else if(action.equals("com.hl.matrix.refresh.conversation.complete")){
			dispatchConversationRefresh();
		}else if(action.equals("com.hl.matrix.refresh.system.message.complete")){
			dispatchSystemMessageRefresh();
		}else if(action.equals("com.hl.matrix.refresh.private.message.complete")){
			// Defaults are type 1 and isNoMore false when the sender omits them.
			int type = intent.getIntExtra("refresh_private_type", 1);
			boolean isNoMore = intent.getBooleanExtra("is_no_more", false);
			dispatchPrivateMessageRefresh(type, isNoMore);
		}
	}
	
	private void dispatchNetworkChange(Context context) {
		// Like every dispatch loop here, this iterates the live HashSet, so a callback must not
		// add or remove listeners of the same set during the call, or the loop throws
		// ConcurrentModificationException.
		for (ResultCallback callback : networkListeners) {
			if (callback != null) {
				// Availability is queried once per listener rather than once per broadcast.
				if (CommonUtils.isNetworkAvailable(context)) {
					callback.onSuccess();
				} else {
					callback.onFailure();
				}
			}
		}
	}
	
	private void dispatchLogout(){
		for (LifecycleCallback callback : loginListeners) {
			if (callback != null) {
				callback.onDestroy2();
			}
		}
	}
	
	/**
	 * User info refresh goes through the subscribe set; listeners tell it apart from the list
	 * refresh only by the method, onItemEnabled here versus onItemUpdated.
	 */
	private void dispatchUserInfoRefresh(int requestType, boolean isSuccess){
		for (ItemCallback callback : subscribeListeners) {
			if (callback != null) {
				callback.onItemEnabled(requestType, isSuccess);
			}
		}
	}
	
	private void dispatchSubscribeListRefresh(int requestType, boolean isSuccess){
		for (ItemCallback callback : subscribeListeners) {
			if (callback != null) {
				callback.onItemUpdated(requestType, isSuccess);
			}
		}
	}
	
	private void dispatchSubscribeSuccess(){
		for (ItemCallback callback : subscribeListeners) {
			if (callback != null) {
				callback.onReset();
			}
		}
	}
	
	private void dispatchReadCacheShort(){
		for (RefreshCallback callback : readCacheListeners) {
			if (callback != null) {
				callback.onRefresh();
			}
		}
	}
	
	private void dispatchLogin() {
		for (LifecycleCallback callback : loginListeners) {
			if (callback != null) {
				callback.onResume2();
			}
		}
	}
	
	private void dispatchGroupChange() {
		for (ActionCallback callback : groupListeners) {
			if (callback != null) {
				callback.onAction();
			}
		}
	}
	
	private void dispatchThemeChange() {
		for (LoadCallback callback : themeListeners) {
			if (callback != null) {
				callback.onLoad();
			}
		}
	}
	
	/**
	 * displayListeners serve five actions: font size calls onPlay, font family onPlayStateChanged,
	 * entering fullscreen onPause2, exiting fullscreen onStop2, and line spacing onNext.
	 */
	private void dispatchFontSizeChange() {
		for (PlayerControlCallback callback : displayListeners) {
			if (callback != null) {
				callback.onPlay();
			}
		}
	}
	
	private void dispatchFontFamilyChange(boolean isReload) {
		for (PlayerControlCallback callback : displayListeners) {
			if (callback != null) {
				// isReload is passed on unchanged from the is_reload extra.
				callback.onPlayStateChanged(isReload);
			}
		}
	}
	
	private void dispatchEnterFullscreen() {
		for (PlayerControlCallback callback : displayListeners) {
			if (callback != null) {
				callback.onPause2();
			}
		}
	}
	
	private void dispatchExitFullscreen() {
		for (PlayerControlCallback callback : displayListeners) {
			if (callback != null) {
				callback.onStop2();
			}
		}
	}
	
	private void dispatchLineSpacingChange() {
		for (PlayerControlCallback callback : displayListeners) {
			if (callback != null) {
				callback.onNext();
			}
		}
	}
	
	private void dispatchSettingChange() {
		for (BackCallback callback : settingsListeners) {
			if (callback != null) {
				callback.onBack();
			}
		}
	}
	
	private void dispatchFavoriteGroupChange() {
		for(DoneCallback callback : favoriteGroupListeners){
			if(callback != null){
				callback.onDone();
			}
		}
	}
	
	/**
	 * groupType is never -1 here, because onReceive returns before dispatch in that case.
	 */
	private void dispatchDiscoveryListComplete(int groupType, boolean isSuccess){
		for(ItemCheckCallback callback : discoveryListeners){
			if(callback != null){
				callback.onItemChecked(groupType, isSuccess);
			}
		}
	}
	
	/**
	 * messageListeners serve three actions: conversation refresh calls onStart2, system message
	 * refresh onStop2, and private message refresh onItemSelected.
	 */
	private void dispatchConversationRefresh(){
		for(PlaybackCallback callback : messageListeners){
			if(callback != null){
				callback.onStart2();
			}
		}
	}
	
	private void dispatchSystemMessageRefresh(){
		for(PlaybackCallback callback : messageListeners){
			if(callback != null){
				callback.onStop2();
			}
		}
	}
	
	private void dispatchPrivateMessageRefresh(int type, boolean isNoMore){
		for(PlaybackCallback callback : messageListeners){
			if(callback != null){
				// type and isNoMore come from refresh_private_type and is_no_more, defaulting to 1
				// and false.
				callback.onItemSelected(type, isNoMore);
			}
		}
	}
}
