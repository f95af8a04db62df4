/*
 * ORMLite row of the table subscribe, keyed by _id, holding one user's subscription with its
 * special and ignored flags, read-all time, group and unread count. site and visible have no
 * DatabaseField, so they are not stored.
 */
package com.hl.matrix.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="subscribe")
public class Subscribe {
	
	@DatabaseField public String ownUserID = "";			// 谁订阅的
	@DatabaseField(id=true) public String _id = "";			// 订阅 ID
	@DatabaseField public String title = "";				// 订阅标题
	@DatabaseField public boolean isSpecial = false;		// 是否为特订
	@DatabaseField public boolean isIgnored = false;		// 是否为屏蔽
	
	@DatabaseField public String readAllAt = "";			// 全部阅读时间
	@DatabaseField public String groupID = "";				// 订阅组 ID
	@DatabaseField public int unReadCount = 0;				// 未读文章数
	@DatabaseField public String siteID = "";				// 站点 ID
	
	public Site site = new Site();
	public boolean visible = true;
	
	/**
	 * Two subscriptions with the same _id are equal; when the IDs differ, the result falls back to
	 * Object identity.
	 */
	@Override
	public boolean equals(Object o){
		Subscribe other = (Subscribe) o;
		if(_id.equals(other._id)) {
			return true;
		}
		return super.equals(o);
	}
	
	/**
	 * Uses the subscription's own title unless it is empty, and otherwise the site's title; for
	 * example, title "" with site title "Tech" returns "Tech".
	 */
	public String getDisplayTitle() {
		String displayTitle = "";
		if(!title.isEmpty()) {
			displayTitle = title;
		}else{
			displayTitle = site.title;
		}
		return displayTitle;
	}
}
