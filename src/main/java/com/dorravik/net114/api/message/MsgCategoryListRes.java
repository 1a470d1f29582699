/*
 * Collects category entries from a successful response: each <item> element below the root becomes
 * a CategoryItem with id, name, imgsrc and level, kept in itemlist in document order.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.CategoryItem;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgCategoryListRes extends MsgResponse {
	/*
	 * <response status="200">
	 * <item id="" name="" imgsrc="" level=""/>
		</response>
	 */
	public List<CategoryItem> itemlist= new LinkedList<CategoryItem>();

	@Override
	public String parsexml(Element e_root)
	{
		super.parsexml(e_root);		
		// A non-200 status returns getStatus() without reading any items.
		if(!status.equals("200"))  return getStatus();;
		NodeList nodes;
		nodes = e_root.getElementsByTagName("item");
		for (int i = 0; i < nodes.getLength(); ++i){
			Element e_item;
			Node node = nodes.item(i);
			// An attribute that the item lacks is stored as an empty string, because getAttribute
			// returns that for absent attributes.
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("item")){
				e_item = (Element) node;
				CategoryItem item= new CategoryItem();
				item.setId(e_item.getAttribute("id"));
				item.setName(e_item.getAttribute("name"));
				item.setImgsrc(e_item.getAttribute("imgsrc"));	
				item.setLevel(e_item.getAttribute("level"));		
				// itemlist is never cleared, so parsing a second response on the same object
				// appends to the first list.
				itemlist.add(item);
			}
		}
		return status;
	}
}
