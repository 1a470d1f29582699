/*
 * Reads a custom_supplier reply into SupplierItem objects. A status other than "200" is returned
 * without touching itemlist; otherwise each descendant item element yields one entry with id,
 * spname, productlist, contactor and phone.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.SupplierItem;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgCustomSupplierRes extends MsgResponse
{
	public List<SupplierItem> itemlist=new LinkedList<SupplierItem>();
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
					SupplierItem item=new SupplierItem();
					
					// getAttribute yields an empty string for an absent attribute, so a missing
					// field is stored as "" rather than null.
					item.setId(e_item.getAttribute("id"));					
			        item.setSpname(e_item.getAttribute("spname"));
			        item.setProductlist(e_item.getAttribute("productlist"));
			        item.setContactor(e_item.getAttribute("contactor"));
			        item.setPhone(e_item.getAttribute("phone"));
			        itemlist.add(item);
				}
			}
		}
		return this.status;
	}

}
