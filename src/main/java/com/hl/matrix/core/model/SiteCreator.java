/*
 * Parcelable.Creator for Site: createFromParcel goes through the typed readFromParcel to Site's
 * Parcel constructor, and newArray returns an all-null Site array of the given size.
 */
package com.hl.matrix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SiteCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public Site readFromParcel(Parcel parcel) {
        return new Site(parcel);
    }

    public Site[] createArray(int size) {
        return new Site[size];
    }

}
