/*
 * Represents an article summary stored in the ORMLite table article. It holds content fields,
 * read, favorite and like state, counters, timestamps and the source site's details. It travels
 * between Android components as a Parcel, and the constructor reads fields in exactly the order
 * writeToParcel writes them. The time helpers turn the epoch-millisecond fields or the raw time
 * string into relative text through TimeUtils, and getDisplayTime picks which of them to show for
 * a UIDefine.DisplayState. copyFrom overwrites an existing instance in place.
 */
package com.hl.matrix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.util.TimeUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 新闻摘要
 */
@DatabaseTable(tableName = "article")
public class NewsSummary implements Parcelable
{    
    public static final Creator<NewsSummary> CREATOR = new NewsSummaryCreator();

    @DatabaseField(id = true)
    public String _id = "";
    @DatabaseField
    public String url = "";
    @DatabaseField
    public String title = "";
    @DatabaseField
    public String author = "";
    @DatabaseField
    public String time = "";
    @DatabaseField
    public long createAt = 0L;
    @DatabaseField
    public String summary = "";
    @DatabaseField
    public String feature_image = "";
    @DatabaseField
    public boolean isFavorite = false;
    @DatabaseField
    public boolean isRead = false;
    @DatabaseField
    public boolean isDisplayRead = false;
    @DatabaseField
    public long readCount = 0;
    @DatabaseField
    public long likeCount = 0;
    @DatabaseField
    public long favoriteCount = 0;
    @DatabaseField
    public long readAt = 0;
    @DatabaseField
    public long favoriteAt = 0;
    @DatabaseField
    public long likeAt = 0;
    @DatabaseField
    public String favoriteID = "";
    @DatabaseField
    public boolean isLike = false;
    @DatabaseField
    public int _v = 0;//版本

    @DatabaseField
    public String siteID = "";
    @DatabaseField
    public String siteTitle = "";
    @DatabaseField
    public String siteUrl = "";
    @DatabaseField
    public String siteType = "";

    /**
     * Has no database annotation and is neither parceled nor set by copyFrom, so it exists only in
     * memory; getLikeTimeText reads it when it is present.
     */
    public People people;

    public NewsSummary()
    {
    }

    /**
     * Booleans come back from one byte each, with nonzero meaning true, and the site fields are
     * read last to mirror writeToParcel.
     */
    protected NewsSummary(Parcel in)
    {
        _id = in.readString();
        url = in.readString();
        title = in.readString();
        author = in.readString();
        time = in.readString();
        createAt = in.readLong();
        summary = in.readString();
        feature_image = in.readString();
        isFavorite = in.readByte() != 0;
        isRead = in.readByte() != 0;
        isDisplayRead = in.readByte() != 0;
        readCount = in.readLong();
        likeCount = in.readLong();
        favoriteCount = in.readLong();
        readAt = in.readLong();
        favoriteAt = in.readLong();
        likeAt = in.readLong();
        favoriteID = in.readString();
        isLike = in.readByte() != 0;
        _v = in.readInt();

        siteID = in.readString();
        siteTitle = in.readString();
        siteUrl = in.readString();
        siteType = in.readString();
    }

    /**
     * Chooses the timestamp by classType first and by displayType second. classType 5 gives the
     * favorite time and 6 the like time. Any other classType gives the read time when displayType
     * is "history" and the creation time otherwise. For example, classType 3 with displayType
     * "history" and readAt 0 ends at the creation time through the fallback in getReadTimeText.
     */
    public String getDisplayTime(UIDefine.DisplayState displayState)
    {
        if (displayState.classType == 5)
        {
            return getFavoriteTimeText();
        } else if (displayState.classType == 6)
        {
            return getLikeTimeText();
        } else
        {
            if (displayState.displayType.equals("history"))
            {
                return getReadTimeText();
            } else
            {
                return getCreateTimeText();
            }
        }
    }

    public String getCreateTimeText()
    {
        return TimeUtils.formatRelativeTime(TimeUtils.toLocalTime(createAt));
    }

    /**
     * A readAt of 0 means no read time was recorded, so the creation time is shown instead.
     */
    public String getReadTimeText()
    {
        if(readAt == 0){
            return getCreateTimeText();
        }
        return TimeUtils.formatRelativeTime(TimeUtils.toLocalTime(readAt));
    }

    /**
     * Uses the same fallback as the read time: a favoriteAt of 0 shows the creation time.
     */
    public String getFavoriteTimeText()
    {
        if(favoriteAt == 0){
            return getCreateTimeText();
        }
        return TimeUtils.formatRelativeTime(TimeUtils.toLocalTime(favoriteAt));
    }

    /**
     * Parses the raw time string as ISO 8601 instead of using one of the epoch fields.
     */
    public String getPublishTimeText()
    {
        return TimeUtils.formatRelativeTime(TimeUtils.parseIso8601(time));
    }

    /**
     * Fills the like_time string resource with the author's nickname, or an empty string when
     * people is null, and the relative like time. It needs MatrixApplication.instance to be set.
     */
    public String getLikeTimeText(){
        String authorName = "";
        if(people != null){
            authorName = people.nickName;
        }
        return MatrixApplication.instance.getString(R.string.like_time, authorName, TimeUtils.formatRelativeTime(TimeUtils.toLocalTime(likeAt)));
    }

    /**
     * Builds the article address by joining ApiUrls.primaryUrl, the segment /article/ and the _id.
     * An _id of abc gives primaryUrl followed by /article/abc.
     */
    public String getArticleUrl()
    {
        return String.format("%s/article/%s", ApiUrls.primaryUrl, _id);
    }

    /**
     * Tries several parsers on the raw time string and returns that string unchanged when none
     * yields a nonzero time.
     */
    public String getParsedTime()
    {
        String timeStr = this.time;

        try
        {
            // The Date(String) constructor throws IllegalArgumentException on text it cannot
            // parse, which sends control to the ISO 8601 attempt in the catch block.
            Date d = new Date(time);
            long localTimeMS = d.getTime();

            // A result of exactly 0 is treated as a failed parse, so the ISO 8601 parser is tried
            // next. Only that ISO result is shifted with toLocalTime.
            if (localTimeMS == 0)
            {
                localTimeMS = TimeUtils.parseIso8601(time);
                if (localTimeMS != 0)
                {
                    localTimeMS = TimeUtils.toLocalTime(localTimeMS);
                }
            }

            if (localTimeMS != 0)
            {
                timeStr = TimeUtils.formatRelativeTime(localTimeMS);
            }

        } catch (Exception e)
        {
            long localDate = TimeUtils.parseIso8601(time);
            if (localDate != 0)
            {
                timeStr = TimeUtils.formatRelativeTime(TimeUtils.toLocalTime(localDate));
            }
        }

        return timeStr;
    }

    /**
     * Overwrites this instance field by field from summary, keeping the same object so existing
     * references see the new values.
     */
    public void copyFrom(NewsSummary summary)
    {
        this._id = summary._id;
        this.url = summary.url;
        this.title = summary.title;
        this.author = summary.author;
        this.time = summary.time;
        this.createAt = summary.createAt;
        this.summary = summary.summary;
        this.feature_image = summary.feature_image;
        this.isFavorite = summary.isFavorite;
        this.isRead = summary.isRead;
        this.isDisplayRead = summary.isDisplayRead;
        this.readCount = summary.readCount;
        this.likeCount = summary.likeCount;
        this.favoriteCount = summary.favoriteCount;
        this.readAt = summary.readAt;
        this.favoriteAt = summary.favoriteAt;
        this.favoriteID = summary.favoriteID;
        this.isLike = summary.isLike;
        this._v = summary._v;
        this.siteID = summary.siteID;
        this.siteTitle = summary.siteTitle;
        this.siteUrl = summary.siteUrl;
        this.siteType = summary.siteType;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Booleans are written as one byte each, 1 or 0, and this order must stay in step with the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(_id);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(time);
        dest.writeLong(createAt);
        dest.writeString(summary);
        dest.writeString(feature_image);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeByte((byte) (isDisplayRead ? 1 : 0));
        dest.writeLong(readCount);
        dest.writeLong(likeCount);
        dest.writeLong(favoriteCount);
        dest.writeLong(readAt);
        dest.writeLong(favoriteAt);
        dest.writeLong(likeAt);
        dest.writeString(favoriteID);
        dest.writeByte((byte) (isLike ? 1 : 0));
        dest.writeInt(_v);
        dest.writeString(siteID);
        dest.writeString(siteTitle);
        dest.writeString(siteUrl);
        dest.writeString(siteType);
    }

}
