/*
 * Parses a hot_area reply into HotAreaItem entries with areaid and name; any status other than
 * "200" is returned before the list is touched.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.HotAreaItem;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgHotAreaRes extends MsgResponse
{
	public List<HotAreaItem> itemlist=new LinkedList<HotAreaItem>();
	@Override
	public String parsexml(Element e_root)
	{
		super.parsexml(e_root);
		if (!this.status.equals("200"))
		{
			return this.getStatus();
		}
		
		// getElementsByTagName searches all descendants in document order, so item elements are
		// collected at any depth, not only as direct children of the root.
		NodeList nodes = e_root.getElementsByTagName("item");
		for(int i=0;i<nodes.getLength();i++)
		{
			Node node = nodes.item(i);			
			if(node.getNodeType() == Node.ELEMENT_NODE)
			{
				if(node.getNodeName().equals("item"))
				{
					Element e_item = (Element)node;					
			        HotAreaItem item=new HotAreaItem();
			        item.setAreaid(e_item.getAttribute("areaid"));
			        item.setName(e_item.getAttribute("name"));			       	
			        itemlist.add(item);
				}
			}
		}
		return this.status;
	}

}
