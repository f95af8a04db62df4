/*
 * ORMLite row of the table user, holding account identity, contact data, flags, activity counters
 * and personal details. Every field starts empty, zero, false or true (rememberme, activated), so
 * a new profile has no nulls. labels has no DatabaseField and lives only on the object.
 * getGenderLabel turns the stored gender text into a localized word.
 */
package com.hl.matrix.core.model;

import android.content.Context;

import com.hl.matrix.R;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName="user")
public class UserProfile {

	@DatabaseField public String _id = "";									// 用户 ID
	@DatabaseField public String username = "";								// 用户名称
	@DatabaseField public String email = "";								// 邮箱
	@DatabaseField public String phoneNumber = "";							// 手机号码
	@DatabaseField public boolean rememberme = true;						// 记住我		
	@DatabaseField public String title = "";								// 用户的描述
	@DatabaseField public boolean appliedWeixinMoments = false;				// 是否申请分享到微信朋友圈
	@DatabaseField public long bitMask = 0;
	@DatabaseField public boolean activated = true;							// 是否已经被激活
	
	@DatabaseField public int favoriteCount = 0;							// 收藏的文章数量
	@DatabaseField public long readCount = 0;
	@DatabaseField public int subscribesCount = 0;							// 订阅的站点数量；
	@DatabaseField public long likeCount = 0;								// 点的赞的数量
	@DatabaseField public long inviteCount = 0;
	@DatabaseField public long followerCount = 0;							// 跟随者的数量
	@DatabaseField public long followeeCount = 0;							// 被跟随者的数量
	
	@DatabaseField public String nickName = "";								// 昵称
	@DatabaseField public String gender = "";								// 性别
	@DatabaseField public String birthday = "";								// 出生日期
	@DatabaseField public String address = "";								// 地址
	@DatabaseField public String description = "";							// 描述
	
	/**
	 * Not a DatabaseField, so a profile loaded from the table starts with an empty list here.
	 */
	public List<String> labels = new ArrayList<String>();
	
	/**
	 * Only the exact string "female" gives the female label; any other value, including an empty
	 * gender, gives the male label.
	 */
	public String getGenderLabel(Context context) {
		return gender.equals("female") ? context.getString(R.string.female) : context.getString(R.string.male);
	}
}
