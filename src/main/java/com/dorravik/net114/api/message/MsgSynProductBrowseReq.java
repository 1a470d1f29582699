package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgSynProductBrowseReq extends MsgRequest {
	private String productid;
	private String do_time;
	
	
	public String getProductid() {
		return productid;
	}


	public void setProductid(String productid) {
		this.productid = productid;
	}


	public String getDo_time() {
		return do_time;
	}


	public void setDo_time(String do_time) {
		this.do_time = do_time;
	}


	/**
	 * makeCheckcode must follow the timestamp assignment, since it parses the day and time digits
	 * from it.
	 */
	public MsgSynProductBrowseReq() {
		this.func = "syn_productbrowse";
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}


	@Override
	public String getXml() {
		String body = String.format(
				"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<request func=\"syn_productbrowser\" timestamp=\"%s\" checkcode=\"%s\">" +
				"<productid>%s</productid><do_time>%s</do_time></request>"
				, timestamp, checkcode, escapeXml(productid), escapeXml(do_time));
		return body;
	}

	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// Ampersand first keeps the later entities intact; null is returned unchanged.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
