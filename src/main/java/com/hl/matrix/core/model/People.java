/*
 * Parcelable user profile. writeToParcel writes the scalar fields and then the two typed lists,
 * and the Parcel constructor reads them back in exactly that sequence, so a People can travel
 * through a Parcel and come back equal field by field.
 */
package com.hl.matrix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A user as other users see it (PeopleParser fills it from the server's user object).
 */
public class People implements Parcelable {

    public static final Parcelable.Creator CREATOR = new PeopleCreator();

    public String id = "";
    public long followAt = 0;
    public int version = 0;
    public long likeCount = 0;
    public long followerCount = 0;
    public long followeeCount = 0;
    public String roleTitle = "";
    public String gender = "";
    public String birthday = "";
    public String nickName = "";
    public String address = "";
    public String description = "";
    public String avatar = "";
    /**
     * Both lists start empty, so a freshly built People has non-null lists.
     */
    public List<FavoriteGroupItem> publicFavorites = new ArrayList<FavoriteGroupItem>();
    public List<Site> publicSites = new ArrayList<Site>();

    /**
     * Leaves every field at its default: empty strings, zeros and empty lists.
     */
    public People() {
    }

    /**
     * The read order must match writeToParcel.
     */
    protected People(Parcel in) {
        // Adding or moving a field means changing this sequence and writeToParcel in the same way;
        // otherwise every later value is read from the wrong position.
        id = in.readString();
        followAt = in.readLong();
        version = in.readInt();
        likeCount = in.readLong();
        followerCount = in.readLong();
        followeeCount = in.readLong();
        roleTitle = in.readString();
        gender = in.readString();
        birthday = in.readString();
        nickName = in.readString();
        address = in.readString();
        description = in.readString();
        avatar = in.readString();
        // createTypedArrayList builds new lists through the element creators, replacing the
        // default lists.
        publicFavorites = in.createTypedArrayList(FavoriteGroupItem.CREATOR);
        publicSites = in.createTypedArrayList(Site.CREATOR);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(followAt);
        dest.writeInt(version);
        dest.writeLong(likeCount);
        dest.writeLong(followerCount);
        dest.writeLong(followeeCount);
        dest.writeString(roleTitle);
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeString(nickName);
        dest.writeString(address);
        dest.writeString(description);
        dest.writeString(avatar);
        // The lists go last, and writeTypedList writes each list's size before its elements.
        dest.writeTypedList(publicFavorites);
        dest.writeTypedList(publicSites);
    }
}
