/*
 * Converts a successful buy info response into BuyInfoItem records, one per <item> element
 * anywhere under the root, each holding id, title, publisher and publish_time.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.BuyInfoItem;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgCustomBuyInfoRes  extends MsgResponse {
	public List<BuyInfoItem> itemlist= new LinkedList<BuyInfoItem>();
	@Override
			public String parsexml(Element e_root)
			{
				super.parsexml(e_root);		
				// On any other status, itemlist stays as it was and getStatus() is returned.
				if(!status.equals("200"))  return getStatus();;
				NodeList nodes;
				nodes = e_root.getElementsByTagName("item");
				for (int i = 0; i < nodes.getLength(); ++i){
					Element e_item;
					Node node = nodes.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("item")){
						e_item = (Element) node;
						BuyInfoItem item= new BuyInfoItem();
						item.setId(e_item.getAttribute("id"));
						item.setTitle(e_item.getAttribute("title"));
						item.setPublisher(e_item.getAttribute("publisher"));
						item.setPublish_time(e_item.getAttribute("publish_time"));
						// Items keep document order; a response with no <item> elements yields an
						// empty list and still returns 200.
						itemlist.add(item);
					}
				}
				return status;
			}
}
