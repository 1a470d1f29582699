/*
 * Builds the blog_getindustry_attention request, which needs no parameters beyond the timestamp
 * and checkcode.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgBlogGetIndustryAttentionReq extends MsgRequest {
	public MsgBlogGetIndustryAttentionReq() {
		this.func = "blog_getindustry_attention";
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		String template = "<?xml version=\"1.0\" encoding=\"utf-8\"?><request func=\"blog_getindustry_attention\" timestamp=\"%s\" checkcode=\"%s\"></request>";
		String xml = String.format(template, this.timestamp, this.checkcode);
		return xml;
	}
}
