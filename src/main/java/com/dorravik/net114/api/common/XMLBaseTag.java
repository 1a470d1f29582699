/*
 * Element and attribute names for the exchanged XML. TAG_HEADER, TAG_REQUEST, TAG_FUNC,
 * TAG_TIMESTAMP and TAG_CHECKCODE are built into every CommandFormat template, so changing one
 * alters every request.
 */
package com.dorravik.net114.api.common;

public class XMLBaseTag {
    public final static String TAG_HEADER = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

    public final static String TAG_REQUEST = "request";

    public final static String TAG_RESPONSE = "response";

    public final static String TAG_FUNC = "func";
    public final static String TAG_TIMESTAMP = "timestamp";
    public final static String TAG_CHECKCODE = "checkcode";


    public final static String TAG_STATUS = "status";
    public final static String TAG_INFO = "info";
    public final static String TAG_ITEMS = "items";
    public final static String TAG_ITEM = "item";

    /**
     * CommandFormat writes its pageno and pagesize tags as literals, so renaming these leaves
     * request bodies unchanged.
     */
    public final static String TAG_PAGENO = "pageno";
    public final static String TAG_PAGESIZE = "pagesize";
    public final static String TAG_PAGECOUNT = "pagecount";
    public final static String TAG_COUNT = "count";

    public final static String TAG_TYPE = "type";
}
