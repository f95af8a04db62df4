package com.hl.matrix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "site")
public class Site implements Parcelable
{
    public static final Creator<Site> CREATOR = new SiteCreator();

    public String kind = "normal_site";
    @DatabaseField(id = true)
    public String _id = "";
    @DatabaseField
    public String url = "";
    @DatabaseField
    public String type = "";
    @DatabaseField
    public String title = "";
    @DatabaseField
    public String description = "";
    public List<String> categories = new ArrayList<String>();
    public List<String> tags = new ArrayList<String>();
    @DatabaseField
    public String favicon = "";
    @DatabaseField
    public String avatar = "";
    public String language = "";
    @DatabaseField
    public long usersCount = 0;
    public long lastFetchTime = 0;
    public String status = "";
    public String category = "";
    public String country = "";
    public String owner = "";
    public List<Integer> ratings = new ArrayList<Integer>();
    public String extra = "";

    public Site(){

    }

    /**
     * The read order must match writeToParcel. The string lists use createStringArrayList. ratings
     * is read into a fresh list with readList.
     */
    protected Site(Parcel in)
    {
        kind = in.readString();
        _id = in.readString();
        url = in.readString();
        type = in.readString();
        title = in.readString();
        description = in.readString();
        categories = in.createStringArrayList();
        tags = in.createStringArrayList();
        favicon = in.readString();
        avatar = in.readString();
        language = in.readString();
        usersCount = in.readLong();
        lastFetchTime = in.readLong();
        status = in.readString();
        category = in.readString();
        country = in.readString();
        owner = in.readString();
        ratings = new ArrayList<Integer>();
        in.readList(ratings, List.class.getClassLoader());
        extra = in.readString();
    }

    /**
     * categories, tags and ratings are shared with the source rather than duplicated, so changing
     * one list shows up in both objects.
     */
    public Site(Site site){
        this.kind = site.kind;
        this._id = site._id;
        this.url = site.url;
        this.type = site.type;
        this.title = site.title;
        this.description = site.description;
        this.categories = site.categories;
        this.tags = site.tags;
        this.favicon = site.favicon;
        this.avatar = site.avatar;
        this.language = site.language;
        this.usersCount = site.usersCount;
        this.lastFetchTime = site.lastFetchTime;
        this.status = site.status;
        this.category = site.category;
        this.country = site.country;
        this.owner = site.owner;
        this.ratings = site.ratings;
        this.extra = site.extra;
    }

    /**
     * For favicons from one particular host, the field itself is overwritten with a fixed icon
     * address. The change stays on this object and reaches any later parcel or save.
     */
    public String getFavicon(){
        if(favicon.indexOf("weixin.sogou.com") != -1){
            favicon = "http://res.wx.qq.com/zh_CN/htmledition/images/favicon1ffa40.ico";
        }
        return favicon;
    }

    /**
     * This is an integer average that truncates: ratings 4, 5, 5 give 14 / 3 = 4. A null or empty
     * list gives 0.
     */
    public int getAverageRating(){
        int rating = 0;
        if(ratings != null && !ratings.isEmpty()){
            int sum = 0;
            for (int i = 0; i < ratings.size(); i++){
                sum += ratings.get(i);
            }
            rating = sum / ratings.size();
        }
        return rating;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(kind);
        dest.writeString(_id);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeStringList(categories);
        dest.writeStringList(tags);
        dest.writeString(favicon);
        dest.writeString(avatar);
        dest.writeString(language);
        dest.writeLong(usersCount);
        dest.writeLong(lastFetchTime);
        dest.writeString(status);
        dest.writeString(category);
        dest.writeString(country);
        dest.writeString(owner);
        dest.writeList(ratings);
        dest.writeString(extra);
    }
}
