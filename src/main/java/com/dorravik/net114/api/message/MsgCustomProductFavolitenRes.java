/*
 * Parses a successful response into ProductFavolitenItem records, one per <item> element under the
 * root, each copying id, imgsrc, content, spname, brand, isauth, ispay and spid.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.ProductFavolitenItem;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgCustomProductFavolitenRes extends MsgResponse {
	public List<ProductFavolitenItem> itemlist= new LinkedList<ProductFavolitenItem>();
	@Override
			public String parsexml(Element e_root)
			{
				super.parsexml(e_root);		
				// A non-200 status returns getStatus() before any item is read.
				if(!status.equals("200"))  return getStatus();;
				NodeList nodes;
				nodes = e_root.getElementsByTagName("item");
				for (int i = 0; i < nodes.getLength(); ++i){
					Element e_item;
					Node node = nodes.item(i);
					// getElementsByTagName matches at any depth, so nested <item> elements are
					// also collected, in document order.
					if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("item")){
						e_item = (Element) node;
						ProductFavolitenItem item= new ProductFavolitenItem();
						item.setId(e_item.getAttribute("id"));
						item.setImgsrc(e_item.getAttribute("imgsrc"));
						item.setContent(e_item.getAttribute("content"));
						item.setSpname(e_item.getAttribute("spname"));
						item.setBrand(e_item.getAttribute("brand"));
						item.setIsauth(e_item.getAttribute("isauth"));
						item.setIspay(e_item.getAttribute("ispay"));
						item.setSpid(e_item.getAttribute("spid"));
						// The list is never reset, so reusing one object for a second response
						// appends to the earlier results.
						itemlist.add(item);
					}
				}
				return status;
			}
}
