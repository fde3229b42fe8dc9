package com.melrorio.sdk;

/**
 * 用户分享内容, set by the game.
 */
public class MelroRioUserMess {
	public static String user_share_target_url;
	public static String user_share_image_url;
	public static String user_share_title_str;
	public static String user_share_content_str;
}
