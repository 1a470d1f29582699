/*
 * Parses the index news reply into indexNews objects when the status is "200"; otherwise it
 * returns that status and leaves itemlist as it was.
 */
package com.dorravik.net114.api.message;

import com.torremex.ztc.bean.indexNews;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgIndexNewsRes extends MsgResponse
{
	public List<indexNews> itemlist=new LinkedList<indexNews>();
	@Override
	public String parsexml(Element e_root)
	{
		super.parsexml(e_root);
		
		if (this.status.equals("200"))
		{
		
		
		NodeList nodes = e_root.getElementsByTagName("item");
		for(int i=0;i<nodes.getLength();i++)
		{
			Node node = nodes.item(i);			
			if(node.getNodeType() == Node.ELEMENT_NODE)
			{
				if(node.getNodeName().equals("item"))
				{
					Element e_item = (Element)node;						
					indexNews item=new indexNews();
					
					// The title attribute feeds setText and the img attribute feeds setIco; absent
					// attributes arrive as empty strings.
					item.setId(e_item.getAttribute("id"));					
					item.setText(e_item.getAttribute("title"));					
					item.setIco(e_item.getAttribute("img"));
					
			        itemlist.add(item);
				}
			}
		}
		}
		else
		{
			return this.getStatus();
		}		
		return this.status;
	}
}
