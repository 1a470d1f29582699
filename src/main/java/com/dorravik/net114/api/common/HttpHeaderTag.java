/*
 * Header name constants; MSI and Size are not standard HTTP header names.
 */
package com.dorravik.net114.api.common;

public class HttpHeaderTag {
    public final static String TAG_Auth = "Authorization";
    public final static String TAG_UserAgent = "User-Agent";
    public final static String TAG_ContentType = "ContentType";
    public final static String TAG_MSI = "MSI";
    public final static String TAG_SIZE = "Size";
}
