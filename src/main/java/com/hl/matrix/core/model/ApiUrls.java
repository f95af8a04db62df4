package com.hl.matrix.core.model;

public class ApiUrls {

	/**
	 * Mutable statics that start out equal. Reassigning one does not change the other.
	 */
	public static String primaryUrl = "http://www.newsreader.example";
	public static String secondaryUrl = "http://www.newsreader.example";

}
