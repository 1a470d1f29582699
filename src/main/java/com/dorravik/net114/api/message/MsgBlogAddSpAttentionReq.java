/*
 * Builds the blog_addsp_attention request from a spid and a type, each sent in its own element.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgBlogAddSpAttentionReq extends MsgRequest {
	private String spid;
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public MsgBlogAddSpAttentionReq() {
		this.func = "blog_addsp_attention";
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		String template = "<?xml version=\"1.0\" encoding=\"utf-8\"?><request func=\"blog_addsp_attention\" timestamp=\"%s\" checkcode=\"%s\"><spid>%s</spid><type>%s</type></request>";
		// The argument order must follow the template: timestamp, checkcode, spid, then type.
		// Swapping spid and type would send each value in the other's element.
		String xml = String.format(template, this.timestamp, this.checkcode,
				this.spid,this.type);
		return xml;
	}

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}
}
