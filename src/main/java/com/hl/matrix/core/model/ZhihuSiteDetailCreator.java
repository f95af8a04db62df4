/*
 * Rebuilds ZhihuSiteDetail objects from a Parcel. createFromParcel passes the parcel to the
 * ZhihuSiteDetail constructor that takes one, and newArray returns an array of the requested
 * length whose slots are all null.
 */
package com.hl.matrix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ZhihuSiteDetailCreator
        implements Parcelable.Creator {

    public ZhihuSiteDetailCreator() {
    }

    public ZhihuSiteDetail newZhihuSiteDetail(Parcel parcel) {
        return new ZhihuSiteDetail(parcel);
    }

    public ZhihuSiteDetail[] newZhihuSiteDetailArray(int i) {
        return new ZhihuSiteDetail[i];
    }

    public Object createFromParcel(Parcel parcel) {
        return newZhihuSiteDetail(parcel);
    }

    public Object[] newArray(int i) {
        return newZhihuSiteDetailArray(i);
    }
}
