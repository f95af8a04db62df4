/*
 * Extends the RSS site detail with three account counts. They are read with optLong from the
 * search JSON and appended after the parent's fields when parcelling, in the same sequence both
 * ways.
 */
package com.hl.matrix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A weibo or weixin search result: the site and its articles plus the account's follow, fans
 * and post counts.
 */
public class WeiboSiteDetail extends RssSiteDetail implements Parcelable {
    public static final Parcelable.Creator CREATOR = new WeiboSiteDetailCreator();

    public long followCount = 0;
    public long fansCount = 0;
    public long weiboCount = 0;

    public WeiboSiteDetail(Site copy, JSONObject json) {
        super(copy);
        // optLong yields 0 when a key is missing or its value is not numeric.
        followCount = json.optLong("followCount");
        fansCount = json.optLong("fansCount");
        weiboCount = json.optLong("weiboCount");
    }

    protected WeiboSiteDetail(Parcel in) {
        super(in);
        followCount = in.readLong();
        fansCount = in.readLong();
        weiboCount = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields come first, matching super(in), which reads them first.
        super.writeToParcel(dest, flags);
        dest.writeLong(followCount);
        dest.writeLong(fansCount);
        dest.writeLong(weiboCount);
    }
}
