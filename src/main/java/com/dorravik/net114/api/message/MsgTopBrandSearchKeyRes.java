/*
 * Parses a paged search result: with status 200 and an items element as the root's first child, it
 * records that element's count, pagecount and type attributes and appends a TopBrandItem for every
 * item element in the document. If the first child has another name it returns 303, while status
 * itself stays 200. Other statuses go back through getStatus() with nothing changed.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.TopBrandItem;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgTopBrandSearchKeyRes extends MsgResponse
{
	private int count;
	private int pagecount;
	private String type;

	public List<TopBrandItem> itemlist = new LinkedList<TopBrandItem>();

	public String parsexml(Element e_root)
	{
		super.parsexml(e_root);

		if (status.equals("200"))
		{
			Node n_root = e_root;
			Node n_items = n_root.getFirstChild();
			if (n_items.getNodeName().equals("items"))
			{
				// getAttribute gives an empty string for a missing attribute, so a missing or
				// non-numeric count or pagecount makes parseInt throw NumberFormatException before
				// any item is read.
				count = Integer.parseInt(((Element) n_items).getAttribute("count"));
				pagecount = Integer.parseInt(((Element) n_items).getAttribute("pagecount"));
				type = ((Element) n_items).getAttribute("type");

				NodeList nodes = e_root.getElementsByTagName("item");
				for (int i = 0; i < nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("item"))
					{
						Element e_item = (Element) node;
						TopBrandItem item = new TopBrandItem();
						item.setId(e_item.getAttribute("id"));
						item.setName(e_item.getAttribute("name"));
						item.setOrderno(e_item.getAttribute("orderno"));
						// The percent attribute is stored through setProcent.
						item.setProcent(e_item.getAttribute("percent"));
						item.setTypeid(e_item.getAttribute("typeid"));
						item.setTypename(e_item.getAttribute("typename"));
						item.setIsvote(e_item.getAttribute("isvote"));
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

	public int getPagecount()
	{
		return pagecount;
	}

	public void setPagecount(int pagecount)
	{
		this.pagecount = pagecount;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}
}
