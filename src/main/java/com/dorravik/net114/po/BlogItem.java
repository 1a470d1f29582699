/*
 * Holds one post's fields as Strings, each null until its setter runs; no field is derived from
 * another.
 */
package com.dorravik.net114.po;

/**
 * One micro-blog post, from MsgBlogListRes.
 */
public class BlogItem {
	private String id;
	private String content;
	/**
	 * Text as given; any date parsing or formatting for display happens outside this class.
	 */
	private String publish_time;
	private String spid;
	private String spname;

	public String getId() {
		return id;
	}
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
	public void setSpid(String spid) {
		this.spid = spid;
	}
	public String getSpname() {
		return spname;
	}
	public void setSpname(String spname) {
		this.spname = spname;
	}
}
