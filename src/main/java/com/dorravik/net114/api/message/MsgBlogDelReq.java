/*
 * Builds the delete request for a post, whose only field is the post id.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Deletes an own post.
 */
public class MsgBlogDelReq extends MsgRequest {
	/**
	 * Empty unless setId is called, in which case the request goes out with an empty id element.
	 */
	private String id = "";

	public MsgBlogDelReq() {
		this.func = CommandCode.BLOG_DEL;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		return String.format(CommandFormat.BLOG_DEL, timestamp, checkcode,
				escape(id));
	}

	public void setId(String id) {
		this.id = id;
	}
}
