/*
 * Turns a successful response into ProductCategoryItem records, one per <item> element found
 * anywhere under the root, each with typeid and name.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.ProductCategoryItem;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgCategoryKeyRes extends MsgResponse{
	public List<ProductCategoryItem> itemlist= new LinkedList<ProductCategoryItem>();
	@Override
	public String parsexml(Element e_root)
	{
		super.parsexml(e_root);		
		// Any status other than 200 returns getStatus() before the list is touched, so a fresh
		// object keeps an empty itemlist.
		if(!status.equals("200"))  return getStatus();;
		NodeList nodes;
		nodes = e_root.getElementsByTagName("item");
		for (int i = 0; i < nodes.getLength(); ++i){
			Element e_item;
			Node node = nodes.item(i);
			// Nodes from getElementsByTagName("item") are elements named item, so this test passes
			// for each one; each match is appended, so repeated parses accumulate.
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("item")){
				e_item = (Element) node;
				ProductCategoryItem item= new ProductCategoryItem();
				item.setTypeid(e_item.getAttribute("typeid"));
				item.setName(e_item.getAttribute("name"));
				itemlist.add(item);
			}
		}
		return status;
	}
}
