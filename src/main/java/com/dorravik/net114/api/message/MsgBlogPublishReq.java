/*
 * Builds the request that publishes a post; the post text is its only field and is escaped before
 * it goes into the template.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Publishes a micro-blog post.
 */
public class MsgBlogPublishReq extends MsgRequest {
	private String content = "";

	public MsgBlogPublishReq() {
		this.func = CommandCode.BLOG_PUBLISH;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// Text such as "5 > 3" is sent as "5 &gt; 3", so it cannot break the surrounding XML.
		return String.format(CommandFormat.BLOG_PUBLISH, timestamp, checkcode,
				escape(content));
	}

	public void setContent(String content) {
		this.content = content;
	}
}
