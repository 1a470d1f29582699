/*
 * Central store of shared constants: message, request and result codes, keys for SharedPreferences
 * files and Intent extras, storage paths and upload limits. Most values are fixed literals. The
 * two folder paths are built from the external storage directory when the class is first loaded.
 * The two upload limits are non-final statics, so any code can change them for every later reader.
 */
package com.torremex.ztc.constants;

import android.os.Environment;

/**
 * 常量管理类
 */
public class ConstantsMgr {

	/**
	 * String flags for adding or cancelling a favourite; SP_ADD_CONCERN and SP_CANCEL_CONCERN
	 * below reuse the same two values.
	 */
	public static final String PRODUCT_ADD_FAV = "0";
	public static final String PRODUCT_CANCEL_FAV = "1";

	/**
	 * Map message codes; POISEARCH, ERROR and FIRST_LOCATION share the numbers 1000 to 1002 with
	 * the first three RESULT_CODE constants, so a handler must know which group a value comes
	 * from.
	 */
	public static final int POISEARCH = 1000;
	public static final int MAP_MOVE = 999;
	public static final int FIRST_LOCATION = 1002;
	public static final int ERROR = 1001;
	/**
	 * Fixed keyword strings for the map place searches.
	 */
	public static final String MAP_SEARCH_BANK = "银行";
	public static final String MAP_SEARCH_HOSP = "医院";
	public static final String MAP_SEARCH_HOTEL = "酒店";
	public static final String MAP_SEARCH_CORP = "公司";
	public static final String MAP_SEARCH_REST = "餐饮";

	/**
	 * Request code for the voice recognition activity; it only has to differ from the other
	 * request codes used by the same activity.
	 */
	public static final int VOICE_RECOGNITION_REQUEST_CODE = 4321;// 话筒

	/**
	 * Result codes start at 1000, which keeps them apart from Activity.RESULT_OK (-1) and
	 * RESULT_CANCELED (0).
	 */
	public static final int RESULT_CODE_SEARCH_PRODUCT_4_CATEGEORIES = 1000;
	public static final int RESULT_CODE_SEARCH_PRODUCT_4_AREA = 1001;
	public static final int RESULT_CODE_VOTE_4_CITY = 1002;
	public static final int RESULT_CODE_INDUSTRY_BLOG_4_CATEGEORIES = 1003;
	public static final int RESULT_CODE_ADD_PHOTO_OK = 1004;
	public static final int RESULT_CODE_UPDATE_PHOTO_OK = 1005;

	/**
	 * Request codes 100 to 109, each value used once, so onActivityResult can tell which launch
	 * returned.
	 */
	public static final int REQ_CODE_SEARCH_PRODUCT_4_CATEGEORIES = 100;
	public static final int REQ_CODE_SEARCH_PRODUCT_4_AREA = 101;
	public static final int REQ_CODE_VOTE_4_CATEGEORIES = 102;
	public static final int REQ_CODE_VOTE_4_CITY = 103;
	public static final int REQ_CODE_ADD_INDUSTRY_4_CATEGEORIES = 104;
	public static final int REQ_CODE_ADD_PHOTO_LIB = 105;
	public static final int REQ_CODE_UPDATE_PHOTO_LIB = 106;
	public static final int REQ_CODE_NEW_HOT_TIPIC = 107;
	public static final int REQ_CODE_UPLOAD_PHOTO_IMG = 108;
	public static final int REQ_CODE_ADD_CONCERN_INDUSTRY = 109;

	/**
	 * 管理SharedPreferences保存本地时常量
	 */
	public static final String USER_DATA_CONF = "userDataConf"; // SharedPreferences文件名
	/**
	 * Keys inside the userDataConf preferences file.
	 */
	public static final String USER_SAVE_PWD = "savePwd";
	public static final String USER_NAME = "userName";
	public static final String USER_PASS = "pass";

	/**
	 * A separate preferences file name and the key for the stored location in it.
	 */
	public static final String SP_LOC = "sp_loc";
	public static final String SP_KEY_LOC = "key_loc";
	public static final String SP_ADD_CONCERN = "0";
	public static final String SP_CANCEL_CONCERN = "1";

	public static final int TYPE_BLOG_ATTENTION = 0;
	public static final int TYPE_BLOG_FANS = 1;

	/**
	 * Extra keys carrying an area or brand category name and id, plus those of the parent
	 * category.
	 */
	public final static String DATA_AREA_NAME = "data_area_name";
	public final static String DATA_AREA_ID = "data_area_id";
	public final static String DATA_TOP_BRAND_NAME = "data_top_brand_name";
	public final static String DATA_TOP_BRAND_ID = "data_top_brand_id";
	public final static String DATA_PARENT_TOP_BRAND_ID = "data_parent_top_brand_id";
	public final static String DATA_PARENT_TOP_BRAND_NAME = "data_parent_top_brand_name";

	public final static String HTTP_PARAM_USERNAME = "http_user_name"; // 请求参数用户的名字
	public final static String HTTP_PARAM_PASSWORD = "http_pass"; // 请求参数用户的密码
	public final static String HTTP_REQ_PARAMS = "http_req_params"; // 用网络访问时需要传的参数值
	public final static String LISTENER_INTERFACE = "listener_interface"; // 网络访问完成后的回调接口
	public final static String LOCAL_PARAM = "local_param"; // 本地参数Bean

	public final static String CURR_PHOTO_LIB_NAME = "curr_photo_lib_name"; // 当前相册名称(仅展示到界面)
	public final static String PHOTO_LIST = "photoList";

	/**
	 * The page size is kept as a string, ready to add as a request parameter; code needing a
	 * number must parse it.
	 */
	public final static String PAGE_SIZE = "10";

	/**
	 * Extra keys for values passed between screens; each string must match on the sending and
	 * receiving side, so change both together.
	 */
	public final static String PARAM_AREA_ID = "area_id";
	public final static String PARAM_AREA_NAME = "area_name";

	public final static String PARAM_INDUSTRY_NAME = "industry_name";
	public final static String PARAM_BRAND_TYPE_NAME = "brand_type_name";

	public final static String PARAM_COMPANY_ID = "company_id";
	public final static String PARAM_COMPANY_NAME = "company_name";

	public final static String PARAM_FROM = "from";
	public final static String PARAM_POS = "pos";
	public final static String PARAM_SEARCH_KEY = "search_key";

	public final static String PARAM_PRODUCT_ID = "product_id";
	public final static String PARAM_PRODUCT_NAME = "product_name";
	public final static String PARAM_PRODUCT_IMG_URL = "product_img_url";

	public final static String PARAM_TAB_TYPE = "tab_type";

	public final static String PARAM_TOPIC_ID = "topic_id";
	public final static String PARAM_TOPIC_NAME = "topic_name";

	public final static String PARAM_IS_FAV = "is_fav";
	public final static String PARAM_LEAVE_MSG_ID = "leave_msg_id";

	public final static String PARAM_IS_CITY = "is_city";

	public final static String PARAM_BUY_DEMAND_ID = "buy_demand_id";
	public final static String PARAM_BUY_DEMAND_TITLE = "buy_demand_title";

	public final static String PARAM_IS_SHOW_NEW_PHOTO_LIB = "is_show_new_photo_lib";

	public final static String PARAM_IS_SHOW_TITLE_BAR_COLOR = "is_show_title_bar_color";
	public final static String PARAM_IS_SHOW_TITLE_BAR = "is_show_title";

	public final static String PARAM_OCCASIONALLY_ENTERPRISE_NAME = "occasionally_company_name";

	public final static String PARAM_PHOTO_LIB_NAME = "lib_name";

	public static final String EXIT_ACTION = "exit";

	/**
	 * 通用/默认 其他 常量
	 */
	public final static String PARAM_TYPE_ID = "typeid";
	public final static String REFRESH_TYPE = "refresh_type";
	public final static String NEWS_ID = "news_id";
	public final static String SEARCH_TYPE = "search_type";

	/**
	 * Evaluated once at class load; the path does not follow later changes to external storage.
	 */
	public static final String APP_FOLDER = Environment
			.getExternalStorageDirectory().getPath() + "/NET114/";

	/**
	 * Repeats the base path instead of building on APP_FOLDER, so a change to one must be copied
	 * to the other.
	 */
	public static final String CAMERA_FOLDER = Environment
			.getExternalStorageDirectory().getPath() + "/NET114/Camera/";

	/** 上传文件限额 */
	public static long MAX_UPLOAD_FILE_SIZE = 400 * 1024;// 不能超过400K

	/**
	 * Limits are in bytes: 1000 * 1024 = 1,024,000 for certification uploads, against 400 * 1024 =
	 * 409,600 for ordinary ones.
	 */
	public static long CERT_MAX_UPLOAD_FILE_SIZE = 1000 * 1024;// 认证时不能超过1000K

}
