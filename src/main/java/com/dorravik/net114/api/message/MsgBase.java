/*
 * Shared base of requests and replies, holding the func name and the helper that escapes request
 * values before they go into XML element text.
 */
package com.dorravik.net114.api.message;

/**
 * Common part of every request and response: the func name of the call.
 */
public abstract class MsgBase {
	protected String func;

	public String getFunc() {
		return func;
	}

	/**
	 * Escapes a value for element text of a request; null stays null and is written as "null".
	 */
	protected static String escape(String value) {
		if (value == null) {
			return null;
		}
		// & must be replaced first, or the &lt; made next would become &amp;lt;; for example a<b&c
		// becomes a&lt;b&amp;c, and quotes are left as they are.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
