/*
 * Parcelable.Creator for NewsSummary: createFromParcel goes through readFromParcel to
 * NewsSummary's Parcel constructor, and newArray gives an all-null NewsSummary array of the
 * requested size.
 */
package com.hl.matrix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

final class NewsSummaryCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public NewsSummary readFromParcel(Parcel parcel) {
        return new NewsSummary(parcel);
    }

    public NewsSummary[] createArray(int size) {
        return new NewsSummary[size];
    }
}
