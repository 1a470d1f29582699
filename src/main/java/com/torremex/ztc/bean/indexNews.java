/*
 * Holds one headline's id, text and ico as Strings through plain accessors, each null until its
 * setter runs.
 */
package com.torremex.ztc.bean;

/**
 * One headline of the home page news list (MsgIndexNewsRes): text holds the title and ico the
 * image address.
 */
public class indexNews {
	private String id;
	private String text;
	private String ico;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getIco() {
		return ico;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}
}
