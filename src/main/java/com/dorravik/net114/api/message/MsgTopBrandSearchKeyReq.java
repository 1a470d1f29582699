/*
 * Builds one page of the brand ranking, filtered by key, quarter, area and category, with all
 * values sent as strings.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * One page of the brand ranking.
 */
public class MsgTopBrandSearchKeyReq extends MsgRequest {
	private String key = "";
	/**
	 * Sent as given; it is not checked against the names returned by MsgTopBrandQuarterRes.
	 */
	private String quarter = "";
	/**
	 * An empty area or category id still produces its element.
	 */
	private String areaid = "";
	private String typeid = "";
	private String pageno = "";
	private String pagesize = "";

	public MsgTopBrandSearchKeyReq() {
		this.func = CommandCode.TOP_BRAND_SEARCHKEY;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// Six values follow timestamp and checkcode in this order: key, quarter, areaid, typeid,
		// pageno, pagesize; each is escaped, and any reordering here moves values into other
		// elements.
		return String.format(CommandFormat.TOP_BRAND_SEARCHKEY, timestamp, checkcode,
				escape(key), escape(quarter), escape(areaid), escape(typeid), escape(pageno), escape(pagesize));
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setQuarter(String quarter) {
		this.quarter = quarter;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public void setPageno(String pageno) {
		this.pageno = pageno;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}
}
