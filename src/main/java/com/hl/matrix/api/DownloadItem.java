/*
 * OfflineDownloader sends one unread-articles request per kept group, covering only the children
 * that are checked and whose subscribeId still finds a subscription.
 */
package com.hl.matrix.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A subscribe group in the offline-download tree, with its sites as children. A group is
 * downloaded while checked and enabled.
 */
public class DownloadItem {
    public String id = "";
    public String title = "";
    public boolean checked = true;
    public boolean enabled = true;
    public List<DownloadChild> children = new ArrayList<DownloadChild>();
}
