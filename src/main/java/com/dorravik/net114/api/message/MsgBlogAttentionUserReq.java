/*
 * Builds the request for the follow lists of a company; type picks the direction and spid the
 * company, and both go into the template after timestamp and checkcode.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Companies followed by (type "0") or following (type "1") a company.
 */
public class MsgBlogAttentionUserReq extends MsgRequest {
	/**
	 * Any string is sent; this class does not limit the value to "0" or "1".
	 */
	private String type = "";
	private String spid = "";

	public MsgBlogAttentionUserReq() {
		this.func = CommandCode.BLOG_ATTENTION_USER;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		return String.format(CommandFormat.BLOG_ATTENTION_USER, timestamp, checkcode,
				escape(type), escape(spid));
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}
}
