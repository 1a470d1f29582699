/*
 * Parses a paged product search response into ProductItem records with a total count and a page
 * count. A non-200 status is returned as it is, and a first child not named items gives 303. The
 * <items> attributes fill count and pagecount, and every <item> element under the root becomes one
 * ProductItem appended to itemlist.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.ProductItem;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgCategorySearchProductRes extends MsgResponse {
	private int count;
	private int pagecount;
	public List<ProductItem> itemlist= new LinkedList<ProductItem>();
	@Override
			public String parsexml(Element e_root)
			{
				super.parsexml(e_root);		
				if(!this.status.equals("200"))  
				{
					return getStatus();
				}
				Node n_root = e_root;
				Node n_items = n_root.getFirstChild();  
				// The name is trimmed before the comparison, but a leading whitespace text node is
				// still named #text and so gives 303.
				if(!n_items.getNodeName().trim().equals("items"))
				{
					// response body does not start with <items>
					return "303";
				}
				// count has no default: a missing attribute reads as an empty string and parseInt
				// throws NumberFormatException.
				count=Integer.parseInt(((Element)n_items).getAttribute("count"));
				String attr_pagecount=((Element)n_items).getAttribute("pagecount");
				// getAttribute returns an empty string rather than null for a missing attribute,
				// so the empty check is the one that applies; a response without pagecount counts
				// as one page.
				if(attr_pagecount==null || attr_pagecount.equals(""))
				{
					pagecount =1;
				}
				else
				{
					// For example, pagecount="3" gives 3, while a non-numeric value still throws.
					pagecount = Integer.parseInt(((Element)n_items).getAttribute("pagecount"));
				}
				NodeList nodes;
				nodes = e_root.getElementsByTagName("item");
				for (int i = 0; i < nodes.getLength(); ++i){
					Element e_item;
					Node node = nodes.item(i);
					// Each item maps twelve attributes, with ishqua going to setHqua; any absent
					// attribute becomes an empty string.
					if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("item")){
						e_item = (Element) node;
						ProductItem item= new ProductItem();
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
						item.setPhone(e_item.getAttribute("phone"));				
						item.setHqua(e_item.getAttribute("ishqua"));					
						itemlist.add(item);
					}
				}
				return status;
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
