/*
 * Takes one followed industry's id, type and subtype through setters; all three are Strings
 * starting as null.
 */
package com.dorravik.net114.po;

/**
 * One followed industry, from MsgBlogGetIndustryAttentionRes.
 */
public class IndustryAttentionItem {
	private String id;
	private String subtype;
	private String type;

	public void setId(String id) {
		this.id = id;
	}
	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}
	public void setType(String type) {
		this.type = type;
	}
}
