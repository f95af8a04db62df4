package com.hl.matrix.core.model;

public class ApiUrls {

	/**
	 * Mutable statics that start out equal. Reassigning one does not change the other.
	 */
	public static String primaryUrl = "http://www.newsreader.example";
	public static String secondaryUrl = "http://www.newsreader.example";

	/**
	 * The startup image lives on the API server. Downloader and splash screen both name the cached
	 * file by this URL.
	 */
	public static String startupImageUrl() {
		return primaryUrl + "/app/startup.png";
	}

}
