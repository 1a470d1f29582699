/*
 * Fixed table that translates integer network task IDs into lower-case command strings. Each ID is
 * a public int constant, and a static initializer puts each paired string into one private HashMap
 * when the class is first loaded. getCommandCodeFromTaskID is the only read path. Adding a task
 * takes two steps, a new constant and a matching put. The new value must differ from every
 * existing one, because a repeated key would replace the earlier string.
 */
package com.torremex.ztc.service;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 网络任务ID
 * 
 */
public class TaskID {

    /**
     * Keyed by the boxed task ID constants and written only inside the static initializer. The
     * language guarantees that class initialization finishes before another thread can use the
     * class, so lookups see every entry. The map is mutable, so any later put would change the
     * results for all callers.
     */
    private static Map<Integer, String> commandRepository = new HashMap<Integer, String>();

    /**
     * The values match the map keys used below, so a caller can pass either the constant or its
     * literal number; getCommandCodeFromTaskID(1) and getCommandCodeFromTaskID(BASE_SERVERINFO)
     * both return base_serverinfo.
     */
    public static final int BASE_SERVERINFO = 1;
    public static final int SYN_CALL_ENTERPRISE = 2;
    public static final int SYN_PRODUCTBROWSE = 3;
    public static final int SYN_SEARCH_KEY = 4;
    /**
     * The PHOTO_ constants take the contiguous block 5 to 15. Like the other prefix groups, this
     * block is put into the map in the same order it is declared here.
     */
    public static final int PHOTO_LIST = 5;
    public static final int PHOTO_ADD = 6;
    public static final int PHOTO_EDIT = 7;
    public static final int PHOTO_DEL = 8;
    public static final int PHOTO_IMGLIST = 9;
    public static final int PHOTO_UPLOADIMG = 10;
    public static final int PHOTO_DELIMG = 11;
    public static final int PHOTO_MOVEING = 12;
    public static final int PHOTO_EDITIMG_TITLE = 13;
    public static final int PHOTO_ORDER = 14;
    public static final int PHOTO_IMGORDER = 15;
    public static final int CUSTOM_SUPPLIER = 16;
    public static final int CUSTOM_SUPPLIER_KEYS = 17;
    public static final int CUSTOM_SERVICE_PROVIDER = 18;
    public static final int CUSTOM_SERVICE_KEYS = 19;
    public static final int CUSTOM_BUY_INFO = 20;
    public static final int CUSTOM_BUY_DETAILINFO = 21;
    public static final int CUSTOM_PRODUCT_FAVOLITEN = 22;
    public static final int CUSTOM_ENTERPRISE_FAVOLITEN = 23;
    public static final int CUSTOM_CALL_ENTERPRISE = 24;
    public static final int CUSTOM_BROWSER_PRODUCT = 25;
    public static final int CUSTOM_SEARCH_KEY = 26;
    public static final int TOP_BRAND_AREA = 27;
    public static final int TOP_BRAND_QUARTE = 28;
    public static final int TOP_BRAND_VOTE = 29;
    public static final int TOP_BRAND_TYPEINFO = 30;
    public static final int TOP_BRAND_SEARCHKEY = 31;
    public static final int TOP_BRAND_DETAIL = 32;
    public static final int CATEGORY_LIST = 33;
    public static final int CATEGORY_KEY = 34;
    public static final int CATEGORY_SEARCH_PRODUCT = 35;
    /**
     * PRODUCT_ constants take 36 to 40; PRODUCT_MAP_INFO is declared much later at 86, so related
     * tasks are not always numbered together.
     */
    public static final int PRODUCT_INTRODUCT = 36;
    public static final int PRODUCT_DETAIL = 37;
    public static final int PRODUCT_CONTACT_INFO = 38;
    public static final int PRODUCT_ASK_PRICE = 39;
    public static final int PRODUCT_ADD_FAVOLITEN = 40;
    public static final int HOT_AREA = 41;
    public static final int BRAND_QUERY_STATUS = 42;
    public static final int BRAND_REG = 43;
    public static final int BRAND_PROTECT = 44;
    public static final int SP_DETAIL = 45;
    public static final int SP_PHOTO_LIST = 46;
    public static final int SP_PHOTO_IMGLIST = 47;
    public static final int SP_PRODUCT_LIST = 48;
    public static final int SP_ADD_FAVOLITEN = 49;
    /**
     * USER_ constants occupy 50 to 55 and APPVERSION follows at 56; their map strings are the same
     * words in lower case, so 50 yields user_login.
     */
    public static final int USER_LOGIN = 50;
    public static final int USER_REG = 51;
    public static final int USER_CHECKCODE = 52;
    public static final int USER_LEAVEWORDS = 53;
    public static final int USER_LEAVEWORDS_DETAIL = 54;
    public static final int USER_ADVISE = 55;
    public static final int APPVERSION = 56;
    public static final int BLOG_ST_INFO = 57;
    public static final int BLOG_PUBLISH = 58;
    public static final int BLOG_LIST = 59;
    public static final int BLOG_DEL = 60;
    public static final int BLOG_ATTENTION_USER = 61;
    public static final int BLOG_SEARCH_SP = 62;
    public static final int BLOG_ADDSP_ATTENTION = 63;
    public static final int BLOG_CANCEL = 64;
    public static final int BLOG_HOT_TOPIC = 65;
    public static final int BLOG_ANSWER_TOPIC = 66;
    public static final int BLOG_ANSWER_TOPIC_LIST = 67;
    public static final int BLOG_ADD_TOPIC = 68;
    public static final int BLOG_INDUSTRY_INFO = 69;
    public static final int BLOG_ADDINDUSTRY_ATTENTION = 70;
    public static final int BLOG_GETINDUSTRY_ATTENTION = 71;
    public static final int BLOG_DELINDUSTRY_ATTENTION = 72;
    /**
     * Ends the gap-free run that starts at 1. The next constant is 80, so 74 through 79 have no
     * entry and the lookup returns null for them.
     */
    public static final int TOP_BRAND_QUERY_AREAID = 73;//根据品牌编号查询所属区域
    public static final int CUSTOM_GET_KEYS = 80;//根据用户id和类型，取已注册的搜索关键字
    public static final int SP_PRIVATE_MSG = 81;//业务留言
    public static final int INDEX_NEWS = 82; //头条
    public static final int REG_CK_USERNAME = 83; //检测注册的时候，用户名是否被使用
    public static final int COMPANY = 84; //按省份取公司列表 (支持分页)
    public static final int COMPANY_INFO = 85; //公司的详细信息
    public static final int PRODUCT_MAP_INFO = 86; //产品的详细信息(百度地图)
    public static final int INDEX_NEWS_ID = 87; //头条 按 id
    /**
     * 88 is the highest ID; any larger value, zero or a negative number finds no entry and yields
     * null.
     */
    public static final int ADVERTISE = 88; //到焦点图
 
    static {
	// Runs once at class initialization and stores one string per constant. HashMap.put replaces
	// the value when a key repeats, so two constants with equal numbers would leave only the later
	// string. Every number shown here is distinct, so each put adds a new entry.
	commandRepository.put(BASE_SERVERINFO, "base_serverinfo");
	commandRepository.put(SYN_CALL_ENTERPRISE, "syn_call_enterprise");
	commandRepository.put(SYN_PRODUCTBROWSE, "syn_productbrowse");
	commandRepository.put(SYN_SEARCH_KEY, "syn_search_key");
	commandRepository.put(PHOTO_LIST, "photo_list");
	commandRepository.put(PHOTO_ADD, "photo_add");
	commandRepository.put(PHOTO_EDIT, "photo_edit");
	commandRepository.put(PHOTO_DEL, "photo_del");
	commandRepository.put(PHOTO_IMGLIST, "photo_imglist");
	commandRepository.put(PHOTO_UPLOADIMG, "photo_uploadimg");
	commandRepository.put(PHOTO_DELIMG, "photo_delimg");
	// The string is photo_moveimg, not a lower-cased copy of the constant name PHOTO_MOVEING, so
	// the string cannot be derived from the name.
	commandRepository.put(PHOTO_MOVEING, "photo_moveimg");
	commandRepository.put(PHOTO_EDITIMG_TITLE, "photo_editimg_title");
	commandRepository.put(PHOTO_ORDER, "photo_order");
	commandRepository.put(PHOTO_IMGORDER, "photo_imgorder");
	commandRepository.put(CUSTOM_SUPPLIER, "custom_supplier");
	commandRepository.put(CUSTOM_SUPPLIER_KEYS, "custom_supplier_keys");
	commandRepository.put(CUSTOM_SERVICE_PROVIDER,
		"custom_service_provider");
	commandRepository.put(CUSTOM_SERVICE_KEYS, "custom_service_keys");
	commandRepository.put(CUSTOM_BUY_INFO, "custom_buy_info");
	commandRepository.put(CUSTOM_BUY_DETAILINFO, "custom_buy_detailinfo");
	commandRepository.put(CUSTOM_PRODUCT_FAVOLITEN,
		"custom_product_favoliten");
	commandRepository.put(CUSTOM_ENTERPRISE_FAVOLITEN,
		"custom_enterprise_favoliten");
	commandRepository.put(CUSTOM_CALL_ENTERPRISE, "custom_call_enterprise");
	commandRepository.put(CUSTOM_BROWSER_PRODUCT, "custom_browser_product");
	commandRepository.put(CUSTOM_SEARCH_KEY, "custom_search_key");
	commandRepository.put(TOP_BRAND_AREA, "top_brand_area");
	commandRepository.put(TOP_BRAND_QUARTE, "top_brand_quarte");
	commandRepository.put(TOP_BRAND_VOTE, "top_brand_vote");
	commandRepository.put(TOP_BRAND_TYPEINFO, "top_brand_typeinfo");
	commandRepository.put(TOP_BRAND_SEARCHKEY, "top_brand_searchkey");
	commandRepository.put(TOP_BRAND_DETAIL, "top_brand_detail");
	commandRepository.put(CATEGORY_LIST, "category_list");
	commandRepository.put(CATEGORY_KEY, "category_key");
	commandRepository.put(CATEGORY_SEARCH_PRODUCT,
		"category_search_product");
	commandRepository.put(PRODUCT_INTRODUCT, "product_introduct");
	commandRepository.put(PRODUCT_DETAIL, "product_detail");
	commandRepository.put(PRODUCT_CONTACT_INFO, "product_contact_info");
	commandRepository.put(PRODUCT_ASK_PRICE, "product_ask_price");
	commandRepository.put(PRODUCT_ADD_FAVOLITEN, "product_add_favoliten");
	commandRepository.put(HOT_AREA, "hot_area");
	commandRepository.put(BRAND_QUERY_STATUS, "brand_query_status");
	commandRepository.put(BRAND_REG, "brand_reg");
	commandRepository.put(BRAND_PROTECT, "brand_protect");
	commandRepository.put(SP_DETAIL, "sp_detail");
	commandRepository.put(SP_PHOTO_LIST, "sp_photo_list");
	commandRepository.put(SP_PHOTO_IMGLIST, "sp_photo_imglist");
	commandRepository.put(SP_PRODUCT_LIST, "sp_product_list");
	commandRepository.put(SP_ADD_FAVOLITEN, "sp_add_favoliten");
	commandRepository.put(USER_LOGIN, "user_login");
	commandRepository.put(USER_REG, "user_reg");
	commandRepository.put(USER_CHECKCODE, "user_checkcode");
	commandRepository.put(USER_LEAVEWORDS, "user_leavewords");
	commandRepository.put(USER_LEAVEWORDS_DETAIL, "user_leavewords_detail");
	commandRepository.put(USER_ADVISE, "user_advise");
	commandRepository.put(APPVERSION, "appversion");
	commandRepository.put(BLOG_ST_INFO, "blog_st_info");
	commandRepository.put(BLOG_PUBLISH, "blog_publish");
	commandRepository.put(BLOG_LIST, "blog_list");
	commandRepository.put(BLOG_DEL, "blog_del");
	commandRepository.put(BLOG_ATTENTION_USER, "blog_attention_user");
	commandRepository.put(BLOG_SEARCH_SP, "blog_search_sp");
	commandRepository.put(BLOG_ADDSP_ATTENTION, "blog_addsp_attention");
	commandRepository.put(BLOG_CANCEL, "blog_cancel");
	commandRepository.put(BLOG_HOT_TOPIC, "blog_hot_topic");
	commandRepository.put(BLOG_ANSWER_TOPIC, "blog_answer_topic");
	commandRepository.put(BLOG_ANSWER_TOPIC_LIST,
		"blog_answer_topic_list");
	commandRepository.put(BLOG_ADD_TOPIC, "blog_add_topic");
	commandRepository.put(BLOG_INDUSTRY_INFO, "blog_industry_info");
	commandRepository.put(BLOG_ADDINDUSTRY_ATTENTION, "blog_addindustry_attention");
	commandRepository.put(BLOG_GETINDUSTRY_ATTENTION, "blog_getindustry_attention");
	commandRepository.put(BLOG_DELINDUSTRY_ATTENTION, "blog_delindustry_attention");
	commandRepository.put(TOP_BRAND_QUERY_AREAID, "top_brand_query_areaid");
	commandRepository.put(CUSTOM_GET_KEYS, "custom_get_keys");
	commandRepository.put(SP_PRIVATE_MSG, "sp_private_msg");
	commandRepository.put(INDEX_NEWS, "index_news");
	commandRepository.put(REG_CK_USERNAME, "reg_ck_username");
	commandRepository.put(COMPANY, "company");
	commandRepository.put(COMPANY_INFO, "company_info");
	commandRepository.put(PRODUCT_MAP_INFO, "product_map_info");
	// ADVERTISE (88) maps to advertise_imglist, which differs from the constant name; renaming
	// constants never changes what a lookup returns, only the strings here do.
	commandRepository.put(ADVERTISE, "advertise_imglist");
    }

    /**
     * Plain map read: the int argument is boxed to an Integer key and the stored string is
     * returned unchanged, or null when no put used that number. Unknown IDs never throw, so
     * callers must handle the null; for example 5 returns photo_list and 75 returns null.
     */
    public static String getCommandCodeFromTaskID(int taskID) {
	return commandRepository.get(taskID);
    }

}
