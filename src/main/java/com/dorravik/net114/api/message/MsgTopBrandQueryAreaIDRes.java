/*
 * When the status is 200, reads the text of the first areaid element anywhere under the root,
 * leaving areaid null if there is none; other statuses return getStatus().
 */
package com.dorravik.net114.api.message;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MsgTopBrandQueryAreaIDRes extends MsgResponse
{
	private String areaid;

	public String parsexml(Element e_root)
	{
		super.parsexml(e_root);
		if(status.equals("200"))
		{
			NodeList ns_areaid = e_root.getElementsByTagName("areaid");
			if(ns_areaid.getLength() < 1)
			{
				return status;
			}
			areaid = ns_areaid.item(0).getTextContent();
			return status;
		}
		return getStatus();
	}

	public String getAreaid()
	{
		return areaid;
	}

	public void setAreaid(String areaid)
	{
		this.areaid = areaid;
	}
	
}
