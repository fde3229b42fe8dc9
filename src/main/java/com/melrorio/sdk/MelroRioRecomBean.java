/*
 * Plain data for one recommended game: icon URL, title, info text, package name, detail page URL
 * and download URL, each filled through its setter.
 */
package com.melrorio.sdk;

/**
 * 推荐游戏
 */
public class MelroRioRecomBean {
	/**
	 * All six fields start null and stay null until their setter is called.
	 */
	private String recomIconUrl;
	private String recomTitle;
	private String recomInfo;
	private String recomPackage;
	private String recomDetailUrl;
	private String recomDownUrl;
	public String getRecomIconUrl() {
		return recomIconUrl;
	}
	public void setRecomIconUrl(String recomIconUrl) {
		this.recomIconUrl = recomIconUrl;
	}
	public String getRecomTitle() {
		return recomTitle;
	}
	public void setRecomTitle(String recomTitle) {
		this.recomTitle = recomTitle;
	}
	public String getRecomInfo() {
		return recomInfo;
	}
	public void setRecomInfo(String recomInfo) {
		this.recomInfo = recomInfo;
	}
	public void setRecomPackage(String recomPackage) {
		this.recomPackage = recomPackage;
	}
	public String getRecomDetailUrl() {
		return recomDetailUrl;
	}
	public void setRecomDetailUrl(String recomDetailUrl) {
		this.recomDetailUrl = recomDetailUrl;
	}
	public void setRecomDownUrl(String recomDownUrl) {
		this.recomDownUrl = recomDownUrl;
	}
}
