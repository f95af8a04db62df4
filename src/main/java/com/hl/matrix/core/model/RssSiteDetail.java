/*
 * Extends Site with a list of NewsSummary articles. The list is appended to the parcel after all
 * Site fields, and the Parcel constructor reads it back with NewsSummary.CREATOR.
 */
package com.hl.matrix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RssSiteDetail extends Site implements Parcelable{
    public static final Creator<RssSiteDetail> CREATOR = new RssSiteDetailCreator();

    public List<NewsSummary> articles = new ArrayList<NewsSummary>();

    public RssSiteDetail(){

    }

    protected RssSiteDetail(Parcel in)
    {
        super(in);
        articles = in.createTypedArrayList(NewsSummary.CREATOR);
    }

    /**
     * Copies the site fields from copy and leaves articles as a new empty list.
     */
    public RssSiteDetail(Site copy)
    {
        super(copy);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(articles);
    }
}
