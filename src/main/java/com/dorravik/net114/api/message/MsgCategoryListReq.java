/*
 * Builds the request for the sub-categories of a product category, given by typeid and optionally
 * narrowed by key.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Sub-categories of a product category.
 */
public class MsgCategoryListReq extends MsgRequest {
	private String typeid = "";
	/**
	 * Left empty when unset, so the request still carries an empty key element.
	 */
	private String key = "";

	public MsgCategoryListReq() {
		this.func = CommandCode.CATEGORY_LIST;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// typeid comes before key; the arguments fill the template in this order.
		return String.format(CommandFormat.CATEGORY_LIST, timestamp, checkcode,
				escape(typeid), escape(key));
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
