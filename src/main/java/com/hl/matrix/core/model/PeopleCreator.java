/*
 * Parcelable.Creator for People: createFromParcel goes through the typed readFromParcel to
 * People's Parcel constructor, and newArray returns an all-null People array of the given size.
 */
package com.hl.matrix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PeopleCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public People readFromParcel(Parcel parcel) {
        return new People(parcel);
    }

    public People[] createArray(int size) {
        return new People[size];
    }

}
