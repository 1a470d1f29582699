/*
 * Builds the photo_delimg request, whose single ids element carries the value set through setIds;
 * timestamp and checkcode are fixed in the constructor.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgPhotoDelImgReq extends MsgRequest
{
	private String ids;
	public MsgPhotoDelImgReq()
	{
		super();
		func="photo_delimg";		
		timestamp=DateUtil.getYYYYMMDDHHMMSS();		
		super.makeCheckcode();
	}
	
	@Override
	public String getXml()
	{
		String body;
		// ids is written verbatim into the element text, so an unset value appears as "null".
		body=String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<request func=\"photo_delimg\" timestamp=\"%s\" checkcode=\"%s\">" +
				"<ids>%s</ids>" +
				"</request>"
				, timestamp 
				, checkcode
				, ids
				);
		return body;
	}

	public String getIds()
	{
		return ids;
	}

	public void setIds(String ids)
	{
		this.ids = ids;
	}

}
