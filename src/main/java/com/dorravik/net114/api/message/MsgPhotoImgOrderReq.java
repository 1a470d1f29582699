/*
 * Builds the photo_imgorder request: an XML body with two item elements, the source entry first
 * and the target second, each with an id and an orderno attribute. The constructor fixes the
 * timestamp and derives the check code from it, so setters called later change only the item
 * attributes.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgPhotoImgOrderReq extends MsgRequest {
	
	/**
	 * 相册源id
	 */
	private String src_id;
	
	/**
	 * 相册的最后序号
	 */
	private String src_orderno;
	
	/**
	 * 目标相册id
	 */
	private String des_id;
	
	/**
	 * 相册的最后序号
	 */
	private String des_orderno;
	
	public MsgPhotoImgOrderReq() {
		this.func = "photo_imgorder";
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// Both items use the same element and attribute names, so the source and target roles are
		// carried only by their order in the body.
		String body = String.format(
				"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<request func=\"photo_imgorder\" timestamp=\"%s\" checkcode=\"%s\"><item id=\"%s\" orderno=\"%s\"/>" +
				"<item id=\"%s\" orderno=\"%s\"/></request>"
				, timestamp, checkcode, escapeXml(src_id), escapeXml(src_orderno), escapeXml(des_id), escapeXml(des_orderno));
		return body;
	}

	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// Ampersand is replaced first so the entities added by later steps are not escaped again;
		// done last, "<" would become "&lt;" and then "&amp;lt;". A null value is returned as is.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	public String getSrc_id() {
		return src_id;
	}

	public void setSrc_id(String src_id) {
		this.src_id = src_id;
	}

	public String getSrc_orderno() {
		return src_orderno;
	}

	public void setSrc_orderno(String src_orderno) {
		this.src_orderno = src_orderno;
	}

	public String getDes_id() {
		return des_id;
	}

	public void setDes_id(String des_id) {
		this.des_id = des_id;
	}

	public String getDes_orderno() {
		return des_orderno;
	}

	public void setDes_orderno(String des_orderno) {
		this.des_orderno = des_orderno;
	}
}
