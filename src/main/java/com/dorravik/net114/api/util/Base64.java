/*
 * Encodes bytes through the Android platform codec with one fixed flag.
 */
package com.dorravik.net114.api.util;

public class Base64 {

	/**
	 * Standard Base64 with padding and without line breaks, so the text can go into an XML element.
	 */
	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}
}
