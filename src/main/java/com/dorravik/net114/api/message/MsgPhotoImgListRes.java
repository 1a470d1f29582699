/*
 * Parses a photo image list reply. After a "200" status, the root's first child must be the items
 * element. Its count and pagecount attributes are stored, and then each descendant item becomes a
 * PhotoImgItem in itemlist. Any other first child makes the method return "303" while status stays
 * unchanged.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.PhotoImgItem;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgPhotoImgListRes extends MsgResponse
{
	private int count;
	private int pagecount;	
	
	public List<PhotoImgItem> itemlist=new LinkedList<PhotoImgItem>();
	@Override
	public String parsexml(Element e_root)
	{
		super.parsexml(e_root);
		if (!this.status.equals("200"))
		{
			return this.getStatus();
		}
		
		Node n_root=e_root;
		// getFirstChild returns any node type, so whitespace text before items gives a node named
		// "#text" and leads to the "303" branch.
		Node n_items=n_root.getFirstChild();
		if (n_items.getNodeName().equals("items"))
		{
			// An absent or non-numeric count makes parseInt throw NumberFormatException.
			this.count=Integer.parseInt(((Element)n_items).getAttribute("count"));
			String attr_pagecount=((Element)n_items).getAttribute("pagecount");
			// A missing or empty pagecount defaults to 1: for example, pagecount="4" gives 4, and
			// no attribute gives 1.
			if (attr_pagecount==null || attr_pagecount.equals(""))
			{
				this.pagecount=1;
			}
			else
			{
				this.pagecount=Integer.parseInt(attr_pagecount);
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
						PhotoImgItem item=new PhotoImgItem();
						
						item.setId(e_item.getAttribute("id"));					
				        item.setTitle(e_item.getAttribute("title"));
				        item.setImgsrc(e_item.getAttribute("imgsrc"));
				        item.setOrderno(e_item.getAttribute("orderno"));
				        itemlist.add(item);
					}
				}
			}
		}		
		else
		{
			// first child of the response is not <items>
			return "303";			
		}
		return this.status;
		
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




}
