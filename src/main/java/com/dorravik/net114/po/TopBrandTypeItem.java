/*
 * Holds one ranking industry's id, name, level and iscity as Strings, null until set.
 */
package com.dorravik.net114.po;

/**
 * One industry of the brand ranking, from MsgTopBrandTypeInfoRes.
 */
public class TopBrandTypeItem {
	private String id;
	private String name;
	/**
	 * level and iscity are text with no conversion here; callers compare the Strings.
	 */
	private String level;
	private String iscity;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getIscity() {
		return iscity;
	}
	public void setIscity(String iscity) {
		this.iscity = iscity;
	}
}
