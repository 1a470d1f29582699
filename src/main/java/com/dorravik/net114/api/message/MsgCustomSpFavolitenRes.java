/*
 * Turns a status-checked XML reply into SpFavolitenItem objects. After the base class parses the
 * root, a status other than "200" is returned at once. Otherwise every descendant item element
 * becomes one entry in itemlist, copied attribute by attribute, and the status is returned.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.SpFavolitenItem;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgCustomSpFavolitenRes extends MsgResponse
{
	/**
	 * Only parsexml fills this list and nothing clears it, so a second parse on the same object
	 * appends to it.
	 */
	public List<SpFavolitenItem> itemlist=new LinkedList<SpFavolitenItem>();
	@Override
	public String parsexml(Element e_root)
	{
		super.parsexml(e_root);
		if (!this.status.equals("200"))
		{
			return this.getStatus();
		}
		
		NodeList nodes = e_root.getElementsByTagName("item");
		for(int i=0;i<nodes.getLength();i++)
		{
			Node node = nodes.item(i);			
			if(node.getNodeType() == Node.ELEMENT_NODE)
			{
				if(node.getNodeName().equals("item"))
				{
					Element e_item = (Element)node;				
					SpFavolitenItem item=new SpFavolitenItem();
					
					item.setSpid(e_item.getAttribute("spid"));					
			        item.setSpname(e_item.getAttribute("spname"));
			        item.setCreate_time(e_item.getAttribute("create_time"));			       
			        item.setProduct_list(e_item.getAttribute("product_list"));			     
			        item.setType(e_item.getAttribute("type"));
			        item.setBrand(e_item.getAttribute("brand"));
			        item.setIsauth(e_item.getAttribute("isauth"));
			        item.setIspay(e_item.getAttribute("ispay"));
			        itemlist.add(item);
				}
			}
		}
		return this.status;
	}
	

}
