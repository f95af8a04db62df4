/*
 * Maps one row per user in the ORMLite table config. ownUserID is the primary key (id=true), so
 * saving with the same ID targets the same row. The other fields hold avatar paths, the first-view
 * list styles for three site lists, and display and share defaults; every field starts empty or
 * false, never null.
 */
package com.hl.matrix.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="config")

public class AppConfig {
	
	@DatabaseField(id=true) public String ownUserID = "";					// 拥有这些配置的用户 ID
	@DatabaseField public String initialAvata = "";							// 从服务器下载的初始头像的相对路径
	@DatabaseField public String croppedAvatar = "";						// 被裁成圆形之后的头像的相对路径
	
	@DatabaseField public String allSitesShowStyle = "";					// 第一次进入列表页面时，应该使用何种列表展现方式？
	@DatabaseField public String specialSitesShowStyle = "";				// 第一次进入列表页面时，应该使用何种列表展现方式？
	@DatabaseField public String ignoredSitesShowStyle = "";				// 第一次进入列表页面时，应该使用何种列表展现方式？
	
	@DatabaseField public boolean promptMarkAllAsRead = false;				// 决定是否在列表界面显示标“全部已读”提示信息
	@DatabaseField public boolean isHideUnreadCount = false;				// 决定是否隐藏未读文章数
	@DatabaseField public String mailFrom = "";								// 分享的时候，默认用户输入的邮件发送者
	
}
