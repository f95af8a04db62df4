/*
 * Stores a favorite group in the ORMLite table favorite_group. It adds owner, author, description,
 * two timestamps, avatar, visibility and an article count to the base _id and title. Its own
 * CREATOR hides the base one, so a parcel written from this class comes back as a
 * FavoriteGroupItem. The Parcel constructor and writeToParcel both handle the base fields first
 * and then the extra fields in one shared order, with isPublic carried as a single byte. The copy
 * constructor fills a new object from the same set of fields that copyFavoriteFrom writes into an
 * existing one.
 */
package com.hl.matrix.core.model;

import android.os.Parcel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "favorite_group")
public class FavoriteGroupItem extends BaseGroupItem
{
    public static final Creator<FavoriteGroupItem> CREATOR = new FavoriteGroupItemCreator();

    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String author = "";
    @DatabaseField
    public String description = "";
    @DatabaseField
    public long createAt = 0;
    @DatabaseField
    public String avatar = "";
    @DatabaseField
    public long publicAt = 0;
    @DatabaseField
    public boolean isPublic = false;
    @DatabaseField
    public int articleCount = 0;

    public FavoriteGroupItem()
    {
    }

    /**
     * Must call super first because the base fields sit at the front of the parcel, ahead of
     * userId.
     */
    protected FavoriteGroupItem(Parcel in)
    {
        super(in);
        userId = in.readString();
        author = in.readString();
        description = in.readString();
        createAt = in.readLong();
        avatar = in.readString();
        publicAt = in.readLong();
        isPublic = in.readByte() != 0;
        articleCount = in.readInt();
    }

    public FavoriteGroupItem(FavoriteGroupItem copy)
    {
        super(copy);

        userId = copy.userId;
        author = copy.author;
        description = copy.description;
        createAt = copy.createAt;
        avatar = copy.avatar;
        publicAt = copy.publicAt;
        isPublic = copy.isPublic;
        articleCount = copy.articleCount;
    }

    /**
     * Overwrites this existing instance in place, so references held elsewhere see the new values.
     */
    public void copyFavoriteFrom(FavoriteGroupItem copy)
    {
        super.copyFrom(copy);

        userId = copy.userId;
        author = copy.author;
        description = copy.description;
        createAt = copy.createAt;
        avatar = copy.avatar;
        publicAt = copy.publicAt;
        isPublic = copy.isPublic;
        articleCount = copy.articleCount;
    }

    /**
     * An item counts as valid only when _id is non-empty and is not the literal "none". For
     * example, an empty _id or an _id of "none" returns false, and any other _id returns true.
     */
    public boolean isValid(){
        return !this._id.isEmpty() && !this._id.equals("none");
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * isPublic is written as 1 or 0 in one byte, which the Parcel constructor reads back as
     * nonzero meaning true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(userId);
        dest.writeString(author);
        dest.writeString(description);
        dest.writeLong(createAt);
        dest.writeString(avatar);
        dest.writeLong(publicAt);
        dest.writeByte((byte) (isPublic ? 1 : 0));
        dest.writeInt(articleCount);
    }
}
