/*
 * Builds one page of a product search from a key, category, area and paging values, all sent as
 * strings.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * One page of a product search.
 */
public class MsgCategorySearchProductReq extends MsgRequest {
	private String key = "";
	/**
	 * Both ids are passed as given; an empty value still produces its element.
	 */
	private String typeid = "";
	private String areaid = "";
	private String pageno = "";
	private String pagesize = "";

	public MsgCategorySearchProductReq() {
		this.func = CommandCode.CATEGORY_SEARCH_PRODUCT;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// Five values follow timestamp and checkcode in this order: key, typeid, areaid, pageno,
		// pagesize; reordering them here moves values into other elements.
		return String.format(CommandFormat.CATEGORY_SEARCH_PRODUCT, timestamp, checkcode,
				escape(key), escape(typeid), escape(areaid), escape(pageno), escape(pagesize));
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public void setPageno(String pageno) {
		this.pageno = pageno;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}
}
