/*
 * Builds the request that adds a product to the favourites or removes it, from the product id and
 * a type.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Adds or removes (type "1") a favourite product; productid is sent as id.
 */
public class MsgProductAddFavolitenReq extends MsgRequest {
	private String productid = "";
	/**
	 * Sent as given; this class does not restrict it to particular values.
	 */
	private String type = "";

	public MsgProductAddFavolitenReq() {
		this.func = CommandCode.PRODUCT_ADD_FAVOLITEN;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// productid fills the first placeholder after timestamp and checkcode, then type.
		return String.format(CommandFormat.PRODUCT_ADD_FAVOLITEN, timestamp, checkcode,
				escape(productid), escape(type));
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setType(String type) {
		this.type = type;
	}
}
