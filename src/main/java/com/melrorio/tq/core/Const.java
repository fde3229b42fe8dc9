/*
 * Process-wide static state for the SDK: the game's login identity, the uid and client switch kept
 * after login, start flags, debug mode, a queue of custom key items with a lock object, and the
 * scheduler with its future.
 */
package com.melrorio.tq.core;

import com.melrorio.tq.bean.DefinedKeyItem;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * SDK的共享静态状态
 *
 * The server's base URL comes from the system property melrorio.server.
 */
public class Const {

	public static String game;
	public static String chanId;
	public static Integer version;
	public static String passport;

	public static Long uid;
	public static String client_switch;

	public static boolean isStarted = false;
	public static boolean isStartedScheduler = false;
	public static Boolean debug = false;

	public static final Object lockObj = new Object();
	public static ArrayList<DefinedKeyItem> uploadDefinedKeyItems = new ArrayList<DefinedKeyItem>();

	public static ScheduledExecutorService scheduler;
	public static ScheduledFuture<?> future;

	/**
	 * Read once, when the class loads, and the two URLs below are built from it at that moment, so
	 * a later change to SERVER_URL leaves them as they were.
	 */
	public static String SERVER_URL = System.getProperty("melrorio.server", "http://localhost:8080/");
	public static String LOGIN_URL = SERVER_URL + "loginService";
	public static String DEFINEDKEY_BETCH_URL = SERVER_URL + "definedKeyBetchService";
}
