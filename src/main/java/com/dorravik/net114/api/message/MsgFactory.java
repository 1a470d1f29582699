/*
 * Maps a func name to the request object that builds its XML and to the response object that
 * parses its reply. Each method is one chained conditional expression tested top to bottom with
 * exact, case-sensitive equals, so the first matching name wins and an unknown name yields null.
 * Funcs whose reply carries only a status map to a plain MsgResponse, and several funcs share a
 * response class, such as photo_list and sp_photo_list. Adding a func means adding a branch to
 * both methods, so that a request and its reply stay paired.
 */
package com.dorravik.net114.api.message;

/**
 * Holds no state: both methods are static and create a new object on every call, so callers never
 * share a message instance.
 */
public class MsgFactory
{
	/**
	 * func must be non-null because every branch calls func.equals on it, and a null argument
	 * throws NullPointerException at the first test. A null result means no parser is known for
	 * the name, so callers must check it before calling parsexml. The declared type is
	 * MsgResponse, so a caller that needs itemlist must cast, for example to MsgCustomSupplierRes
	 * for custom_supplier.
	 */
	public static MsgResponse CreateMsgResponse(String func)
	{
		// Each test costs one string comparison, so a name near the bottom, such as
		// blog_addsp_attention, is checked against every earlier name first. The closing
		// parentheses below must match the opening ones, one per branch. A new branch goes just
		// before the final :null and needs one more closing parenthesis, or the expression does
		// not compile.
		return (
				func.equals("advertise_imglist")?new MsgAdvertiseImgListRes()
				:(func.equals("base_serverinfo")?new MsgBaseServerInfoRes()
				:(func.equals("company")?new MsgResponse()
				:(func.equals("index_news")?new MsgIndexNewsRes()
				:(func.equals("company_info")?new MsgCompanyInfoRes()
				:(func.equals("syn_call_enterprise")?new MsgResponse()
				:(func.equals("syn_productbrowse")?new MsgResponse()
				:(func.equals("syn_search_key")?new MsgResponse()
				:(func.equals("photo_list")?new MsgPhotoListRes()
				:(func.equals("photo_add")?new MsgResponse()
				:(func.equals("photo_order")?new MsgResponse()
				:(func.equals("photo_edit")?new MsgResponse()
				:(func.equals("photo_del")?new MsgResponse()
				:(func.equals("photo_imglist")?new MsgPhotoImgListRes()
				:(func.equals("photo_uploadimg")?new MsgPhotoUploadImgRes()
				:(func.equals("photo_delimg")?new MsgResponse()
				:(func.equals("photo_moveimg")?new MsgResponse()
				:(func.equals("photo_editimg_title")?new MsgResponse()
				:(func.equals("photo_imgorder")?new MsgResponse()
				:(func.equals("custom_supplier")?new MsgCustomSupplierRes()
				:(func.equals("custom_supplier_keys")?new MsgResponse()
				:(func.equals("custom_service_provider")?new MsgCustomServiceRes()
				:(func.equals("custom_service_keys")?new MsgResponse()
				:(func.equals("custom_get_keys")?new MsgCustomGetKeysRes()
				:(func.equals("custom_buy_info")?new MsgCustomBuyInfoRes()
				:(func.equals("custom_buy_detailinfo")?new MsgCustomBuyDetailInfoRes()
				:(func.equals("product_add_favoliten")?new MsgResponse()
				:(func.equals("sp_add_favoliten")?new MsgResponse()
				:(func.equals("custom_product_favoliten")?new MsgCustomProductFavolitenRes()
				:(func.equals("custom_enterprise_favoliten")?new MsgCustomSpFavolitenRes()
				:(func.equals("top_brand_typeinfo")?new MsgTopBrandTypeInfoRes()
				:(func.equals("top_brand_searchkey")?new MsgTopBrandSearchKeyRes()
				:(func.equals("top_brand_detail")?new MsgTopBrandDetailRes()
				:(func.equals("top_brand_area")?new MsgTopBrandAreaRes()
				:(func.equals("top_brand_quarte")?new MsgTopBrandQuarterRes()
				:(func.equals("top_brand_vote")?new MsgResponse()
				:(func.equals("top_brand_query_areaid")?new MsgTopBrandQueryAreaIDRes()
				:(func.equals("category_list")?new MsgCategoryListRes()
				:(func.equals("category_key")?new MsgCategoryKeyRes()
				:(func.equals("category_search_product")?new MsgCategorySearchProductRes()
				:(func.equals("product_introduct")?new MsgProductIntroductRes()
				:(func.equals("product_detail")?new MsgProductDetailRes()
				:(func.equals("product_contact_info")?new MsgProductContactorInfoRes()
				:(func.equals("product_ask_price")?new MsgResponse()
				:(func.equals("hot_area")?new MsgHotAreaRes()
				:(func.equals("brand_query_status")?new MsgBrandQueryStatusRes()
				:(func.equals("brand_reg")?new MsgResponse()
				:(func.equals("brand_protect")?new MsgResponse()
				:(func.equals("sp_detail")?new MsgSpDetailRes()
				:(func.equals("sp_photo_list")?new MsgPhotoListRes()
				:(func.equals("sp_photo_imglist")?new MsgPhotoImgListRes()
				:(func.equals("sp_product_list")?new MsgProductListRes()
				:(func.equals("sp_private_msg")?new MsgResponse()
				:(func.equals("user_login")?new MsgUserLoginRes()
				:(func.equals("user_reg")?new MsgResponse()
				:(func.equals("user_checkcode")?new MsgResponse()
				:(func.equals("reg_ck_username")?new MsgResponse()
				:(func.equals("user_leavewords")?new MsgUserLeavewordsRes()
				:(func.equals("user_leavewords_detail")?new MsgUserLeavewordsDetailRes()
				:(func.equals("user_advise")?new MsgResponse()
				:(func.equals("appversion")?new MsgAppVersionRes()
				:(func.equals("blog_st_info")?new MsgBlogSTInfoRes()
				:(func.equals("blog_publish")?new MsgResponse()
				:(func.equals("blog_list")?new MsgBlogListRes()
				:(func.equals("blog_del")?new MsgResponse()
				:(func.equals("blog_attention_user")?new MsgBlogAttentionUserRes()
				:(func.equals("blog_search_sp")?new MsgBlogSearchSPRes()
				:(func.equals("blog_addindustry_attention")?new MsgResponse()
				:(func.equals("blog_cancel")?new MsgResponse()
				:(func.equals("blog_hot_topic")?new MsgBlogHotTopicRes()
				:(func.equals("blog_answer_topic")?new MsgResponse()
				:(func.equals("blog_answer_topic_list")?new MsgBlogAnswerTopicListRes()
				:(func.equals("blog_add_topic")?new MsgResponse()
				:(func.equals("blog_industry_info")?new MsgBlogIndustryInfoRes()
				:(func.equals("blog_addindustry_attention")?new MsgResponse()
				:(func.equals("blog_getindustry_attention")?new MsgBlogGetIndustryAttentionRes()
				:(func.equals("blog_delindustry_attention")?new MsgResponse()
				:(func.equals("blog_addsp_attention")?new MsgResponse()
				
				
				:null
				))))))))))
				))))))))))
				))))))))))
				))))))))))
				))))))))))
				))))))))))
				))))))))))
				)))))))
				);	
	}
	/**
	 * Same contract as CreateMsgResponse: func must be non-null, names must match exactly, and an
	 * unknown name gives null. For request classes such as MsgHotAreaReq and MsgCustomSupplierReq,
	 * the constructor has already set func, timestamp and checkcode, so callers set parameters
	 * through setters and then call getXml. The timestamp is taken at creation, so an object
	 * created long before sending keeps that earlier time.
	 */
	public static MsgRequest CreateMsgRequest(String func)
	{
		// The order here differs from CreateMsgResponse, so a name's position in one chain says
		// nothing about the other. For example, "company" yields MsgCompanyRegReq here but a bare
		// MsgResponse there, and "sp_photo_list" yields MsgSpPhotoListReq here but the shared
		// MsgPhotoListRes there. The same rule applies: one closing parenthesis per branch before
		// the final semicolon.
		return(
				func.equals("company")?new MsgCompanyRegReq()
				:(func.equals("base_serverinfo")?new MsgBaseServerInfoReq()
				:(func.equals("advertise_imglist")?new MsgAdvertiseImgListReq()
				:(func.equals("company_info")?new MsgCompanyInfoReq()
				:(func.equals("index_news")?new MsgIndexNewsReq()
				:(func.equals("reg_ck_username")?new MsgRegCkUserNameReq()
				:(func.equals("syn_call_enterprise")?new MsgSynCallEnterpriseReq()
				:(func.equals("syn_productbrowse")?new MsgSynProductBrowseReq()
				:(func.equals("syn_search_key")?new MsgSynSearchKeyReq()
				:(func.equals("photo_list")?new MsgPhotoListReq()
				:(func.equals("photo_add")?new MsgPhotoAddReq()
				:(func.equals("photo_order")?new MsgPhotoOrderReq()
				:(func.equals("photo_edit")?new MsgPhotoEditReq()
				:(func.equals("photo_del")?new MsgPhotoDelReq()
				:(func.equals("photo_imglist")?new MsgPhotoImgListReq()
				:(func.equals("photo_uploadimg")?new MsgPhotoUploadImgReq()
				:(func.equals("photo_delimg")?new MsgPhotoDelImgReq()
				:(func.equals("photo_moveimg")?new MsgPhotoMoveImgReq()
				:(func.equals("photo_editimg_title")?new MsgPhotoEditImgTitleReq()
				:(func.equals("photo_imgorder")?new MsgPhotoImgOrderReq()
				:(func.equals("custom_supplier")?new MsgCustomSupplierReq()
				:(func.equals("custom_supplier_keys")?new MsgCustomSupplierKeysReq()
				:(func.equals("custom_service_provider")?new MsgCustomServiceReq()
				:(func.equals("custom_service_keys")?new MsgCustomServiceKeysReq()
				:(func.equals("custom_get_keys")?new MsgCustomGetKeysReq()
				:(func.equals("custom_buy_info")?new MsgCustomBuyInfoReq()
				:(func.equals("custom_buy_detailinfo")?new MsgCustomBuyDetailInfoReq()
				:(func.equals("product_add_favoliten")?new MsgProductAddFavolitenReq()
				:(func.equals("sp_add_favoliten")?new MsgSpAddFavolitenReq()
				:(func.equals("custom_product_favoliten")?new MsgCustomProductFavolitenReq()
				:(func.equals("custom_enterprise_favoliten")?new MsgCustomSpFavolitenReq()
				:(func.equals("top_brand_typeinfo")?new MsgTopBrandTypeInfoReq()
				:(func.equals("top_brand_searchkey")?new MsgTopBrandSearchKeyReq()
				:(func.equals("top_brand_detail")?new MsgTopBrandDetailReq()
				:(func.equals("top_brand_area")?new MsgTopBrandAreaReq()
				:(func.equals("top_brand_quarte")?new MsgTopBrandQuarterReq()
				:(func.equals("top_brand_vote")?new MsgTopBrandVoteReq()
				:(func.equals("top_brand_query_areaid")?new MsgTopBrandQueryAreaIDReq()
				:(func.equals("category_list")?new MsgCategoryListReq()
				:(func.equals("category_key")?new MsgCategoryKeyReq()
				:(func.equals("category_search_product")?new MsgCategorySearchProductReq()
				:(func.equals("product_introduct")?new MsgProductIntroductReq()
				:(func.equals("product_detail")?new MsgProductDetailReq()
				:(func.equals("product_contact_info")?new MsgProductContactorInfoReq()
				:(func.equals("product_ask_price")?new MsgProductAskPriceReq()
				:(func.equals("hot_area")?new MsgHotAreaReq()
				:(func.equals("brand_query_status")?new MsgBrandQueryStatusReq()
				:(func.equals("brand_reg")?new MsgBrandRegReq()
				:(func.equals("brand_protect")?new MsgBrandProtectReq()
				:(func.equals("sp_detail")?new MsgSpDetailReq()
				:(func.equals("sp_photo_list")?new MsgSpPhotoListReq()
				:(func.equals("sp_photo_imglist")?new MsgSpPhotoImgListReq()
				:(func.equals("sp_product_list")?new MsgSpProductListReq()
				:(func.equals("sp_private_msg")?new MsgSpPrivateMsgReq()
				:(func.equals("user_login")?new MsgUserLoginReq()
				:(func.equals("user_reg")?new MsgUserRegReq()
				:(func.equals("user_checkcode")?new MsgUserCheckCodeReq()
				:(func.equals("user_leavewords")?new MsgUserLeavewordsReq()
				:(func.equals("user_leavewords_detail")?new MsgUserLeavewordsDetailReq()
				:(func.equals("user_advise")?new MsgUserAdviseReq()
				:(func.equals("appversion")?new MsgAppVersionReq()
				:(func.equals("blog_st_info")?new MsgBlogSTInfoReq()
				:(func.equals("blog_publish")?new MsgBlogPublishReq()
				:(func.equals("blog_list")?new MsgBlogListReq()
				:(func.equals("blog_del")?new MsgBlogDelReq()
				:(func.equals("blog_attention_user")?new MsgBlogAttentionUserReq()
				:(func.equals("blog_search_sp")?new MsgBlogSearchSPReq()
				:(func.equals("blog_addindustry_attention")?new MsgBlogAddIndustryAttentionReq()
				:(func.equals("blog_cancel")?new MsgBlogCancelReq()
				:(func.equals("blog_hot_topic")?new MsgBlogHotTopicReq()
				:(func.equals("blog_answer_topic")?new MsgBlogAnswerTopicReq()
				:(func.equals("blog_answer_topic_list")?new MsgBlogAnswerTopicListReq()
				:(func.equals("blog_add_topic")?new MsgBlogAddTopicReq()
				:(func.equals("blog_industry_info")?new MsgBlogIndustryInfoReq()
				:(func.equals("blog_addindustry_attention")?new MsgBlogAddIndustryAttentionReq()
				:(func.equals("blog_getindustry_attention")?new MsgBlogGetIndustryAttentionReq()
				:(func.equals("blog_delindustry_attention")?new MsgBlogDelIndustryAttentionReq()
				:(func.equals("blog_addsp_attention")?new MsgBlogAddSpAttentionReq()
				
				:null
				))))))))))
				))))))))))
				))))))))))
				))))))))))
				))))))))))
				))))))))))
				))))))))))
				)))))))
				);
	}
}
