/*
 * Builds the paged request for industry topics; it carries only pageno and pagesize besides the
 * stamp set in the constructor.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * One page of the industry topics.
 */
public class MsgBlogIndustryInfoReq extends MsgRequest {
	private String pageno = "";
	private String pagesize = "";

	/**
	 * Timestamp and checkcode are fixed when the object is made, so a request built early and sent
	 * later keeps its first timestamp.
	 */
	public MsgBlogIndustryInfoReq() {
		this.func = CommandCode.BLOG_INDUSTRY_INFO;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		return String.format(CommandFormat.BLOG_INDUSTRY_INFO, timestamp, checkcode,
				escape(pageno), escape(pagesize));
	}

	public void setPageno(String pageno) {
		this.pageno = pageno;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}
}
