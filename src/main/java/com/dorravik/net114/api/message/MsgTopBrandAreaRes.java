/*
 * Turns a status-200 response into a list of TopBrandAreaItem objects, one per item element, each
 * holding that element's name and areaid attributes; any other status returns getStatus() and
 * leaves itemlist as it was.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.TopBrandAreaItem;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgTopBrandAreaRes extends MsgResponse
{
	/**
	 * Items are appended and never cleared here, so calling parsexml twice on one object leaves
	 * the second response's items after the first.
	 */
	public List<TopBrandAreaItem> itemlist = new LinkedList<TopBrandAreaItem>();

	public String parsexml(Element e_root)
	{
		super.parsexml(e_root);
		if(status.equals("200"))
		{
			NodeList nodes = e_root.getElementsByTagName("item");
			for(int i=0;i<nodes.getLength();i++)
			{
				Node node = nodes.item(i);
				if(node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("item"))
				{
					Element e_item = (Element)node;
					TopBrandAreaItem item = new TopBrandAreaItem();
					item.setName(e_item.getAttribute("name"));
					item.setAreaid(e_item.getAttribute("areaid"));
					itemlist.add(item);
				}
			}
			return status;
		}
		return getStatus();
	}
}
