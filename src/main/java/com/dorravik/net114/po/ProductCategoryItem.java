/*
 * Receives a category's typeid and name through setters, both Strings that start as null.
 */
package com.dorravik.net114.po;

/**
 * One category found by key, from MsgCategoryKeyRes.
 */
public class ProductCategoryItem {
	private String typeid;
	private String name;

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public void setName(String name) {
		this.name = name;
	}
}
