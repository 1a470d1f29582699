/*
 * Builds the blog_st_info request, sending the stored spid inside a spid element.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgBlogSTInfoReq extends MsgRequest {
	/**
	 * Defaults to the empty string, so an unset spid is sent as an empty element rather than the
	 * text "null".
	 */
	private String spid = "";

	public MsgBlogSTInfoReq() {
		this.func = "blog_st_info";
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		String template = "<?xml version=\"1.0\" encoding=\"utf-8\"?><request func=\"blog_st_info\" timestamp=\"%s\" checkcode=\"%s\"><spid>%s</spid></request>";
		String xml = String.format(template, this.timestamp, this.checkcode,
				this.spid);
		return xml;
	}

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

}
