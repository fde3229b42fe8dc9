/*
 * One custom key record with a numeric value and a date, boxed so either may be null.
 */
package com.melrorio.tq.bean;

/**
 * 自定义项数据
 */
public class DefinedKeyItem {
	private String key;
	private Long value;
	private Long date;
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public Long getValue() {
		return value;
	}
	public void setValue(Long value) {
		this.value = value;
	}
	public Long getDate() {
		return date;
	}
	public void setDate(Long date) {
		this.date = date;
	}
	@Override
	public String toString() {
		// Key a, value 7 and date 1000 print as DefinedKeyItem [key=a, value=7, date=1000].
		return "DefinedKeyItem [key=" + key + ", value=" + value + ", date=" + date + "]";
	}
}
