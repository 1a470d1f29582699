/*
 * Builds the summary request for one product, addressed by id.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Summary of a product.
 */
public class MsgProductIntroductReq extends MsgRequest {
	private String id = "";

	/**
	 * func and timestamp are set before makeCheckcode is called, so it runs with both in place.
	 */
	public MsgProductIntroductReq() {
		this.func = CommandCode.PRODUCT_INTRODUCT;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		return String.format(CommandFormat.PRODUCT_INTRODUCT, timestamp, checkcode,
				escape(id));
	}

	public void setId(String id) {
		this.id = id;
	}
}
