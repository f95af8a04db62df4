/*
 * Describes a subscribable site. Some of its fields are ORMLite columns in the table site, while
 * kind, the lists, articleCount and several strings live only in memory and in parcels. The Parcel
 * constructor and writeToParcel must handle fields in one shared order, and RssSiteDetail relies
 * on that by appending its article list after them. getFavicon may rewrite the stored favicon, and
 * getAverageUpdateCount reduces updateCounts to a single integer.
 */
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

    /**
     * Not a database column; it defaults to normal_site and is carried through parcels and copies.
     */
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
    /**
     * These lists carry no database annotation, so only parcels and copies keep them.
     */
    public List<String> categories = new ArrayList<String>();
    public List<String> tags = new ArrayList<String>();
    @DatabaseField
    public String favicon = "";
    @DatabaseField
    public String avatar = "";
    public String recommendAt = "";
    /**
     * usersCount is stored in the database, while articleCount below is not.
     */
    @DatabaseField
    public long usersCount = 0;
    public long articleCount = 0;
    public String status = "";
    public String category = "";
    public String country = "";
    public String showType = "";
    /**
     * Summed and averaged by getAverageUpdateCount.
     */
    public List<Integer> updateCounts = new ArrayList<Integer>();
    public String weixinId = "";

    public Site(){

    }

    /**
     * The read order must match writeToParcel. The string lists use createStringArrayList.
     * updateCounts is read into a fresh list with readList.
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
        recommendAt = in.readString();
        usersCount = in.readLong();
        articleCount = in.readLong();
        status = in.readString();
        category = in.readString();
        country = in.readString();
        showType = in.readString();
        updateCounts = new ArrayList<Integer>();
        in.readList(updateCounts, List.class.getClassLoader());
        weixinId = in.readString();
    }

    /**
     * categories, tags and updateCounts are shared with the source rather than duplicated, so
     * changing one list shows up in both objects.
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
        this.recommendAt = site.recommendAt;
        this.usersCount = site.usersCount;
        this.articleCount = site.articleCount;
        this.status = site.status;
        this.category = site.category;
        this.country = site.country;
        this.showType = site.showType;
        this.updateCounts = site.updateCounts;
        this.weixinId = site.weixinId;
    }

    /**
     * When favicon contains the matched host substring, it is replaced by a fixed icon address.
     * The field itself keeps the new value, so later reads and parcels see the replacement. Any
     * other value is returned as it is.
     */
    public String getFavicon(){
        if(favicon.indexOf("weixin.sogou.com") != -1){
            favicon = "http://res.wx.qq.com/zh_CN/htmledition/images/favicon1ffa40.ico";
        }
        return favicon;
    }

    /**
     * This is an integer average that truncates: update counts 4, 5, 5 give 14 / 3 = 4. A null or
     * empty list gives 0.
     */
    public int getAverageUpdateCount(){
        int average = 0;
        if(updateCounts != null && !updateCounts.isEmpty()){
            int sum = 0;
            for (int i = 0; i < updateCounts.size(); i++){
                sum += updateCounts.get(i);
            }
            average = sum / updateCounts.size();
        }
        return average;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The lists go through writeStringList and writeList, which record each list's length ahead of
     * its items. This matches the createStringArrayList and readList calls in the Parcel
     * constructor.
     */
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
        dest.writeString(recommendAt);
        dest.writeLong(usersCount);
        dest.writeLong(articleCount);
        dest.writeString(status);
        dest.writeString(category);
        dest.writeString(country);
        dest.writeString(showType);
        // writeList stores each Integer with a type tag, which readList uses to recreate Integer
        // items.
        dest.writeList(updateCounts);
        dest.writeString(weixinId);
    }
}
