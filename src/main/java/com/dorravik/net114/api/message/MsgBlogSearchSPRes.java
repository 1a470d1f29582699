/*
 * Parses a search response into a list of SpInfoItem records plus a total count and a page count.
 * parsexml first lets the superclass read the status, and on any status other than 200 it returns
 * getStatus() at once. Otherwise the root's first child must be <items>, whose count and pagecount
 * attributes are read, and then each <item> element's attributes are copied into a new SpInfoItem.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.SpInfoItem;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgBlogSearchSPRes extends MsgResponse {
	private int count;
	private int pagecount;
	public List<SpInfoItem> itemlist= new LinkedList<SpInfoItem>();
	@Override
			public String parsexml(Element e_root)
			{
				super.parsexml(e_root);		
				if(!this.status.equals("200"))  
				{
					return getStatus();
				}
				Node n_root = e_root;
				// Only the very first child node is tested, so whitespace before <items> is a text
				// node named #text and leads to the 303 return.
				Node n_items = n_root.getFirstChild();  
				if(!n_items.getNodeName().equals("items"))
				{
					// response body does not start with <items>
					return "303";
				}
				// A missing count or pagecount attribute reads as an empty string, and parseInt
				// then throws NumberFormatException.
				count=Integer.parseInt(((Element)n_items).getAttribute("count"));
				pagecount = Integer.parseInt(((Element)n_items).getAttribute("pagecount"));
				NodeList nodes;
				// getElementsByTagName searches all descendants in document order, not just the
				// children of <items>; itemlist is never cleared, so a second parse appends to the
				// first.
				nodes = e_root.getElementsByTagName("item");
				for (int i = 0; i < nodes.getLength(); ++i){
					Element e_item;
					Node node = nodes.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("item")){
						e_item = (Element) node;
						SpInfoItem item= new SpInfoItem();
						item.setSpid(e_item.getAttribute("spid"));
						item.setSpname(e_item.getAttribute("spname"));
						item.setHqua(e_item.getAttribute("ishqua"));
						item.setAuth(e_item.getAttribute("isauth"));
						item.setPay(e_item.getAttribute("ispay"));
						item.setProduct_list(e_item.getAttribute("product_list"));
						item.setPhone(e_item.getAttribute("phone"));
						item.setImg(e_item.getAttribute("logosrc"));
						item.setContactor(e_item.getAttribute("contactor"));
						itemlist.add(item);
					}
				}
				return status;
			};
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getPagecount() {
		return pagecount;
	}
	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}
}
