/*
 * Builds one page of a company search from a search key and paging values, stamped at
 * construction.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * One page of a company search.
 */
public class MsgBlogSearchSPReq extends MsgRequest {
	/**
	 * An empty key is sent as an empty element; this class does not refuse it.
	 */
	private String key = "";
	private String pageno = "";
	private String pagesize = "";

	public MsgBlogSearchSPReq() {
		this.func = CommandCode.BLOG_SEARCH_SP;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// key, pageno and pagesize fill the template in this order; each is escaped, so a key
		// holding & is sent as &amp;.
		return String.format(CommandFormat.BLOG_SEARCH_SP, timestamp, checkcode,
				escape(key), escape(pageno), escape(pagesize));
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setPageno(String pageno) {
		this.pageno = pageno;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}
}
