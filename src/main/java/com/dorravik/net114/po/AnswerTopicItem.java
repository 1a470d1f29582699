/*
 * Holds one reply's id, content, publish_time and spname as Strings, each null until its setter
 * runs.
 */
package com.dorravik.net114.po;

/**
 * One reply of a topic, from MsgBlogAnswerTopicListRes.
 */
public class AnswerTopicItem {
	private String id;
	private String content;
	/**
	 * Kept as the text given; nothing here parses it into a date.
	 */
	private String publish_time;
	private String spname;

	public void setId(String id) {
		this.id = id;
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
}
