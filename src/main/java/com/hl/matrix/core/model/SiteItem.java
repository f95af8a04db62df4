/*
 * Plain holder pairing a site name with a count, defaulting to empty and zero.
 */
package com.hl.matrix.core.model;

public class SiteItem {
	public String name = "";
	public int count = 0;
}
