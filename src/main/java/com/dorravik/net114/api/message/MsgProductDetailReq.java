/*
 * Builds the request for a detail page address, giving an item id and a type that chooses between
 * products and news.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Address of the detail page of a product, or of a news item (infoType "news"); infoType is sent
 * as info_type.
 */
public class MsgProductDetailReq extends MsgRequest {
	private String id = "";
	/**
	 * Left empty when unset; this class does not default it to any type.
	 */
	private String infoType = "";

	public MsgProductDetailReq() {
		this.func = CommandCode.PRODUCT_DETAIL;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// id comes first, then infoType.
		return String.format(CommandFormat.PRODUCT_DETAIL, timestamp, checkcode,
				escape(id), escape(infoType));
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}
}
