/*
 * Builds a reply to a topic from the topic id and reply text, stamped with func, timestamp and
 * checkcode when the object is made.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Replies to a topic.
 */
public class MsgBlogAnswerTopicReq extends MsgRequest {
	private String id = "";
	private String content = "";

	public MsgBlogAnswerTopicReq() {
		this.func = CommandCode.BLOG_ANSWER_TOPIC;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// The arguments fill the template's placeholders in this order, so swapping id and content
		// would put each into the other's element.
		return String.format(CommandFormat.BLOG_ANSWER_TOPIC, timestamp, checkcode,
				escape(id), escape(content));
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
