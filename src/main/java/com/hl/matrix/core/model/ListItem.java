/*
 * List entry built by one of three constructors; fields a constructor doesn't set keep their
 * defaults, so itemId stays -1 unless the first constructor is used.
 */
package com.hl.matrix.core.model;

public class ListItem {
	public int itemId = -1;
	public String name = "";
	public int keyHash = -1;
	public String url = "";
	public String description = "";
	
	public ListItem(int itemId, String name, int keyHash) {
		this.itemId = itemId;
		this.name = name;
		this.keyHash = keyHash;
	}

	public ListItem(String name, int keyHash) {
		this.name = name;
		this.keyHash = keyHash;
	}

	public ListItem(String name, String url, String description) {
		this.name = name;
		this.url = url;
		this.description = description;
		// keyHash comes from the URL text, so equal URLs give equal keys, and a null url throws
		// NullPointerException.
		this.keyHash = url.hashCode();
	}
}
