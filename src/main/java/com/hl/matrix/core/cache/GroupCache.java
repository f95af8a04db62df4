package com.hl.matrix.core.cache;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.Site;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sites and groups are stored per integer type, and groups also by id. Only the by-id methods lock
 * the instance. getGroups returns null for an unknown type, getSites an empty list.
 */
public class GroupCache {
    private MatrixApplication app;
    private Map<Integer, List<Site>> sitesByType = new HashMap();
    private Map<Integer, List<FavoriteGroupItem>> groupsByType = new HashMap();
    private Map<String, FavoriteGroupItem> groupsById = new HashMap();

    public GroupCache(MatrixApplication app) {
        this.app = app;
    }

    public void setSites(int type, List<Site> sites) {
        this.sitesByType.put(type, sites);
    }

    /**
     * An unknown type gives a new empty list that is not stored.
     */
    public List<Site> getSites(int type) {
        List<Site> sites = this.sitesByType.get(type);
        return sites == null ? new ArrayList<Site>() : sites;
    }

    public void setGroups(int type, List<FavoriteGroupItem> groups) {
        this.groupsByType.put(type, groups);
    }

    public List<FavoriteGroupItem> getGroups(int type) {
        return (List)this.groupsByType.get(type);
    }

    /**
     * A null group is ignored.
     */
    public synchronized void putGroup(FavoriteGroupItem group) {
        if(group != null) {
            this.groupsById.put(group._id, group);
        }

    }

    public synchronized FavoriteGroupItem getGroup(String id) {
        return this.groupsById.get(id);
    }
}
