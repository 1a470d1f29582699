/*
 * Holds the request body for every server call as a java.util.Formatter pattern. Each body is one
 * XML request element whose func attribute names the operation. Every pattern opens with the XML
 * header from XMLBaseTag, and its first two %s slots are the timestamp and checkcode attributes.
 * Any child element slots follow in document order. A caller fills a pattern with String.format,
 * passing timestamp, checkcode and then the child values in the same order, and the result is a
 * complete document. PHOTO_ORDER and PHOTO_IMGORDER have exactly two item slots, so one filled
 * body reorders exactly two entries. ADVERTISE_IMGLIST writes its header as a literal with the
 * same text as TAG_HEADER.
 */
package com.dorravik.net114.api.common;

/**
 * Every member is a public static final String built only from literals and XMLBaseTag constants,
 * so each is a compile-time constant that code using it must be rebuilt to pick up after a change.
 * String.format fills %s slots strictly by position, so the argument list must match the slot
 * count. Too few arguments throws MissingFormatArgumentException, and extra ones are silently
 * ignored. A null argument prints as the text null. Each argument's text is copied in as is:
 * percent signs inside arguments are not interpreted, and no XML escaping is applied.
 */
public class CommandFormat {
    //查询服务器信息
    public final static String BASE_SERVERINFO = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"base_serverinfo\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";
    
    
    //版本更新
    public final static String APP_VERSION = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"appversion\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<version>%s</version>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";
    //登录
    public final static String USER_LOGIN = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"user_login\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //客服留言
    public final static String USER_LEAVEWORDS = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"user_leavewords\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";


    //客服留言详情
    public final static String USER_LEAVEWORDS_DETAIL = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"user_leavewords_detail\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<id>%s</id>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";


    //添加客服留言
    public final static String USER_ADVISE = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"user_advise\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<title>%s</title>"
            + "<content>%s</content>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";


    //首页供应商信息
    public final static String CUSTOM_SUPPLIER = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"custom_supplier\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";
    //首页求购信息
    public final static String CUSTOM_BUY_INFO = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"custom_buy_info\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //首页服务商信息
    public final static String CUSTOM_SERVICE_PROVIDER = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"custom_service_provider\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";


    //求购详细信息
    public final static String CUSTOM_BUY_DETAILINFO = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"custom_buy_detailinfo\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<id>%s</id>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //特色商品列表
    public final static String CUSTOM_PRODUCT_FAVOLITEN = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"custom_product_favoliten\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";



    //特色企业列表
    public final static String CUSTOM_ENTERPRISE_FAVOLITEN = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"custom_enterprise_favoliten\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";


    //分类产品关键字
    public final static String CUSTOM_GET_KEYS = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"custom_get_keys\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<type>%s</type>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //按关键字查询供应商
    public final static String CUSTOM_SUPPLIER_KEYS = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"custom_supplier_keys\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<keys>%s</keys>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //按关键字查询服务商
    public final static String CUSTOM_SERVICE_KEYS = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"custom_service_keys\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<keys>%s</keys>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //关键字搜索
    public final static String CATEGORY_KEY = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"category_key\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<key>%s</key>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //产品分类列表
    public final static String CATEGORY_LIST = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"category_list\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<typeid>%s</typeid>"
            + "<key>%s</key>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //资讯列表
    public final static String INDEX_NEWS = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"news_list\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //广告
    public final static String ADVERTISE_IMGLIST = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"advertise_imglist\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";
    //搜索产品
    public final static String CATEGORY_SEARCH_PRODUCT = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"category_search_product\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<key>%s</key>"
            + "<typeid>%s</typeid>"
            + "<areaid>%s</areaid>"
            + "<pageno>%s</pageno>"
            + "<pagesize>%s</pagesize>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //热门地区
    public final static String HOT_AREA = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"hot_area\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<typeid>%s</typeid>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //品牌状态查询
    public final static String BRAND_QUERY_STATUS = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"brand_query_status\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<name>%s</name>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //品牌登记
    public final static String BRAND_REG = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"brand_reg\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<name>%s</name>"
            + "<reg_time>%s</reg_time>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //品牌保护证申请
    public final static String BRAND_PROTECT = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"brand_protect\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<name>%s</name>"
            + "<file>%s</file>"
            + "<encode>%s</encode>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";


    //企业详细页产品列表
    public final static String SP_PRODUCT_LIST = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"sp_product_list\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<spid>%s</spid>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";
    //企业详细信息
    public final static String SP_DETAIL = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"sp_detail\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<spid>%s</spid>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //企业收藏
    public final static String SP_ADD_FAVOLITEN = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"sp_add_favoliten\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<spid>%s</spid>"
            + "<type>%s</type>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //产品联系方式获取
    public final static String PRODUCT_CONTACT_INFO = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"product_contact_info\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<spid>%s</spid>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";
    //询价
    public final static String PRODUCT_ASK_PRICE = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"product_ask_price\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<spid>%s</spid>"
            + "<spname>%s</spname>"
            + "<name>%s</name>"
            + "<contactor>%s</contactor>"
            + "<phone>%s</phone>"
            + "<title>%s</title>"
            + "<content>%s</content>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";


    //获取产品详细界面
    public final static String PRODUCT_DETAIL = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"product_detail\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<id>%s</id>"
            + "<info_type>%s</info_type>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //产品收藏
    public final static String PRODUCT_ADD_FAVOLITEN = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"product_add_favoliten\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<id>%s</id>"
            + "<type>%s</type>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";


    //产品简介获取
    public final static String PRODUCT_INTRODUCT = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"product_introduct\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<id>%s</id>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //统计搜索次数
    public final static String SYN_SEARCH_KEY = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"syn_search_key\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<key>%s</key>"
            + "<do_time>%s</do_time>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //记录产品浏览记录
    public final static String SYN_PRODUCTBROWSER = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"syn_productbrowser\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<productid>%s</productid>"
            + "<do_time>%s</do_time>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //记录企业通话
    public final static String SYN_CALL_ENTERPRISE = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"syn_call_enterprise\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<spname>%s</spname>"
            + "<mobile>%s</mobile>"
            + "<spid>%s</spid>"
            + "<call_time>%s</call_time>"
            + "<type>%s</type>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //添加留言
    public final static String SP_PRIVATE_MSG = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"sp_private_msg\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<spid>%s</spid>"
            + "<title>%s</title>"
            + "<msg>%s</msg>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //相册信息列表
    public final static String SP_PHOTO_LIST = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"sp_photo_list\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<spid>%s</spid>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //相册图片列表
    public final static String SP_PHOTO_IMGLIST = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"sp_photo_imglist\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<spid>%s</spid>"
            + "<name>%s</name>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //企业概述
    public final static String CompanyInfo = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"sp_info\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";
    //企业概述修改
    public final static String UpdateCompany = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"sp_updateinfo\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<mobile>%s</mobile>"
            + "<spname>%s</spname>"
            + "<email>%s</email>"
            + "<contactor>%s</contactor>"
            + "<qq>%s</qq>"
            + "<address>%s</address>"
            + "<province>%s</province>"
            + "<city>%s</city>"
            + "<sex>%s</sex>"
            + "<photo>%s</photo>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //相册列表
    public final static String PHOTO_LIST = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"photo_list\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //添加相册
    public final static String PHOTO_ADD = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"photo_add\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<name>%s</name>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //删除相册
    public final static String PHOTO_DEL = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"photo_del\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<name>%s</name>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //相册改名
    public final static String PHOTO_EDIT = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"photo_edit\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<name>%s</name>"
            + "<newname>%s</newname>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //相册排序
    public final static String PHOTO_ORDER = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"photo_order\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<item name=\"%s\" value=\"%s\"/>"
            + "<item name=\"%s\" value=\"%s\"/>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //相册内图片列表
    public final static String PHOTO_IMGLIST = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"photo_imglist\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<name>%s</name>"
            + "<pageno>%s</pageno>"
            + "<pagesize>%s</pagesize>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //上传图片
    public final static String PHOTO_UPLOADIMG = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"photo_uploadimg\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<id>%s</id>"
            + "<name>%s</name>"
            + "<file>%s</file>"
            + "<encode>%s</encode>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //删除图片
    public final static String PHOTO_DELIMG = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"photo_delimg\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<ids>%s</ids>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //移动图片到其他相册
    public final static String PHOTO_MOVEIMG = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"photo_moveimg\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<name>%s</name>"
            + "<ids>%s</ids>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //修改图片标题
    public final static String PHOTO_EDITIMG_TITLE = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"photo_editimg_title\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<id>%s</id>"
            + "<title>%s</title>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //图片排序
    public final static String PHOTO_IMGORDER = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"photo_imgorder\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<item id=\"%s\" orderno=\"%s\"/>"
            + "<item id=\"%s\" orderno=\"%s\"/>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";



    //用户名查重
    public final static String REG_CK_USERNAME = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"user_check\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<username>%s</username>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //获取手机验证码
    public final static String USER_CHECKCODE = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"user_checkcode\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<mobile>%s</mobile>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //用户注册
    public final static String USER_REG = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"user_reg\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<mobile>%s</mobile>"
            + "<check_code>%s</check_code>"
            + "<spname>%s</spname>"
            + "<username>%s</username>"
            + "<password>%s</password>"
            + "<email>%s</email>"
            + "<contactor>%s</contactor>"
            + "<qq>%s</qq>"
            + "<address>%s</address>"
            + "<phone>%s</phone>"
            + "<province>%s</province>"
            + "<city>%s</city>"
            + "<sex>%s</sex>"
            + "<photo>%s</photo>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //搜索关键字顶
    public final static String TOP_BRAND_SEARCHKEY = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"top_brand_searchkey\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<key>%s</key>"
            + "<quarter>%s</quarter>"
            + "<areaid>%s</areaid>"
            + "<typeid>%s</typeid>"
            + "<pageno>%s</pageno>"
            + "<pagesize>%s</pagesize>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //查询品牌名称所属品牌类型和地区
    public final static String TOP_BRAND_QUERY_AREAID = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"top_brand_query_areaid\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<name>%s</name>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //品牌顶
    public final static String TOP_BRAND_VOTE = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"top_brand_vote\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<name>%s</name>"
            + "<typeid>%s</typeid>"
            + "<areaid>%s</areaid>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";
    //品牌季度列表
    public final static String TOP_BRAND_QUARTE = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"top_brand_quarter\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<key>%s</key>"
            + "<areaid>%s</areaid>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";
    //品牌地区列表
    public final static String TOP_BRAND_AREA = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"top_brand_area\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<key>%s</key>"
            + "<areaid>%s</areaid>"
            + "<quarter>%s</quarter>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //品牌顶类型
    public final static String TOP_BRAND_TYPEINFO = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"top_brand_typeinfo\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<typeid>%s</typeid>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";

    //品牌顶详细
    public final static String TOP_BRAND_DETAIL = XMLBaseTag.TAG_HEADER
            + "<" + XMLBaseTag.TAG_REQUEST + " "
            + XMLBaseTag.TAG_FUNC + "=\"top_brand_detail\" "
            + XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
            + XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
            + "<id>%s</id>"
            + "</" + XMLBaseTag.TAG_REQUEST + ">";
    
    
    //发布专栏信息
    public final static String BLOG_PUBLISH = XMLBaseTag.TAG_HEADER
    		+ "<" + XMLBaseTag.TAG_REQUEST + " "
    		+ XMLBaseTag.TAG_FUNC + "=\"blog_publish\" "
    		+ XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
    		+ XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
    		+ "<content>%s</content>"
    		+ "</" + XMLBaseTag.TAG_REQUEST + ">";
    
    //删除
    public final static String BLOG_DEL = XMLBaseTag.TAG_HEADER
    		+ "<" + XMLBaseTag.TAG_REQUEST + " "
    		+ XMLBaseTag.TAG_FUNC + "=\"blog_del\" "
    		+ XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
    		+ XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
    		+ "<id>%s</id>"
    		+ "</" + XMLBaseTag.TAG_REQUEST + ">";
    

    /**
     * Takes six arguments in this order: timestamp, checkcode, pageno, pagesize, spid, type. For
     * example, String.format(BLOG_LIST, "t", "c", 1, 20, "88", "0") ends with
     * checkcode="c"><pageno>1</pageno><pagesize>20</pagesize><spid>88</spid><type>0</type></request>,
     * since %s renders an Integer as its decimal text. Paging comes before spid and type here,
     * unlike BLOG_HOT_TOPIC where type leads. Passing the last two arguments in the wrong order
     * puts the type value into spid with no error, because every slot accepts any text.
     */
    public final static String BLOG_LIST = XMLBaseTag.TAG_HEADER
    		+ "<" + XMLBaseTag.TAG_REQUEST + " "
    		+ XMLBaseTag.TAG_FUNC + "=\"blog_list\" "
    		+ XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
    		+ XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
    		+ "<pageno>%s</pageno>"
    		+ "<pagesize>%s</pagesize>"
    		+ "<spid>%s</spid>"
    		+ "<type>%s</type>"
    		+ "</" + XMLBaseTag.TAG_REQUEST + ">";
    
    
    /**
     * Takes four arguments: timestamp, checkcode, type, spid. The child order is type then spid,
     * which is the reverse of BLOG_CANCEL and BLOG_ADDSP_ATTENTION. An argument list written for
     * those two would therefore land spid in the type element here. For example,
     * String.format(BLOG_ATTENTION_USER, "t", "c", "1", "88") produces
     * <type>1</type><spid>88</spid> after the opening tag, so check the pattern rather than a
     * neighbouring call when building the arguments.
     */
    public final static String BLOG_ATTENTION_USER = XMLBaseTag.TAG_HEADER
    		+ "<" + XMLBaseTag.TAG_REQUEST + " "
    		+ XMLBaseTag.TAG_FUNC + "=\"blog_attention_user\" "
    		+ XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
    		+ XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
    		+ "<type>%s</type>"
    		+ "<spid>%s</spid>"
    		+ "</" + XMLBaseTag.TAG_REQUEST + ">";
    
    /**
     * Takes four arguments: timestamp, checkcode, spid, type. The body has the same layout as
     * BLOG_ADDSP_ATTENTION, and only the func attribute value blog_cancel tells the two apart. The
     * same argument list can therefore drive either one. For example, with spid "88" and type "2",
     * the child part is <spid>88</spid><type>2</type>. Omitting type throws
     * MissingFormatArgumentException when the fourth slot is reached, rather than producing a body
     * without that element.
     */
    public final static String BLOG_CANCEL = XMLBaseTag.TAG_HEADER
    		+ "<" + XMLBaseTag.TAG_REQUEST + " "
    		+ XMLBaseTag.TAG_FUNC + "=\"blog_cancel\" "
    		+ XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
    		+ XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
    		+ "<spid>%s</spid>"
    		+ "<type>%s</type>"
    		+ "</" + XMLBaseTag.TAG_REQUEST + ">";
    
    
    /**
     * Takes four arguments: timestamp, checkcode, spid, type, the same order as BLOG_CANCEL. A
     * caller that toggles between adding and cancelling can keep one argument array and switch the
     * pattern. For example, String.format(BLOG_ADDSP_ATTENTION, "t", "c", "88", "2") gives a
     * request element with func="blog_addsp_attention" holding <spid>88</spid><type>2</type>. The
     * type element is always present, even when it is given an empty string, which yields
     * <type></type>.
     */
    public final static String BLOG_ADDSP_ATTENTION = XMLBaseTag.TAG_HEADER
    		+ "<" + XMLBaseTag.TAG_REQUEST + " "
    		+ XMLBaseTag.TAG_FUNC + "=\"blog_addsp_attention\" "
    		+ XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
    		+ XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
    		+ "<spid>%s</spid>"
    		+ "<type>%s</type>"
    		+ "</" + XMLBaseTag.TAG_REQUEST + ">";
    
    
    /**
     * Takes three arguments: timestamp, checkcode, ids. All ids go through the single ids slot, so
     * the caller joins several ids into one string before the call, and this pattern fixes no
     * separator. An empty string still emits an empty <ids></ids> element rather than leaving it
     * out. The shape differs from BLOG_ADDINDUSTRY_ATTENTION, which takes a type value, so adding
     * and removing use different keys.
     */
    public final static String BLOG_DELINDUSTRY_ATTENTION = XMLBaseTag.TAG_HEADER
    		+ "<" + XMLBaseTag.TAG_REQUEST + " "
    		+ XMLBaseTag.TAG_FUNC + "=\"blog_delindustry_attention\" "
    		+ XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
    		+ XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
    		+ "<ids>%s</ids>"
    		+ "</" + XMLBaseTag.TAG_REQUEST + ">";
    
    
    /**
     * Takes four arguments: timestamp, checkcode, pageno, pagesize. It carries no spid or type, so
     * the same page request applies for every caller. For example,
     * String.format(BLOG_INDUSTRY_INFO, "t", "c", 2, 10) yields
     * <pageno>2</pageno><pagesize>10</pagesize> inside the request. Whether pages count from 0 or
     * 1 is not decided here: whatever number is passed appears verbatim.
     */
    public final static String BLOG_INDUSTRY_INFO = XMLBaseTag.TAG_HEADER
    		+ "<" + XMLBaseTag.TAG_REQUEST + " "
    		+ XMLBaseTag.TAG_FUNC + "=\"blog_industry_info\" "
    		+ XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
    		+ XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
    		+ "<pageno>%s</pageno>"
    		+ "<pagesize>%s</pagesize>"
    		+ "</" + XMLBaseTag.TAG_REQUEST + ">";
    
    
    /**
     * Takes five arguments: timestamp, checkcode, type, pageno, pagesize. Type leads here, whereas
     * BLOG_LIST puts its type last after spid. For example, String.format(BLOG_HOT_TOPIC, "t",
     * "c", "1", 1, 20) produces <type>1</type><pageno>1</pageno><pagesize>20</pagesize>. Passing
     * only the two paging values after checkcode shifts them left into type and pageno, then
     * throws MissingFormatArgumentException at the pagesize slot.
     */
    public final static String BLOG_HOT_TOPIC = XMLBaseTag.TAG_HEADER
    		+ "<" + XMLBaseTag.TAG_REQUEST + " "
    		+ XMLBaseTag.TAG_FUNC + "=\"blog_hot_topic\" "
    		+ XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
    		+ XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
    		+ "<type>%s</type>"
    		+ "<pageno>%s</pageno>"
    		+ "<pagesize>%s</pagesize>"
    		+ "</" + XMLBaseTag.TAG_REQUEST + ">";
    
    /**
     * Takes three arguments: timestamp, checkcode, spid. Its body matches SP_DETAIL, SP_PHOTO_LIST
     * and PRODUCT_CONTACT_INFO apart from the func value blog_st_info, so only that attribute
     * selects this operation. For example, spid "88" gives <request func="blog_st_info"
     * timestamp="t" checkcode="c"><spid>88</spid></request> after the header.
     */
    public final static String BLOG_ST_INFO = XMLBaseTag.TAG_HEADER
    		+ "<" + XMLBaseTag.TAG_REQUEST + " "
    		+ XMLBaseTag.TAG_FUNC + "=\"blog_st_info\" "
    		+ XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
    		+ XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
    		+ "<spid>%s</spid>"
    		+ "</" + XMLBaseTag.TAG_REQUEST + ">";
    
    /**
     * Takes four arguments: timestamp, checkcode, title, content. Both are free text typed by a
     * user and are copied in as is. Any escaping of markup characters such as < or & must
     * therefore happen before the call. A percent sign in the title or content is safe to pass,
     * because only the pattern itself is parsed for format specifiers. The layout matches
     * USER_ADVISE except for the func value.
     */
    public final static String BLOG_ADD_TOPIC = XMLBaseTag.TAG_HEADER
    		+ "<" + XMLBaseTag.TAG_REQUEST + " "
    		+ XMLBaseTag.TAG_FUNC + "=\"blog_add_topic\" "
    		+ XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
    		+ XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
    		+ "<title>%s</title>"
    		+ "<content>%s</content>"
    		+ "</" + XMLBaseTag.TAG_REQUEST + ">";

    /**
     * Takes exactly two arguments, timestamp and checkcode. The request element has no children,
     * so the func value blog_getindustry_attention alone identifies the query. Any further
     * arguments are ignored by String.format, so passing a stray id or page value has no effect on
     * the body.
     */
    public final static String BLOG_GETINDUSTRY_ATTENTION = XMLBaseTag.TAG_HEADER
    		+ "<" + XMLBaseTag.TAG_REQUEST + " "
    		+ XMLBaseTag.TAG_FUNC + "=\"blog_getindustry_attention\" "
    		+ XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
    		+ XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
    		+ "</" + XMLBaseTag.TAG_REQUEST + ">";
    
    
    /**
     * Takes three arguments: timestamp, checkcode, type. Adding is keyed by a type value, while
     * the matching removal in BLOG_DELINDUSTRY_ATTENTION is keyed by an ids string. The two calls
     * therefore do not share an argument list. For example, type "5" gives <type>5</type> as the
     * only child of the request.
     */
    public final static String BLOG_ADDINDUSTRY_ATTENTION = XMLBaseTag.TAG_HEADER
    		+ "<" + XMLBaseTag.TAG_REQUEST + " "
    		+ XMLBaseTag.TAG_FUNC + "=\"blog_addindustry_attention\" "
    		+ XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
    		+ XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
    		+ "<type>%s</type>"
    		+ "</" + XMLBaseTag.TAG_REQUEST + ">";
    
    
    /**
     * Takes five arguments: timestamp, checkcode, key, pageno, pagesize. The search text comes
     * first and paging last. For example, String.format(BLOG_SEARCH_SP, "t", "c", "tea", 1, 20)
     * yields <key>tea</key><pageno>1</pageno><pagesize>20</pagesize>. The key is inserted
     * unchanged, with no trimming or escaping, so an empty search sends <key></key>.
     */
    public final static String BLOG_SEARCH_SP = XMLBaseTag.TAG_HEADER
    		+ "<" + XMLBaseTag.TAG_REQUEST + " "
    		+ XMLBaseTag.TAG_FUNC + "=\"blog_search_sp\" "
    		+ XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
    		+ XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
    		+ "<key>%s</key>"
    		+ "<pageno>%s</pageno>"
    		+ "<pagesize>%s</pagesize>"
    		+ "</" + XMLBaseTag.TAG_REQUEST + ">";
    
    
    /**
     * Takes five arguments: timestamp, checkcode, id, pageno, pagesize. The id names the topic
     * whose answers are paged through. Only the paging values change between successive page
     * requests for the same topic. For example, id "42" with page 3 of size 10 gives
     * <id>42</id><pageno>3</pageno><pagesize>10</pagesize>.
     */
    public final static String BLOG_ANSWER_TOPIC_LIST = XMLBaseTag.TAG_HEADER
    		+ "<" + XMLBaseTag.TAG_REQUEST + " "
    		+ XMLBaseTag.TAG_FUNC + "=\"blog_answer_topic_list\" "
    		+ XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
    		+ XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
    		+ "<id>%s</id>"
    		+ "<pageno>%s</pageno>"
    		+ "<pagesize>%s</pagesize>"
    		+ "</" + XMLBaseTag.TAG_REQUEST + ">";
    
    /**
     * Takes four arguments: timestamp, checkcode, id, content. It uses the same topic id as
     * BLOG_ANSWER_TOPIC_LIST and adds the reply text, which is copied in as is. For example, id
     * "42" and content "ok" give <id>42</id><content>ok</content>. A null content renders the
     * literal text null inside the element rather than leaving the element empty.
     */
    public final static String BLOG_ANSWER_TOPIC = XMLBaseTag.TAG_HEADER
    		+ "<" + XMLBaseTag.TAG_REQUEST + " "
    		+ XMLBaseTag.TAG_FUNC + "=\"blog_answer_topic\" "
    		+ XMLBaseTag.TAG_TIMESTAMP + "=\"%s\" "
    		+ XMLBaseTag.TAG_CHECKCODE + "=\"%s\">"
    		+ "<id>%s</id>"
    		+ "<content>%s</content>"
    		+ "</" + XMLBaseTag.TAG_REQUEST + ">";
}
