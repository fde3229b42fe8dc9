/*
 * Body of one batch upload: a user id as text and the list of custom key items sent together.
 */
package com.melrorio.tq.bean;

import java.util.List;

/**
 * 自定义项批量上传的消息体对象
 */
public class DefinedKeyPostBeanBetch {
	private String uid;
	private List<DefinedKeyItem> items;
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public List<DefinedKeyItem> getItems() {
		return items;
	}
	public void setItems(List<DefinedKeyItem> items) {
		this.items = items;
	}
}
