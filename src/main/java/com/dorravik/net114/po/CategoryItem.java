/*
 * Holds one category's id, name, imgsrc and level as Strings, each null until set.
 */
package com.dorravik.net114.po;

/**
 * One product category, from MsgCategoryListRes.
 */
public class CategoryItem {
	private String id;
	private String name;
	private String imgsrc;
	/**
	 * level is text; comparing levels numerically needs a parse by the caller.
	 */
	private String level;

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
	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
}
