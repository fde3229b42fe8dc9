/*
 * A friend entry that holds only the friend's icon URL.
 */
package com.melrorio.sdk;

/**
 * 好友
 */
public class MelroRioFriendBean {
	private String friendIconUrl;
	public String getFriendIconUrl() {
		return friendIconUrl;
	}
}
