/*
 * Collects string constants used as command codes, grouped under headings for brands, users,
 * categories, photos, companies, products, suppliers, user history and the blog area. The class
 * holds only public static final String fields and no methods, so other code reads the values
 * directly. Each value is normally the field name in lower case, such as USER_LOGIN holding
 * user_login; UpdateCompany and PHOTO_MOVEING are the exceptions.
 */
package com.dorravik.net114.api.common;

/**
 * Since each field is a compile-time constant, javac copies its value into every class that reads
 * it; after changing a value, those classes must be recompiled as well.
 */
public class CommandCode {
	/**营销版品牌**/
	public static final String BRAND_PROTECT="brand_protect";//品牌护航
	/**
	 * No two fields in the class share a value, so each code picks out one field; a new field
	 * needs a string not already used.
	 */
	public static final String BRAND_QUERY_STATUS="brand_query_status";//品牌过户
	public static final String BRAND_REG="brand_reg";//品牌
	
	//百强品牌
	public static final String TOP_BRAND_AREA="top_brand_area";//获取地区
	public static final String TOP_BRAND_QUERY_AREAID="top_brand_query_areaid";//列表
	public static final String TOP_BRAND_QUARTE="top_brand_quarte";//季度
	public static final String TOP_BRAND_TYPEINFO="top_brand_typeinfo";//分类
	public static final String TOP_BRAND_VOTE="top_brand_vote";//投票
	public static final String TOP_BRAND_SEARCHKEY="top_brand_searchkey";//关键字
	public static final String TOP_BRAND_DETAIL="top_brand_detail";//详情
	
	
	/**
	 * Mixed-case name, and the value drops the underscore: updatecompany rather than
	 * update_company.
	 */
	public static final String UpdateCompany="updatecompany"; 
	
	/**服务器**/
	public static final String BASE_SERVERINFO="base_serverinfo"; //服务器

	/**用户**/
	public static final String USER_REG="user_reg";//用户注册
	/**
	 * The only value in the class starting with reg_, though it sits among the user_ codes.
	 */
	public static final String REG_CK_USERNAME="reg_ck_username";
	public static final String USER_CHECKCODE="user_checkcode"; //用户注册检测验证吗
	public static final String USER_LEAVEWORDS="user_leavewords";//用户留言
	public static final String USER_LEAVEWORDS_DETAIL="user_leavewords_detail";//留言详情
	public static final String USER_LOGIN="user_login";//用户登陆
	public static final String USER_ADVISE="user_advise";//供应商建议
	

	
	/**分类**/
	public static final String CATEGORY_KEY="category_key"; //故别关键字 公司产品等
	public static final String CATEGORY_LIST="category_list"; //分类列表(行业和推广)
	public static final String CATEGORY_SEARCH_PRODUCT="category_search_product"; // 根据分类搜索产品
	
	
	/**明计已审核的**/
	public static final String ADVERTISE_IMGLIST="advertise_imglist"; //查询企业已审核的图集	
	public static final String HOT_AREA="hot_area"; // 当前定位下的热门城市
	
	
	/**企业图片**/
	public static final String PHOTO_LIST="photo_list"; //企业图片类别列表
	/**
	 * Category codes such as photo_del and image codes such as photo_delimg differ only by the img
	 * fragment.
	 */
	public static final String PHOTO_IMGORDER="photo_imgorder"; //照片排序
	public static final String PHOTO_IMGLIST="photo_imglist"; //图片列表
	public static final String PHOTO_UPLOADIMG="photo_uploadimg"; //照片上传
	public static final String PHOTO_EDITIMG_TITLE="photo_editimg_title"; //照片标题上传
	public static final String PHOTO_DELIMG="photo_delimg"; //照片删除
	/**
	 * The name reads MOVEING but the value is photo_moveimg; only the value is the code itself.
	 */
	public static final String PHOTO_MOVEING="photo_moveimg"; //照片移动
	public static final String PHOTO_EDIT="photo_edit"; //照片分类编辑
	public static final String PHOTO_DEL="photo_del"; //照片分类删除
	public static final String PHOTO_ORDER="photo_order"; //照片分类排序
	public static final String PHOTO_ADD="photo_add"; //照片分类添加
	
		
	/**公司**/
	public static final String COMPANY="company";//公司推广页
	public static final String COMPANY_INFO="company_info";//公司信息
	public static final String APPVERSION="appversion";//最新版本
	
	/**其他**/
	public static final String INDEX_NEWS="index_news"; //当前首页新闻列表
	
	/**产品**/
	public static final String PRODUCT_DETAIL="product_detail";//产品详情页
	public static final String PRODUCT_INTRODUCT="product_introduct";//获取产品特点
	public static final String PRODUCT_CONTACT_INFO="product_contact_info";//获取联系人信息
	public static final String PRODUCT_MAP_INFO="product_map_info";//获取该产品地图位置信息
	/**
	 * The favoliten spelling appears in four values, here and in the later custom_ and sp_ groups;
	 * the codes must keep it exactly as written.
	 */
	public static final String PRODUCT_ADD_FAVOLITEN="product_add_favoliten";//收藏产品
	public static final String PRODUCT_ASK_PRICE="product_ask_price";//一键比价
	
	/**供应商**/
	public static final String CUSTOM_SUPPLIER="custom_supplier"; //供应商联系信息接口
	public static final String CUSTOM_SUPPLIER_KEYS="custom_supplier_keys"; //关键字公司接口
	
	/**用户**/
	public static final String CUSTOM_BUY_INFO="custom_buy_info"; //浏览记录缩略图
	/**
	 * This is the second group under the user heading; grouping does not affect the values, and
	 * most of these start with custom_.
	 */
	public static final String CUSTOM_BUY_DETAILINFO="custom_buy_detailinfo"; //浏览记录详细接口
	public static final String CUSTOM_SEARCH_KEY="custom_search_key"; //搜关键字信息接口
	public static final String CUSTOM_GET_KEYS="custom_get_keys"; //获取搜集关键字接口
	public static final String CUSTOM_SERVICE_PROVIDER="custom_service_provider"; //服务端自动添加供应商浏览接口
	public static final String CUSTOM_BROWSER_PRODUCT="custom_browser_product"; //添加产品至浏览器
	public static final String CUSTOM_SERVICE_KEYS="custom_service_keys"; //添加关键字基本操作
	public static final String CUSTOM_CALL_ENTERPRISE="custom_call_enterprise";//联系企业（拨打电话）
	/**
	 * One of only three values starting with syn_, the others being syn_productbrowse and
	 * syn_search_key.
	 */
	public static final String SYN_CALL_ENTERPRISE="syn_call_enterprise";//同步联系过的企业
	public static final String CUSTOM_PRODUCT_FAVOLITEN="custom_product_favoliten";//产品收藏夹
	public static final String CUSTOM_ENTERPRISE_FAVOLITEN="custom_enterprise_favoliten";//商家收藏夹
	public static final String SYN_PRODUCTBROWSE="syn_productbrowse";//同步产品浏览记录到服务器
	public static final String SYN_SEARCH_KEY="syn_search_key";//同步搜集关键字到服务器
	
	/**商家**/
	public static final String BLOG_ANSWER_TOPIC_LIST = "blog_answer_topic_list"; // 厅答复列表
	public static final String BLOG_ANSWER_TOPIC = "blog_answer_topic"; // 厅回复
	public static final String BLOG_ADD_TOPIC = "blog_add_topic"; // 添加话题
	public static final String BLOG_CANCEL = "blog_cancel"; // 取消关注
	public static final String BLOG_ATTENTION_USER = "blog_attention_user";
	public static final String BLOG_LIST = "blog_list"; // 话厅列表
	public static final String BLOG_HOT_TOPIC = "blog_hot_topic";
	public static final String BLOG_INDUSTRY_INFO="blog_industry_info"; //话题行业列表
	public static final String BLOG_ADDINDUSTRY_ATTENTION="blog_addindustry_attention"; //添加关注
	public static final String BLOG_DELINDUSTRY_ATTENTION="blog_delindustry_attention"; //删除关注
	public static final String BLOG_GETINDUSTRY_ATTENTION="blog_getindustry_attention"; //获取行业关注
	
	public static final String BLOG_ADDSP_ATTENTION="blog_addsp_attention";//添加服务商关注
	public static final String BLOG_SEARCH_SP="blog_search_sp";//根据关键字查询服务商
	
	public static final String BLOG_PUBLISH="blog_publish";//发表话题
	public static final String BLOG_DEL="blog_del";
	
	public static final String BLOG_ST_INFO="blog_st_info"; // 话厅
	
	/**联系记录**/
	public static final String SP_PRODUCT_LIST="sp_product_list";
	/**
	 * Like SP_PRODUCT_LIST above, every value under this heading starts with sp_.
	 */
	public static final String SP_PHOTO_LIST="sp_photo_list";
	public static final String SP_PHOTO_IMGLIST="sp_photo_imglist";
	public static final String SP_ADD_FAVOLITEN="sp_add_favoliten";//收藏企业
	public static final String SP_DETAIL = "sp_detail";
	public static final String SP_PRIVATE_MSG="sp_private_msg";//联系商家私信


}
