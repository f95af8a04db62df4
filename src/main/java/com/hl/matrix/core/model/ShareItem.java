/*
 * Describes one share target: a display name, a sort order and one of ten ShareChannel values, all
 * set by the constructor and left public.
 */
package com.hl.matrix.core.model;

public class ShareItem {

	public static enum ShareChannel {
		WEIXIN,
		WEIXIN_FRIEND, 
		QQ, 
		SINA_WEIBO, 
		QQ_ZONE, 
		QQ_WEIBO, 
		POCKET, 
		EMAIL, 
		SMS, 
		MORE_SHARE;
	}
	
	public String name;
	public int order;	
	public ShareChannel channel;
	
	public ShareItem(String name, int order, ShareChannel channel) {
		this.name = name;
		this.order = order;
		this.channel = channel;
	}
}
