/*
 * When the status is 200, turns every item element under the root into a TopBrandTypeItem holding
 * id, name, level and iscity; any other status returns getStatus() and adds nothing.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.TopBrandTypeItem;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgTopBrandTypeInfoRes extends MsgResponse
{
	/**
	 * Entries are only appended, so the list keeps items from earlier parsexml calls on the same
	 * object; an attribute an item lacks is stored as the empty string getAttribute returns.
	 */
	public List<TopBrandTypeItem> itemlist = new LinkedList<TopBrandTypeItem>();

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
					TopBrandTypeItem item = new TopBrandTypeItem();					
					item.setId(e_item.getAttribute("id"));
					item.setName(e_item.getAttribute("name"));					
					item.setLevel(e_item.getAttribute("level"));
					item.setIscity(e_item.getAttribute("iscity"));
					itemlist.add(item);
				}
			}
			return status;
		}
		return getStatus();
	}
}
