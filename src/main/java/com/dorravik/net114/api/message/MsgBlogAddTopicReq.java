/*
 * Builds the XML that starts a topic: the constructor sets func, timestamp and checkcode, the
 * setters fill title and content, and getXml puts them into the BLOG_ADD_TOPIC template.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Starts a topic.
 */
public class MsgBlogAddTopicReq extends MsgRequest {
	/**
	 * Empty by default, so an unset title goes out as an empty element; a title set to null is
	 * written as the text null.
	 */
	private String title = "";
	private String content = "";

	public MsgBlogAddTopicReq() {
		this.func = CommandCode.BLOG_ADD_TOPIC;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		return String.format(CommandFormat.BLOG_ADD_TOPIC, timestamp, checkcode,
				escape(title), escape(content));
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
