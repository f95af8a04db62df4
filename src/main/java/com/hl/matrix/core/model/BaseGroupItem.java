/*
 * Shared base for group records: an _id that is also the ORMLite primary key, a title, and an
 * in-memory sortIndex. Items move between Android components through Parcel, so the write order in
 * writeToParcel must match the read order in the Parcel constructor. Subclasses append their own
 * fields after these three. equals and hashCode rest on _id alone.
 */
package com.hl.matrix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

public class BaseGroupItem implements Parcelable
{
    public static final Creator<BaseGroupItem> CREATOR = new BaseGroupItemCreator();

    @DatabaseField(id = true)
    public String _id = "";
    @DatabaseField
    public String title = "";
    /**
     * Not a database column, so it is kept only in memory, in copies and in parcels.
     */
    public int sortIndex = 0;

    public BaseGroupItem()
    {
    }

    /**
     * Reads _id, title and sortIndex in the order writeToParcel writes them; subclasses call this
     * first and then read their own fields.
     */
    protected BaseGroupItem(Parcel in)
    {
        _id = in.readString();
        title = in.readString();
        sortIndex = in.readInt();
    }

    public BaseGroupItem(BaseGroupItem copy)
    {
        this._id = copy._id;
        this.title = copy.title;
        this.sortIndex = copy.sortIndex;
    }

    public void copyFrom(BaseGroupItem copy)
    {
        this._id = copy._id;
        this.title = copy.title;
        this.sortIndex = copy.sortIndex;
    }

    /**
     * Two items are equal when their _id strings match, whatever their titles or sort positions;
     * hashCode uses the same key so the two stay consistent.
     */
    @Override
    public boolean equals(Object o)
    {
        BaseGroupItem other = (BaseGroupItem) o;
        return _id.equals(other._id);
    }

    @Override
    public int hashCode()
    {
        return _id.hashCode();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(_id);
        dest.writeString(title);
        dest.writeInt(sortIndex);
    }
}
