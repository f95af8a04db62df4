package com.hl.matrix.core.model;

public class UserInfoRequest {
	public String text = "";
	/**
	 * Default 3 is the same fallback BroadcastReceiverProxy uses when the request type extra is
	 * missing.
	 */
	public int requestType = 3;
	public String label = "";
}
