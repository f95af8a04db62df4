/*
 * Rebuilds FavoriteGroupItem objects for its CREATOR field. createFromParcel passes the parcel to
 * the subclass Parcel constructor, which reads the base fields before its own, and newArray
 * returns an array of the given length with every slot null.
 */
package com.hl.matrix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FavoriteGroupItemCreator
        implements Parcelable.Creator {

    public FavoriteGroupItemCreator() {
    }

    public FavoriteGroupItem newFavoriteGroupItem(Parcel parcel) {
        return new FavoriteGroupItem(parcel);
    }

    public FavoriteGroupItem[] newFavoriteGroupItemArray(int i) {
        return new FavoriteGroupItem[i];
    }

    public Object createFromParcel(Parcel parcel) {
        return newFavoriteGroupItem(parcel);
    }

    public Object[] newArray(int i) {
        return newFavoriteGroupItemArray(i);
    }
}
