/*
 * Extends the RSS site detail with three counts kept as text exactly as the search JSON gives
 * them, so no number parsing happens; parcelling appends them after the parent's fields.
 */
package com.hl.matrix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A zhihu search result: the site and its articles plus the counts shown as text in its row.
 */
public class ZhihuSiteDetail extends RssSiteDetail implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ZhihuSiteDetailCreator();

    public String answerCount = "";
    public String articleCount = "";
    public String followCount = "";

    public ZhihuSiteDetail(Site copy, JSONObject json) {
        super(copy);
        // optString yields an empty string when a key is missing.
        answerCount = json.optString("answerCount");
        articleCount = json.optString("articleCount");
        followCount = json.optString("followCount");
    }

    protected ZhihuSiteDetail(Parcel in) {
        super(in);
        answerCount = in.readString();
        articleCount = in.readString();
        followCount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written after the parent's fields and read back in the same order by the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(answerCount);
        dest.writeString(articleCount);
        dest.writeString(followCount);
    }
}
