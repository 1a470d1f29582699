/*
 * Builds a price inquiry to a company, carrying the company id and name, the sender's name,
 * contact person, phone, and the message title and text.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Price inquiry to a company.
 */
public class MsgProductAskPriceReq extends MsgRequest {
	private String spid = "";
	private String spname = "";
	private String name = "";
	private String contactor = "";
	/**
	 * Any text is sent; the phone number is not checked for format.
	 */
	private String phone = "";
	private String title = "";
	private String content = "";

	public MsgProductAskPriceReq() {
		this.func = CommandCode.PRODUCT_ASK_PRICE;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// Seven values follow timestamp and checkcode in this order: spid, spname, name,
		// contactor, phone, title, content; each is escaped, so a title like "A&B" goes out as
		// "A&amp;B".
		return String.format(CommandFormat.PRODUCT_ASK_PRICE, timestamp, checkcode,
				escape(spid), escape(spname), escape(name), escape(contactor), escape(phone), escape(title), escape(content));
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public void setSpname(String spname) {
		this.spname = spname;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContactor(String contactor) {
		this.contactor = contactor;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
