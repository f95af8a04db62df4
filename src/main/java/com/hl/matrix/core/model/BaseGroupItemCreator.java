/*
 * Rebuilds BaseGroupItem objects from a Parcel for the CREATOR field. createFromParcel hands the
 * parcel to the item's Parcel constructor, and newArray allocates an array of the requested length
 * whose slots all start as null.
 */
package com.hl.matrix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseGroupItemCreator
        implements Parcelable.Creator {

    public BaseGroupItemCreator() {
    }

    public BaseGroupItem newBaseGroupItem(Parcel parcel) {
        return new BaseGroupItem(parcel);
    }

    public BaseGroupItem[] newBaseGroupItemArray(int i) {
        return new BaseGroupItem[i];
    }

    public Object createFromParcel(Parcel parcel) {
        return newBaseGroupItem(parcel);
    }

    public Object[] newArray(int i) {
        return newBaseGroupItemArray(i);
    }
}
