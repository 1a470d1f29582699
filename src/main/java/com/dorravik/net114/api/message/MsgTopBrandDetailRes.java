/*
 * When the status is 200 and the root's first child is an element named item, fills one
 * TopBrandDetailInfo from that element's id, name, typeid, typename and orderno attributes.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.TopBrandDetailInfo;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MsgTopBrandDetailRes extends MsgResponse
{
	public TopBrandDetailInfo item = new TopBrandDetailInfo();

	public String parsexml(Element e_root)
	{
		super.parsexml(e_root);
		if(status.equals("200"))
		{
			// Only the first child node is checked; if it is a text node or has another name, item
			// keeps its defaults and the 200 status is still returned.
			Node n_item = e_root.getFirstChild();
			if(n_item.getNodeType() == Node.ELEMENT_NODE && n_item.getNodeName().equals("item"))
			{
				item.setId(((Element)n_item).getAttribute("id"));
				item.setName(((Element)n_item).getAttribute("name"));
				item.setTypeid(((Element)n_item).getAttribute("typeid"));
				item.setTypename(((Element)n_item).getAttribute("typename"));
				item.setOrderno(((Element)n_item).getAttribute("orderno"));
			}
			return status;
		}
		return getStatus();
	}
}
