package com.hl.matrix.core.cache;

import android.graphics.Bitmap;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.AppConfig;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.People;
import com.hl.matrix.core.model.SnsAccount;
import com.hl.matrix.core.model.UserProfile;
import com.hl.matrix.util.FileUtils;
import com.hl.matrix.util.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the signed-in user's profile, the app config, the favorite groups, the decoded avatar and
 * per-account subscribe states.
 */
public class AccountManager {
	
	private MatrixApplication app;
	private UserProfile account;
	private AppConfig profile = new AppConfig();
	private List<FavoriteGroupItem> favoriteGroups = new ArrayList<FavoriteGroupItem>();
	
	private Map<String, SnsAccount> subscribeStates = new HashMap<String, SnsAccount>();
	
	private Bitmap avatar = null;
	private boolean dirty = false;
	
	public AccountManager(MatrixApplication application) {
		this.app = application;
	}

	/**
	 * subscribeStates is not cleared. account becomes an empty profile rather than null, so
	 * getAccount will not reload from the store afterwards.
	 */
	public void reset() {
		account = new UserProfile();
		profile = new AppConfig();
		dirty = false;
		avatar = null;
		this.favoriteGroups.clear();
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * Loads the profile on first use and falls back to an empty one, so this never returns null.
	 */
	public UserProfile getAccount() {
		if (account == null) {
			account = app.dbHelper.getConfig();
		}
		if (account == null) {
			account = new UserProfile();
		}
		return account;
	}

	public void setAccount(UserProfile profile, boolean saveFile) {
		this.account = profile;
		
		if (profile != null){
			// The stored user id changes only for a non-null profile. With saveFile, saveProfile
			// is called even when the profile is null.
			app.settings.setAccountKey(profile._id);
		}
		
		if (saveFile) {
			app.dbHelper.saveConfig(profile);
		}
	}
	
	/**
	 * Unlike getAccount, this does not load from the store. With no account it returns a People
	 * with default fields.
	 */
	public People toPeople(){
		People p = new People();
		if (account != null){
			p.id = account._id;
			p.nickName = account.nickName;
			p.address = this.account.address;
			p.birthday = this.account.birthday;
			p.gender = this.account.gender;
			p.description = this.account.description;
			p.description = this.account.description;
			p.roleTitle = this.account.title;
			p.likeCount = this.account.likeCount;
			p.followerCount = this.account.followerCount;
			p.followeeCount = this.account.followeeCount;
		}
		return p;
	}

	public void setProfile(AppConfig profile){
		this.profile = profile;
	}
	
	public AppConfig getProfile(){
		return this.profile;
	}
	
	public String getUsername() {
		UserProfile profile = getAccount();
		return profile != null ? profile.username : "";
	}
	
	public String getDisplayName() {
		UserProfile profile = getAccount();
		// Falls back to username when nickName is empty. nickName must be non-null.
		return profile != null ? (!profile.nickName.isEmpty() ? profile.nickName : profile.username) : "";
	}

	public String getUserId() {
		UserProfile profile = getAccount();
		return profile != null ? profile._id : "";
	}
	
	public boolean isGuest(){
		UserProfile profile = getAccount();
		// A profile whose title is "user" counts as a guest.
		return profile != null ? profile.title.equals("user") : true;
	}
	
	public String getAvatarPath() {
		return FileUtils.getUserCacheFile(app.getApplicationContext(), this.profile.croppedAvatar);
	}
	
	public Bitmap getAvatarBitmap(){
		// Decoded once and then cached. reloadAvatar must be called after croppedAvatar changes,
		// or the old bitmap stays.
		if (avatar == null) {
			avatar = ImageUtils.decodeSampledBitmap(
					FileUtils.getUserCacheFile(app.getApplicationContext(), this.profile.croppedAvatar));
		}
		return avatar;
	}
	
	public void reloadAvatar() {
		avatar = ImageUtils.decodeSampledBitmap(
				FileUtils.getUserCacheFile(app.getApplicationContext(), this.profile.croppedAvatar));
	}
	
	public boolean isHideUnreadCount(){
		return profile != null ? profile.isHideUnreadCount : false;
	}
	
	public boolean isActivated(){
		return account != null ? account.activated : false;
	}
	
	public synchronized void setFavoriteGroups(List<FavoriteGroupItem> groups){
		this.favoriteGroups = groups;
	}

	public synchronized List<FavoriteGroupItem> getFavoriteGroups() {
		return this.favoriteGroups;
	}
	
	public synchronized void addFavoriteGroup(FavoriteGroupItem group) {
		// A group whose id is already present is ignored, so ids stay unique.
		boolean containedId = false;
		for(FavoriteGroupItem g : favoriteGroups) {
			if (g._id.equals(group._id)) {
				containedId = true;
				break;				
			}
		}
		
		if (!containedId) {
			favoriteGroups.add(group);
		}
	}
	
	public synchronized void updateFavoriteGroup(FavoriteGroupItem group) {
		FavoriteGroupItem g = findFavoriteGroup(group._id);
		if (g != null) {
			g.copyFavoriteFrom(group);
		}
	}
	
	public synchronized void removeFavoriteGroup(String groupId) {
		for(int i = 0; i < favoriteGroups.size(); ++i) {
			FavoriteGroupItem group = favoriteGroups.get(i);
			if (group._id.equals(groupId)) {
				favoriteGroups.remove(i);
				break;
			}
		}
	}
	
	public synchronized FavoriteGroupItem findFavoriteGroup(String id) {
		FavoriteGroupItem group = null;
		for (int i = 0; i < favoriteGroups.size(); ++i) {
			FavoriteGroupItem g = favoriteGroups.get(i);
			if (g._id.equals(id)) {
				group = g;
				break;
			}
		}

		return group;
	}
	
	public synchronized int getFavoriteCount() {
		int rtn = 0;
		if (account == null) {
			rtn = 0;
		} else {
			rtn = account.favoriteCount;
		}
		return rtn;
	}
	
	/**
	 * Favorites not in any group: favoriteCount minus each group's articleCount, clamped at zero.
	 * Example: 10 - (4 + 3) = 3, and 10 - 12 gives 0.
	 */
	public synchronized int getUnassignedFavoriteCount() {
		int rtn = 0;
		if (account == null) {
			rtn = 0;
		} else {
			rtn = account.favoriteCount;
			
			for(int i = 0; i < favoriteGroups.size(); ++i) {
				FavoriteGroupItem group = favoriteGroups.get(i);
				rtn -= group.articleCount;
			}
			
			if (rtn < 0) {
				rtn = 0;
			}
		}
		return rtn;
	}
	
	public synchronized void clearFavoriteGroups() {
		this.favoriteGroups.clear();
	}
	
	/**
	 * Returns the live map.
	 */
	public Map<String, SnsAccount> getSubscribeStates() {
		return subscribeStates;
	}

	public void setSubscribeStates(Map<String, SnsAccount> states) {
		this.subscribeStates = states;
	}
}
