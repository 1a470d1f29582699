/*
 * Parses a leave-words list. With status 200 and an items element as the root's first child, it
 * stores the count attribute and appends a LeaveWordItem for each item element. With another first
 * child it returns 303 while status stays 200, and other statuses return getStatus().
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.LeaveWordItem;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgUserLeavewordsRes extends MsgResponse
{

	private int count;
	public List<LeaveWordItem> itemlist = new LinkedList<LeaveWordItem>();

	public String parsexml(Element e_root)
	{
		super.parsexml(e_root);
		if(status.equals("200"))
		{
			Node n_root = e_root;
			Node n_items = n_root.getFirstChild();
			if(n_items.getNodeName().equals("items"))
			{
				// count is read before any item, so an absent or non-numeric attribute makes
				// parseInt throw and no items are added; count is the server's value, not
				// itemlist.size().
				count = Integer.parseInt(((Element)n_items).getAttribute("count"));
				
				NodeList nodes = e_root.getElementsByTagName("item");
				for(int i=0;i<nodes.getLength();i++)
				{
					Node node = nodes.item(i);
					if(node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("item"))
					{
						Element e_item = (Element)node;
						LeaveWordItem item = new LeaveWordItem();
						item.setId(e_item.getAttribute("id"));
						item.setTitle(e_item.getAttribute("title"));
						item.setPublisher(e_item.getAttribute("publisher"));
						item.setPublish_time(e_item.getAttribute("publish_time"));
						item.setIsread(e_item.getAttribute("isread"));
						itemlist.add(item);
					}
				}
			}
			else
			{
				return "303";
			}
			return status;
		}
		return getStatus();
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}
	
}
