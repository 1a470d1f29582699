package com.dorravik.net114.api.message;

import com.dorravik.net114.po.ProductItem;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgProductListRes extends MsgResponse {
	
	public List<ProductItem> itemlist;
	
	public MsgProductListRes() {
		itemlist = new LinkedList<ProductItem>();
	}
	
	private int count;
	
	/**
	 * 总页数
	 */
	private int pagecount;
	
	
	@Override
	public String parsexml(Element e_root) {
		super.parsexml(e_root);
		if(!status.equals("200")) {
			return this.getStatus();
		}
		{
			Node n_root = e_root;
			Node n_items = n_root.getFirstChild();
			// A first child with another name returns 303 instead of status and reads no items;
			// status itself keeps the value the base parse gave it.
			if(!n_items.getNodeName().equals("items")) {
				return "303";
			}
			// A missing count attribute reads as an empty string, so like any non-numeric value it
			// makes parseInt throw NumberFormatException.
			this.count = Integer.parseInt(((Element)n_items).getAttribute("count"));
			
		}
		// The search is not limited to children of items; item elements at any depth are
		// collected.
		NodeList nodes= e_root.getElementsByTagName("item");
		for(int i=0;i<nodes.getLength();i++) {
			Node node = nodes.item(i);
			if(node.getNodeType()==Node.ELEMENT_NODE && node.getNodeName().equals("item")) {
				Element e_item = (Element)node;
				ProductItem item = new ProductItem();
				item.setId(e_item.getAttribute("id"));
				item.setName(e_item.getAttribute("name"));
				item.setImgsrc(e_item.getAttribute("imgsrc"));
				item.setProduct_list(e_item.getAttribute("product_list"));
				item.setBrand(e_item.getAttribute("brand"));
				item.setIsauth(e_item.getAttribute("isauth"));
				item.setIspay(e_item.getAttribute("ispay"));
				item.setSpid(e_item.getAttribute("spid"));
				item.setSpname(e_item.getAttribute("spname"));
				item.setIsfav(e_item.getAttribute("isfav"));
				itemlist.add(item);
			}
		}
		return this.status;
	}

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
