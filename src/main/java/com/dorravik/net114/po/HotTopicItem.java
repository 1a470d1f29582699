/*
 * Holds one topic's id, title, content, publish_time, spname and back_count as Strings set one by
 * one.
 */
package com.dorravik.net114.po;

/**
 * One topic of the topic hall, from MsgBlogHotTopicRes.
 */
public class HotTopicItem {
	private String id;
	private String title;
	private String content;
	/**
	 * Kept as the text given, with no date parsing.
	 */
	private String publish_time;
	private String spname;
	/**
	 * A String, so sorting on it directly is text order where "10" comes before "9"; parse it
	 * first for numeric order.
	 */
	private String back_count;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPublish_time() {
		return publish_time;
	}
	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}
	public String getSpname() {
		return spname;
	}
	public void setSpname(String spname) {
		this.spname = spname;
	}
	public String getBack_count() {
		return back_count;
	}
	public void setBack_count(String back_count) {
		this.back_count = back_count;
	}
}
