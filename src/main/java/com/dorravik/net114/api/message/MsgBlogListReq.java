/*
 * Builds the paged request for posts, where type chooses between one company's posts, given by
 * spid, and those of followed companies.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * One page of the posts of a company (type "0") or of the followed companies (type "1").
 */
public class MsgBlogListReq extends MsgRequest {
	private String pageno = "";
	private String pagesize = "";
	/**
	 * Sent even when type is "1"; this class neither clears nor checks it.
	 */
	private String spid = "";
	private String type = "";

	public MsgBlogListReq() {
		this.func = CommandCode.BLOG_LIST;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// Four values follow timestamp and checkcode in this order: pageno, pagesize, spid, type.
		return String.format(CommandFormat.BLOG_LIST, timestamp, checkcode,
				escape(pageno), escape(pagesize), escape(spid), escape(type));
	}

	public void setPageno(String pageno) {
		this.pageno = pageno;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public void setType(String type) {
		this.type = type;
	}
}
