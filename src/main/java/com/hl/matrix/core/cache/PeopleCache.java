/*
 * Keeps people data in memory: an ordered id list, People2 profiles keyed by their parent's id,
 * lists of ids per key, and a ChatMessage per id. A profile counts as unread while its level is
 * above 0; markRead and resetProfiles set level to 0 and name to true. removePagedId drops an id
 * from its key's list together with its ChatMessage. Every method but the constructor locks the
 * instance.
 */
package com.hl.matrix.core.cache;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.ChatMessage;
import com.hl.matrix.core.model.People;
import com.hl.matrix.core.model.People2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PeopleCache {
    /**
     * Ids in insertion order; addIds appends without checking, so duplicates are possible and
     * removeId drops only the first.
     */
    private List<String> ids = new ArrayList();
    private Map<String, People2> profilesById = new HashMap();
    private Map<String, List<String>> pagedIds = new HashMap();
    private Map<String, ChatMessage> extrasById = new HashMap();
    private int revision = 0;
    private MatrixApplication app;

    public PeopleCache(MatrixApplication app) {
        this.app = app;
    }

    /**
     * Keyed by profile.parent.id, so parent must be set.
     */
    public synchronized void putProfile(People2 profile) {
        this.profilesById.put(profile.parent.id, profile);
    }

    /**
     * Never returns null. An unknown id gets a new People2 that is not stored, with parent from
     * peopleCache2 when it is found.
     */
    public synchronized People2 getProfile(String id) {
        People2 profile = this.profilesById.get(id);
        if(profile == null) {
            profile = new People2();
            People people = this.app.peopleCache2.getPeople(id);
            if(people != null) {
                profile.parent = people;
            }
        }

        return profile;
    }

    public synchronized void addIds(List<String> newIds) {
        this.ids.addAll(newIds);
    }

    /**
     * Returns the live list, so callers read it outside this lock.
     */
    public synchronized List<String> getIds() {
        return this.ids;
    }

    public synchronized boolean containsId(String id) {
        return this.ids.contains(id);
    }

    public synchronized void clearIds() {
        this.ids.clear();
    }

    public synchronized void removeId(String id) {
        this.ids.remove(id);
        this.profilesById.remove(id);
    }

    /**
     * Applies markRead's reset to every cached profile, so hasUnread then returns false for all of
     * them.
     */
    public synchronized void resetProfiles() {
        Iterator iterator = this.profilesById.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            People2 profile = (People2)entry.getValue();
            if(profile != null) {
                profile.level = 0;
                profile.name = true;
            }
        }

    }

    /**
     * Clears the unread state of the conversation with this opposite id, if one is cached.
     */
    public synchronized void markRead(String id) {
        People2 profile = this.profilesById.get(id);
        if(profile != null) {
            profile.level = 0;
            profile.name = true;
        }
    }

    public synchronized boolean hasUnread(String id) {
        People2 profile = this.profilesById.get(id);
        return profile != null && profile.level > 0;
    }

    public synchronized void putExtra(ChatMessage message) {
        this.extrasById.put(message.id, message);
    }

    public synchronized ChatMessage getExtra(String id) {
        return this.extrasById.get(id);
    }

    /**
     * With prepend, newIds go before the existing ids: [c, d] with [a, b] prepended gives [a, b,
     * c, d]. The first call for a key stores the caller's list itself, so later additions change
     * that list.
     */
    public synchronized void addPagedIds(String key, List<String> newIds, boolean prepend) {
        List existing = (List)this.pagedIds.get(key);
        if(existing != null) {
            if(prepend) {
                existing.addAll(0, newIds);
            } else {
                existing.addAll(newIds);
            }
        } else {
            this.pagedIds.put(key, newIds);
        }

    }

    public synchronized void removePagedId(String key, String id) {
        List list = this.getPagedIds(key);
        if(list != null) {
            list.remove(id);
        }

        this.extrasById.remove(id);
    }

    /**
     * Never returns null; an unknown key yields a new list that is not stored, so adding to it
     * leaves the cache unchanged.
     */
    public synchronized List<String> getPagedIds(String key) {
        List list = (List)this.pagedIds.get(key);
        return list == null?new ArrayList():list;
    }

    public synchronized void removePagedKey(String key) {
        this.pagedIds.remove(key);
    }

    public synchronized int getRevision() {
        return this.revision;
    }

    public synchronized void setRevision(int revision) {
        this.revision = revision;
    }
}
