/*
 * One site row of a download group; OfflineDownloader fetches it only while it is checked.
 */
package com.hl.matrix.api;

/**
 * A subscribed site under a DownloadItem group.
 */
public class DownloadChild {
    public String title = "";
    public String siteId = "";
    public String subscribeId = "";
    public boolean checked = true;
}
