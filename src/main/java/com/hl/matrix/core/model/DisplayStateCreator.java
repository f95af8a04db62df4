/*
 * Rebuilds UIDefine.DisplayState objects for Android's Parcelable mechanism. createFromParcel
 * hands the parcel to readFromParcel, which calls DisplayState's Parcel constructor, and newArray
 * returns a typed array of the requested size with every slot null.
 */
package com.hl.matrix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DisplayStateCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public UIDefine.DisplayState readFromParcel(Parcel parcel) {
        return new UIDefine.DisplayState(parcel);
    }

    public UIDefine.DisplayState[] createArray(int size) {
        return new UIDefine.DisplayState[size];
    }
}
