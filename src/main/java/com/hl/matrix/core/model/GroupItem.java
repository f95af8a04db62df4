/*
 * Holds a group record in the ORMLite table group. It extends the base _id, title and sortIndex
 * with an owner id, two display strings, a public flag and an in-memory enabled flag. It travels
 * between components as a Parcel and can be copied into a new object or into an existing one.
 * Equality and hashing depend only on _id.
 */
package com.hl.matrix.core.model;

import android.os.Parcel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 项目分类
 */
@DatabaseTable(tableName = "group")
public class GroupItem extends BaseGroupItem
{
    public static final Creator<GroupItem> CREATOR = new GroupItemCreator();

    @DatabaseField
    public String ownUserID = "";

    @DatabaseField
    public String showStyle = "";
    @DatabaseField
    public String stackType = "";
    @DatabaseField
    public boolean isPublic = false;
    /**
     * Defaults to true and is not a database column, so it survives parceling and copying but not
     * storage.
     */
    public boolean enabled = true;

    public GroupItem()
    {

    }

    /**
     * The read order must match writeToParcel: base fields, ownUserID, showStyle, stackType, then
     * isPublic and enabled as one byte each.
     */
    protected GroupItem(Parcel in)
    {
        super(in);
        ownUserID = in.readString();
        showStyle = in.readString();
        stackType = in.readString();
        isPublic = in.readByte() != 0;
        enabled = in.readByte() != 0;
    }

    public GroupItem(GroupItem copy)
    {
        super(copy);
        this.showStyle = copy.showStyle;
        this.stackType = copy.stackType;
        this.isPublic = copy.isPublic;
        this.enabled = copy.enabled;
    }

    /**
     * Copies in place into this instance, so existing references to it see the new values.
     */
    public void copyGroupFrom(GroupItem copy){
        super.copyFrom(copy);
        this.showStyle = copy.showStyle;
        this.stackType = copy.stackType;
        this.isPublic = copy.isPublic;
        this.enabled = copy.enabled;
    }

    /**
     * When the _id strings differ it falls back to BaseGroupItem.equals, which compares the same
     * _id, so the result is _id equality either way.
     */
    @Override
    public boolean equals(Object o)
    {
        GroupItem other = (GroupItem) o;
        if(this._id.equals(other._id)){
            return true;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode()
    {
        return _id.hashCode();
    }

    /**
     * Returns the title, so anything that renders the item through toString shows it by name.
     */
    @Override
    public String toString()
    {
        return title;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes one byte each for isPublic and enabled, 1 for true and 0 for false, after the base
     * fields and three strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(ownUserID);
        dest.writeString(showStyle);
        dest.writeString(stackType);
        dest.writeByte((byte) (isPublic ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
    }
}
