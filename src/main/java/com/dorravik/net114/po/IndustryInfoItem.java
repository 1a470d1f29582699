/*
 * Receives one industry topic's id, content, publish_time and spname through setters, storing each
 * String as given with no checks.
 */
package com.dorravik.net114.po;

/**
 * One industry topic, from MsgBlogIndustryInfoRes.
 */
public class IndustryInfoItem {
	private String id;
	private String content;
	private String publish_time;
	private String spname;

	public void setId(String id) {
		this.id = id;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}
	public void setSpname(String spname) {
		this.spname = spname;
	}
}
