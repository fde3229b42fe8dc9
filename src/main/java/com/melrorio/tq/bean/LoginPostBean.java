/*
 * Holds the login request body that BootStrapAbstract.run turns into JSON and posts to the login
 * URL. The field defaults are copied from the static Const values when the bean is created, so
 * Const.game, chanId, version and passport must be set first. A null Const.version makes
 * construction throw a NullPointerException.
 */
package com.melrorio.tq.bean;

import com.melrorio.tq.core.Const;

/**
 * 登录信息的消息体对象
 *
 */
public class LoginPostBean {
	//启动引导应用常数,不可修改
	private String phone = "android";
	/**游戏代码,在管理端可以看到.必填
	 */
	private String game = Const.game;
	/**渠道代码,在管理端可以看到.必填
	 */
	private String chanId = Const.chanId;
	/**游戏版本号,建议使用数值.必填
	 */
	private String version = Const.version.toString();
	/**用户id,一般请使用邮箱,存在唯一就可以.必填
	 */
	private String passport = Const.passport;
	/**手机号码
	 */
	private String mobile = "";
	//请留空
	private String userua = "";
	//固定为0(0/1) 请留空
	private String phoneType = "0";
	//固定为1(0/1) 请留空
	private String detail = "1";
	//固定为json() 请留空
	private String o_type = "json";
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getGame() {
		return game;
	}
	public void setGame(String game) {
		this.game = game;
	}
	public String getChanId() {
		return chanId;
	}
	public void setChanId(String chanId) {
		this.chanId = chanId;
	}
	public String getVersion() {
		return version;
	}
	/**
	 * The version is kept as text while Const.version is an Integer, so the default is its decimal
	 * form: 206 becomes "206".
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	public String getPassport() {
		return passport;
	}
	public void setPassport(String passport) {
		this.passport = passport;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getUserua() {
		return userua;
	}
	public void setUserua(String userua) {
		this.userua = userua;
	}
	public String getPhoneType() {
		return phoneType;
	}
	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getO_type() {
		return o_type;
	}
	public void setO_type(String o_type) {
		this.o_type = o_type;
	}
	
	
}
