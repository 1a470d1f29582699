/*
 * Turns a successful service provider response into SupplierItem records, one per <item> element
 * under the root, with id, spname, productlist, contactor and phone.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.SupplierItem;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgCustomServiceRes  extends MsgResponse {
	public List<SupplierItem> itemlist= new LinkedList<SupplierItem>();
	@Override
			public String parsexml(Element e_root)
			{
				super.parsexml(e_root);		
				// Any status but 200 returns getStatus() with itemlist left untouched.
				if(!status.equals("200"))  return getStatus();;
				NodeList nodes;
				nodes = e_root.getElementsByTagName("item");
				for (int i = 0; i < nodes.getLength(); ++i){
					Element e_item;
					Node node = nodes.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("item")){
						e_item = (Element) node;
						SupplierItem item= new SupplierItem();
						item.setId(e_item.getAttribute("id"));
						item.setSpname(e_item.getAttribute("spname"));
						// The attribute read here is productlist, with no underscore, unlike
						// product_list in the search responses.
						item.setProductlist(e_item.getAttribute("productlist"));
						item.setContactor(e_item.getAttribute("contactor"));
						item.setPhone(e_item.getAttribute("phone"));
						itemlist.add(item);
					}
				}
				return status;
			}
}
