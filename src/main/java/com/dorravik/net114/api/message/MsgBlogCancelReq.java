/*
 * Builds the request that ends a follow link with a company, from spid and type, stamped with
 * func, timestamp and checkcode at construction.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Stops following a company or removes a fan.
 */
public class MsgBlogCancelReq extends MsgRequest {
	private String spid = "";
	private String type = "";

	public MsgBlogCancelReq() {
		this.func = CommandCode.BLOG_CANCEL;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// spid comes before type here, the reverse of MsgBlogAttentionUserReq; the arguments fill
		// the BLOG_CANCEL placeholders in exactly this order.
		return String.format(CommandFormat.BLOG_CANCEL, timestamp, checkcode,
				escape(spid), escape(type));
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public void setType(String type) {
		this.type = type;
	}
}
