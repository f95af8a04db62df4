package com.hl.matrix.core.cache;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.People;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-user caches: subscribed ids and favorite ids keyed by user id, and People keyed by their own
 * id. Every method that changes state is synchronized on this instance.
 */
public class PeopleCache2 {
	
	private Map<String, List<String>> subscribedIds = new HashMap<String, List<String>>();
	private Map<String, List<String>> favoriteIds = new HashMap<String, List<String>>();
	private Map<String, People> peoples = new HashMap<String, People>();
	private Map<String, List<FavoriteGroupItem>> favoriteGroups = new HashMap<String, List<FavoriteGroupItem>>();
	
	private Map<String, List<Object>> favoriteItems = new HashMap<String, List<Object>>();
	
	private MatrixApplication app;
	
	public PeopleCache2(MatrixApplication application){
		this.app = application;
	}
	
	public synchronized void putPeople(People p) {
		People org = this.peoples.get(p.id);
		if (org != null) {
			// An already cached person is replaced only when the new one has at least one public
			// favorite group or site. This keeps a loaded profile from being overwritten by a bare
			// one. A person not yet cached is always stored.
			if (p.publicFavorites.isEmpty() && p.publicSites.isEmpty()) {
				// ignore
			} else {
				this.peoples.put(p.id, p);
			}
		} else {
			this.peoples.put(p.id, p);
		}
	}
	
	public synchronized People getPeople(String id){
		return this.peoples.get(id);
	}
	
	public synchronized void putSubscribedIds(String userId, List<String> subscribedIds) {
		this.subscribedIds.put(userId, subscribedIds);
	}
	
	public synchronized void addSubscribedId(People people) {
		// The new id goes to the front of the current user's list. Nothing happens if no list was
		// ever put for that user.
		List<String> ids = this.subscribedIds.get(app.accountManager.getUserId());
		if (ids != null) {
			ids.add(0, people.id);
		}
	}
	
	public synchronized void removeSubscribedId(String id) {
		List<String> ids = this.subscribedIds.get(app.accountManager.getUserId());
		if (ids != null) {
			ids.remove(id);
		}
	}
	
	public synchronized List<String> getSubscribedIds(String userId){
		List<String> list =  this.subscribedIds.get(userId);
		// When nothing is stored, this returns a fresh empty list that is not cached, so additions
		// to it are lost. Otherwise it returns the stored list itself.
		return list == null ? new ArrayList<String>() : list;
	}
	
	public synchronized void putFavoriteIds(String userId, List<String> subscribedIds) {
		this.favoriteIds.put(userId, subscribedIds);
	}
	
	public synchronized List<String> getFavoriteIds(String userId){
		List<String> list = this.favoriteIds.get(userId);
		return list == null ? new ArrayList<String>() : list;
	}
	
	public boolean isFavorite(String id){
		List<String> subscribeIds = this.subscribedIds.get(app.accountManager.getUserId());
		List<String> favoriteIds = this.favoriteIds.get(app.accountManager.getUserId());
		if (subscribeIds != null && favoriteIds != null) {
			// An id counts as a favorite only when it is in both the subscribed and the favorite
			// lists of the current user.
			return subscribeIds.contains(id) && favoriteIds.contains(id);
		}
		return false;
	}
	
	public boolean isSubscribed(String id){
		List<String> ids = this.subscribedIds.get(app.accountManager.getUserId());
		if (ids != null) {
			return ids.contains(id);
		}
		return false;
	}
	
}
