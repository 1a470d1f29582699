/*
 * Builds the request for one page of a topic list; type picks the list, and pageno and pagesize
 * pick the page.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * One page of the hot (type "0"), industry ("1") or own ("2") topics.
 */
public class MsgBlogHotTopicReq extends MsgRequest {
	/**
	 * Any string is sent as given; values other than "0", "1" and "2" are not rejected here.
	 */
	private String type = "";
	private String pageno = "";
	private String pagesize = "";

	public MsgBlogHotTopicReq() {
		this.func = CommandCode.BLOG_HOT_TOPIC;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// type, pageno and pagesize fill the template in this order after timestamp and checkcode.
		return String.format(CommandFormat.BLOG_HOT_TOPIC, timestamp, checkcode,
				escape(type), escape(pageno), escape(pagesize));
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPageno(String pageno) {
		this.pageno = pageno;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}
}
