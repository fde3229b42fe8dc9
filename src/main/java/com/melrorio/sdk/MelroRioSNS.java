package com.melrorio.sdk;

/**
 * 社交设置, set by the game.
 */
public class MelroRioSNS {
	/** "norank" when the community has no rank page, which moves the share page to index 2 */
	public static String rankRelation;
	/** 0 China, 1 overseas, 2 global */
	public static int shareType;
}
