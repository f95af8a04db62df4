package com.hl.matrix.core.cache;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.Site;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sites and groups are stored per integer type, and groups also by id. Only the by-id methods lock
 * the instance, and the per-type getters return null for unknown types.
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

    public List<Site> getSites(int type) {
        return (List)this.sitesByType.get(type);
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
        return (FavoriteGroupItem)this.groupsById.get(id);
    }
}
