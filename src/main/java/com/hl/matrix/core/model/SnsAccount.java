package com.hl.matrix.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="sns")
public class SnsAccount {
	
	@DatabaseField public String ownUserID = "";				// 用户 ID
	@DatabaseField public String id = "";						// 在 SNS 网站上的用户 ID
	@DatabaseField public String name = "";						// SNS 网站名称
	@DatabaseField public String nick = "";						// SNS 网站上的名称
	
	/**
	 * Has no DatabaseField annotation, so it is not stored in the sns table.
	 */
	public String remark = "";
}
