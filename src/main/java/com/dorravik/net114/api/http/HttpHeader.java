/*
 * Plain holder of the header values a request is sent with; content type and user agent are fixed
 * by their initializers and have no setters, so every request carries the same two.
 */
package com.dorravik.net114.api.http;

/**
 * Values of the http headers sent with every request (names in HttpHeaderTag).
 */
public class HttpHeader {
	private String contenttype = "text/xml";
	private String useragent = "Android";
	/**
	 * Stays null until its setter runs, like imei, size, username and password below, so a caller
	 * reading any of these must cope with null.
	 */
	private String authorization;
	private String imei;
	private String size;
	private String username;
	private String password;

	public String getContenttype() {
		return contenttype;
	}

	public String getUseragent() {
		return useragent;
	}

	public String getAuthorization() {
		return authorization;
	}

	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
