/*
 * When the status is 200, copies the content, spname, contactor, phone, mobile and email
 * attributes of a leave-words item element into one LeavewordsDetail.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.LeavewordsDetail;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MsgUserLeavewordsDetailRes extends MsgResponse
{
	public LeavewordsDetail item = new LeavewordsDetail();
	
	public String parsexml(Element e_root)
	{
		super.parsexml(e_root);
		if(status.equals("200"))
		{
			// Only the root's first child is checked, and it must be an element named item;
			// otherwise item keeps its defaults and the 200 status is still returned.
			Node n_item = e_root.getFirstChild();
			if (n_item.getNodeType() == Node.ELEMENT_NODE && n_item.getNodeName().equals("item"))
			{
				item.setContent(((Element)n_item).getAttribute("content"));
				item.setSpname(((Element)n_item).getAttribute("spname"));
				item.setContactor(((Element)n_item).getAttribute("contactor"));
				item.setPhone(((Element)n_item).getAttribute("phone"));
				item.setMobile(((Element)n_item).getAttribute("mobile"));
				item.setEmail(((Element)n_item).getAttribute("email"));
			}
 
			return status;
		}
		return getStatus();
	}
}
