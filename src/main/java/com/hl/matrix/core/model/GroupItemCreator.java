/*
 * Parcelable.Creator for GroupItem: createFromParcel delegates to the typed readFromParcel, which
 * runs GroupItem's Parcel constructor, and newArray returns an all-null GroupItem array of the
 * given size.
 */
package com.hl.matrix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public GroupItem readFromParcel(Parcel parcel) {
        return new GroupItem(parcel);
    }

    public GroupItem[] createArray(int size) {
        return new GroupItem[size];
    }
}
