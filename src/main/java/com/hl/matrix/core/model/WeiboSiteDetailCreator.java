/*
 * Rebuilds WeiboSiteDetail objects from a Parcel. createFromParcel passes the parcel to the
 * WeiboSiteDetail constructor that takes one, and newArray returns an array of the requested
 * length whose slots are all null.
 */
package com.hl.matrix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WeiboSiteDetailCreator
        implements Parcelable.Creator {

    public WeiboSiteDetailCreator() {
    }

    public WeiboSiteDetail newWeiboSiteDetail(Parcel parcel) {
        return new WeiboSiteDetail(parcel);
    }

    public WeiboSiteDetail[] newWeiboSiteDetailArray(int i) {
        return new WeiboSiteDetail[i];
    }

    public Object createFromParcel(Parcel parcel) {
        return newWeiboSiteDetail(parcel);
    }

    public Object[] newArray(int i) {
        return newWeiboSiteDetailArray(i);
    }
}
