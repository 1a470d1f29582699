/*
 * Holds one entry of a buy demand list as four Strings set one by one, each null until set.
 */
package com.dorravik.net114.po;

/**
 * One buy demand of the list, from MsgCustomBuyInfoRes.
 */
public class BuyInfoItem {
	private String id;
	private String title;
	private String publisher;
	/**
	 * Stored as text; ordering entries by time means comparing these Strings unless callers parse
	 * them.
	 */
	private String publish_time;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPublisher() {
		return publisher;
	}
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
	public String getPublish_time() {
		return publish_time;
	}
	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}
}
