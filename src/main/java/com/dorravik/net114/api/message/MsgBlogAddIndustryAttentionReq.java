/*
 * Builds the blog_addindustry_attention request, sending the stored typeid inside a type element.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgBlogAddIndustryAttentionReq extends MsgRequest {
	private String typeid;

	public MsgBlogAddIndustryAttentionReq() {
		this.func = "blog_addindustry_attention";
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		String template = "<?xml version=\"1.0\" encoding=\"utf-8\"?><request func=\"blog_addindustry_attention\" timestamp=\"%s\" checkcode=\"%s\"><type>%s</type></request>";
		// typeid is inserted unescaped. If it was never set, the element holds the text "null".
		String xml = String.format(template, this.timestamp, this.checkcode,
				this.typeid);
		return xml;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

}
