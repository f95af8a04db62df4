/*
 * Plain holder pairing a name with a count, starting empty and zero.
 */
package com.hl.matrix.core.model;

public class ItemInfo {
	public String name = "";
	public int count = 0;
}
