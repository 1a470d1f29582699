/*
 * Builds the blog_delindustry_attention request, sending the ids string as a single element.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgBlogDelIndustryAttentionReq extends MsgRequest {
	private String ids;

	public MsgBlogDelIndustryAttentionReq() {
		this.func = "blog_delindustry_attention";
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		String template = "<?xml version=\"1.0\" encoding=\"utf-8\"?><request func=\"blog_delindustry_attention\" timestamp=\"%s\" checkcode=\"%s\"><ids>%s</ids></request>";
		// ids is sent exactly as stored and unescaped. Any list format it carries is up to the
		// caller, and a never-set value is sent as "null".
		String xml = String.format(template, this.timestamp, this.checkcode,
				this.ids);
		return xml;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

}
