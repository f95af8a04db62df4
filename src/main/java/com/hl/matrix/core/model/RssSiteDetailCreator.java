/*
 * Parcelable.Creator for RssSiteDetail: createFromParcel delegates to readFromParcel, which calls
 * RssSiteDetail's Parcel constructor, and newArray returns an all-null RssSiteDetail array of the
 * given size.
 */
package com.hl.matrix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RssSiteDetailCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public RssSiteDetail readFromParcel(Parcel parcel) {
        return new RssSiteDetail(parcel);
    }

    public RssSiteDetail[] createArray(int size) {
        return new RssSiteDetail[size];
    }

}
