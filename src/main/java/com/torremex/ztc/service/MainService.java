/*
 * Turns numbered background tasks into server requests and hands each result back to a listener on
 * the handler's thread. addTask lazily creates a five-thread pool, the request builder and one
 * shared HttpHeader, copies the current login and device values from GlobalInfo into that header,
 * and queues doTask. doTask maps the task ID to a command code and lets MsgFactory create a
 * matching empty request and response. It fills the request from the task's positional
 * "http_req_params" array through RequstFactory, posts it, and always sends a Message whose
 * payload handleMessage unpacks into onRefreshPerformed. stop tears the shared state down so the
 * next addTask rebuilds it.
 */
package com.torremex.ztc.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorravik.net114.api.common.GlobalInfo;
import com.dorravik.net114.api.http.HttpHeader;
import com.dorravik.net114.api.http.HttpXMLRequest;
import com.dorravik.net114.api.message.MsgAdvertiseImgListReq;
import com.dorravik.net114.api.message.MsgAppVersionReq;
import com.dorravik.net114.api.message.MsgBlogAddIndustryAttentionReq;
import com.dorravik.net114.api.message.MsgBlogAddSpAttentionReq;
import com.dorravik.net114.api.message.MsgBlogAddTopicReq;
import com.dorravik.net114.api.message.MsgBlogAnswerTopicListReq;
import com.dorravik.net114.api.message.MsgBlogAnswerTopicReq;
import com.dorravik.net114.api.message.MsgBlogAttentionUserReq;
import com.dorravik.net114.api.message.MsgBlogCancelReq;
import com.dorravik.net114.api.message.MsgBlogDelIndustryAttentionReq;
import com.dorravik.net114.api.message.MsgBlogDelReq;
import com.dorravik.net114.api.message.MsgBlogHotTopicReq;
import com.dorravik.net114.api.message.MsgBlogIndustryInfoReq;
import com.dorravik.net114.api.message.MsgBlogListReq;
import com.dorravik.net114.api.message.MsgBlogPublishReq;
import com.dorravik.net114.api.message.MsgBlogSTInfoReq;
import com.dorravik.net114.api.message.MsgBlogSearchSPReq;
import com.dorravik.net114.api.message.MsgBrandProtectReq;
import com.dorravik.net114.api.message.MsgBrandQueryStatusReq;
import com.dorravik.net114.api.message.MsgBrandRegReq;
import com.dorravik.net114.api.message.MsgCategoryListReq;
import com.dorravik.net114.api.message.MsgCategorySearchProductReq;
import com.dorravik.net114.api.message.MsgCompanyInfoReq;
import com.dorravik.net114.api.message.MsgCompanyRegReq;
import com.dorravik.net114.api.message.MsgCustomBuyDetailInfoReq;
import com.dorravik.net114.api.message.MsgCustomGetKeysReq;
import com.dorravik.net114.api.message.MsgCustomServiceKeysReq;
import com.dorravik.net114.api.message.MsgCustomSupplierKeysReq;
import com.dorravik.net114.api.message.MsgFactory;
import com.dorravik.net114.api.message.MsgHotAreaReq;
import com.dorravik.net114.api.message.MsgIndexNewsReq;
import com.dorravik.net114.api.message.MsgPhotoAddReq;
import com.dorravik.net114.api.message.MsgPhotoDelImgReq;
import com.dorravik.net114.api.message.MsgPhotoDelReq;
import com.dorravik.net114.api.message.MsgPhotoEditImgTitleReq;
import com.dorravik.net114.api.message.MsgPhotoEditReq;
import com.dorravik.net114.api.message.MsgPhotoImgListReq;
import com.dorravik.net114.api.message.MsgPhotoImgOrderReq;
import com.dorravik.net114.api.message.MsgPhotoMoveImgReq;
import com.dorravik.net114.api.message.MsgPhotoOrderReq;
import com.dorravik.net114.api.message.MsgPhotoUploadImgReq;
import com.dorravik.net114.api.message.MsgProductAddFavolitenReq;
import com.dorravik.net114.api.message.MsgProductAskPriceReq;
import com.dorravik.net114.api.message.MsgProductContactorInfoReq;
import com.dorravik.net114.api.message.MsgProductDetailReq;
import com.dorravik.net114.api.message.MsgProductIntroductReq;
import com.dorravik.net114.api.message.MsgRegCkUserNameReq;
import com.dorravik.net114.api.message.MsgRequest;
import com.dorravik.net114.api.message.MsgResponse;
import com.dorravik.net114.api.message.MsgSpAddFavolitenReq;
import com.dorravik.net114.api.message.MsgSpDetailReq;
import com.dorravik.net114.api.message.MsgSpPhotoImgListReq;
import com.dorravik.net114.api.message.MsgSpPhotoListReq;
import com.dorravik.net114.api.message.MsgSpPrivateMsgReq;
import com.dorravik.net114.api.message.MsgSpProductListReq;
import com.dorravik.net114.api.message.MsgTopBrandAreaReq;
import com.dorravik.net114.api.message.MsgTopBrandQuarterReq;
import com.dorravik.net114.api.message.MsgTopBrandQueryAreaIDReq;
import com.dorravik.net114.api.message.MsgTopBrandSearchKeyReq;
import com.dorravik.net114.api.message.MsgTopBrandTypeInfoReq;
import com.dorravik.net114.api.message.MsgTopBrandVoteReq;
import com.dorravik.net114.api.message.MsgUserAdviseReq;
import com.dorravik.net114.api.message.MsgUserCheckCodeReq;
import com.dorravik.net114.api.message.MsgUserLeavewordsDetailReq;
import com.dorravik.net114.api.message.MsgUserLoginReq;
import com.dorravik.net114.api.message.MsgUserRegReq;
import com.torremex.ztc.cache.app.AppContext;
import com.torremex.ztc.listener.RefreshLiestener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainService {
	
	/**
	 * Holds one builder per request type. Each casts the generic request from MsgFactory to its
	 * concrete class, copies entries of the positional params array into it by index, and returns
	 * the same object. A request class that does not match the command code throws
	 * ClassCastException, as does a non-String entry, and a short array throws
	 * ArrayIndexOutOfBoundsException; all of these end in doTask's catch. Null entries are passed
	 * to the setters as null.
	 */
	static class RequstFactory{
		
		
		/**
		 * Only casts and returns; params is never read, so callers may supply null or an empty
		 * array for this task.
		 */
		public MsgIndexNewsReq getNewsReq(MsgRequest msgReq,Object[] params){
			MsgIndexNewsReq req=(MsgIndexNewsReq)msgReq;
			return req;
		}
		
		
	/**
	 * Like getNewsReq this adds no fields, so the request goes out with whatever MsgFactory set
	 * plus the header values.
	 */
	public MsgAdvertiseImgListReq getAdvimgReq(MsgRequest msgReq,Object[] params){
			MsgAdvertiseImgListReq req=(MsgAdvertiseImgListReq)msgReq;
			return req;
		}

		
		
		
	/**
	 * Expects params[0] to hold the username to check; any further entries are ignored.
	 */
	public MsgRegCkUserNameReq getCkUsername(MsgRequest msgReq,Object[] params){
		MsgRegCkUserNameReq req=(MsgRegCkUserNameReq)msgReq;
		req.setUsername((String)params[0]);
		return req;
		}
		
		
		/**
		 * Expects params[0] to be the mobile number; a null array throws NullPointerException
		 * here, which doTask turns into the fallback message.
		 */
		public MsgUserCheckCodeReq getMsgUserCheckCodeReq(MsgRequest msgReq,Object[] params){
			MsgUserCheckCodeReq req=(MsgUserCheckCodeReq)msgReq;
			req.setMobile((String)params[0]);
			return req;
		}
		
		
		/**
		 * Needs at least 14 entries in this fixed order: 0 mobile, 1 check code, 2 spname, 3
		 * username, 4 password, 5 email, 6 contant, 7 QQ, 8 address, 9 fixed number, 10 photo, 11
		 * prov, 12 city, 13 sex. For example, a 13-entry array runs the first thirteen setters and
		 * then fails at index 13.
		 */
		public MsgUserRegReq getMsgUserRegReq(MsgRequest msgReq,Object[] params){
			MsgUserRegReq req=(MsgUserRegReq)msgReq;
			req.setMobile((String)params[0]);
			req.setCheck_code((String)params[1]);
			req.setSpname((String)params[2]);
			req.setUsername((String)params[3]);
			req.setPassword((String)params[4]);			
			req.setEmail((String)params[5]);
			req.setContant((String)params[6]);
			req.setQQ((String)params[7]);
			req.setAdress((String)params[8]);			
			req.setFixednum((String)params[9]);
			req.setPhoto((String)params[10]);
			
			req.setProv((String)params[11]);
			req.setCity((String)params[12]);
			req.setSex((String)params[13]);			
			
			return req;
		}
		
		
		/**
		 * Adds no parameters of its own, so the request carries only the header values applied
		 * later in doTask.
		 */
		public MsgCompanyInfoReq getCompanyInfoReq(MsgRequest msgReq,Object[] params){
			MsgCompanyInfoReq req=(MsgCompanyInfoReq)msgReq;
			return req;
		}
		
		
		
		
			/**
			 * Used for TaskID.COMPANY and needs ten entries: 0 fixed number, 1 spname, 2 email, 3
			 * contactor, 4 QQ, 5 address, 6 photo, 7 prov, 8 city, 9 sex. The order differs from
			 * getMsgUserRegReq, which puts mobile and check code first, so an array built for one
			 * cannot be reused for the other.
			 */
			public MsgCompanyRegReq getUpdateCompany(MsgRequest msgReq,Object[] params){
			MsgCompanyRegReq req=(MsgCompanyRegReq)msgReq;
			req.setFixednum((String)params[0]);
			req.setSpname((String)params[1]);
			req.setEmail((String)params[2]);			
			req.setContactor((String)params[3]);
			req.setQQ((String)params[4]);
			req.setAdress((String)params[5]);
			
			
			req.setPhoto((String)params[6]);
			req.setProv((String)params[7]);
			req.setCity((String)params[8]);
			req.setSex((String)params[9]);			
			
			
			return req;
		}
		
		/**
		 * Takes five strings: key, type ID, area ID, page number and page size. Paging values are
		 * not parsed here, so "1" and "20" reach the request exactly as written.
		 */
		public MsgCategorySearchProductReq getMsgCategorySearchProductReq(MsgRequest msgReq,Object[] params){
			MsgCategorySearchProductReq req=(MsgCategorySearchProductReq)msgReq;
			req.setKey((String)params[0]);
			req.setTypeid((String)params[1]);
			req.setAreaid((String)params[2]);
			req.setPageno((String)params[3]);
			req.setPagesize((String)params[4]);
			return req;
		}
		
		/**
		 * Only casts and adds no fields; username and password are set on the shared HttpHeader in
		 * addTask instead.
		 */
		public MsgUserLoginReq getMsgUserLoginReq(MsgRequest msgReq,Object[] params){
			MsgUserLoginReq req=(MsgUserLoginReq)msgReq;
			
			return req;
		}
		
		/**
		 * Entries in order: album name, page number, page size.
		 */
		public MsgPhotoImgListReq getMsgPhotoImgListReq(MsgRequest msgReq,Object[] params){
			MsgPhotoImgListReq req=(MsgPhotoImgListReq)msgReq;
			req.setName((String)params[0]);
			req.setPageno((String)params[1]);
			req.setPagesize((String)params[2]);
			return req;
		}
		
		/**
		 * Entry 0 names the target and entry 1 carries the image IDs as one string; joining
		 * several IDs is left to the caller.
		 */
		public MsgPhotoMoveImgReq getMsgPhotoMoveImgReq(MsgRequest msgReq,Object[] params){
			MsgPhotoMoveImgReq req=(MsgPhotoMoveImgReq)msgReq;
			req.setName((String)params[0]);
			req.setIds((String)params[1]);
			return req;
		}
		
		/**
		 * The IDs arrive as a single string in params[0].
		 */
		public MsgPhotoDelImgReq getMsgPhotoDelImgReq(MsgRequest msgReq,Object[] params){
			MsgPhotoDelImgReq req=(MsgPhotoDelImgReq)msgReq;
			req.setIds((String)params[0]);
			return req;
		}
		
		/**
		 * Four entries: 0 id, 1 name, 2 file, 3 encode. File and encode are both Strings copied
		 * unchanged, so whatever form the caller put them in is what gets posted.
		 */
		public MsgPhotoUploadImgReq getMsgPhotoUploadImgReq(MsgRequest msgReq,Object[] params){
			MsgPhotoUploadImgReq req = (MsgPhotoUploadImgReq)msgReq;
			req.setId((String)params[0]);
			req.setName((String)params[1]);
			req.setFile((String)params[2]);
			req.setEncode((String)params[3]);
			return req;
		}
		
		/**
		 * Image ID first, then the new title.
		 */
		public MsgPhotoEditImgTitleReq getMsgPhotoEditImgTitleReq(MsgRequest msgReq,Object[] params){
			MsgPhotoEditImgTitleReq req  = (MsgPhotoEditImgTitleReq)msgReq;
			req.setId((String)params[0]);
			req.setTitle((String)params[1]);
			return req;
		}
		
		/**
		 * A single entry, the name to create.
		 */
		public MsgPhotoAddReq getMsgPhotoAddReq(MsgRequest msgReq,Object[] params){
			MsgPhotoAddReq req  = (MsgPhotoAddReq)msgReq;
			req.setName((String)params[0]);
			return req;
		}
		
		/**
		 * The deletion is identified by name only, taken from params[0].
		 */
		public MsgPhotoDelReq getMsgPhotoDelReq(MsgRequest msgReq,Object[] params){
			MsgPhotoDelReq req  = (MsgPhotoDelReq)msgReq;
			req.setName((String)params[0]);
			return req;
		}
		
		/**
		 * Type ID in params[0].
		 */
		public MsgTopBrandTypeInfoReq getMsgTopBrandTypeInfoReq(MsgRequest msgReq,Object[] params){
			MsgTopBrandTypeInfoReq req  = (MsgTopBrandTypeInfoReq)msgReq;
			req.setTypeid((String)params[0]);
			return req;
		}
		
		/**
		 * Order is type ID then key, the reverse of getMsgCategorySearchProductReq, which starts
		 * with key.
		 */
		public MsgCategoryListReq getMsgCategoryListReq(MsgRequest msgReq,Object[] params){
			MsgCategoryListReq req  = (MsgCategoryListReq)msgReq;
			req.setTypeid((String)params[0]);
			req.setKey((String)params[1]);
			return req;
		}
		
		
		/**
		 * Six entries, with type ID last at index 5 and quarter at index 1. An array of five sets
		 * the first five fields and then fails at index 5.
		 */
		public MsgTopBrandSearchKeyReq getMsgTopBrandSearchKeyReq(MsgRequest msgReq,Object[] params){
			MsgTopBrandSearchKeyReq req  = (MsgTopBrandSearchKeyReq)msgReq;
			req.setKey((String)params[0]);
			req.setQuarter((String)params[1]);
			req.setAreaid((String)params[2]);
			req.setPageno((String)params[3]);
			req.setPagesize((String)params[4]);
			req.setTypeid((String)params[5]);
			return req;
		}
		
		/**
		 * Name in params[0].
		 */
		public MsgBrandQueryStatusReq getMsgBrandQueryStatusReq(MsgRequest msgReq,Object[] params){
			MsgBrandQueryStatusReq req  = (MsgBrandQueryStatusReq)msgReq;
			req.setName((String)params[0]);
			return req;
		}
		
		/**
		 * Name and registration time, both as strings in that order.
		 */
		public MsgBrandRegReq getMsgBrandRegReq(MsgRequest msgReq,Object[] params){
			MsgBrandRegReq req  = (MsgBrandRegReq)msgReq;
			req.setName((String)params[0]);
			req.setReg_time((String)params[1]);
			return req;
		}
		
		/**
		 * Three entries: name, file, encode, the same file and encode pairing as
		 * getMsgPhotoUploadImgReq but without an ID.
		 */
		public MsgBrandProtectReq getMsgBrandProtectReq(MsgRequest msgReq,Object[] params){
			MsgBrandProtectReq req  = (MsgBrandProtectReq)msgReq;
			req.setName((String)params[0]);
			req.setFile((String)params[1]);
			req.setEncode((String)params[2]);
			return req;
		}
		
		/**
		 * Key, area ID, quarter; quarter comes last here, whereas getMsgTopBrandSearchKeyReq reads
		 * it from index 1.
		 */
		public MsgTopBrandAreaReq getMsgTopBrandAreaReq(MsgRequest msgReq,Object[] params){
			MsgTopBrandAreaReq req  = (MsgTopBrandAreaReq)msgReq;
			req.setKey((String)params[0]);
			req.setAreaid((String)params[1]);
			req.setQuarter((String)params[2]);
			return req;
		}
		
		/**
		 * Key then area ID; there is no quarter entry.
		 */
		public MsgTopBrandQuarterReq getMsgTopBrandQuarterReq(MsgRequest msgReq,Object[] params){
			MsgTopBrandQuarterReq req  = (MsgTopBrandQuarterReq)msgReq;
			req.setKey((String)params[0]);
			req.setAreaid((String)params[1]);
			return req;
		}
		
		/**
		 * Type ID in params[0].
		 */
		public MsgHotAreaReq getMsgHotAreaReq(MsgRequest msgReq,Object[] params){
			MsgHotAreaReq req  = (MsgHotAreaReq)msgReq;
			req.setTypeid((String)params[0]);
			return req;
		}
		
		/**
		 * Name, area ID, type ID, in that order.
		 */
		public MsgTopBrandVoteReq getMsgTopBrandVoteReq(MsgRequest msgReq,Object[] params){
			MsgTopBrandVoteReq req  = (MsgTopBrandVoteReq)msgReq;
			req.setName((String)params[0]);
			req.setAreaid((String)params[1]);
			req.setTypeid((String)params[2]);
			return req;
		}
		
		/**
		 * Takes the spid from params[0], the same one-entry shape as the next two builders.
		 */
		public MsgSpDetailReq getMsgSpDetailReq(MsgRequest msgReq,Object[] params){
			MsgSpDetailReq req  = (MsgSpDetailReq)msgReq;
			req.setSpid((String)params[0]);
			return req;
		}
		
		/**
		 * Spid in params[0].
		 */
		public MsgProductContactorInfoReq getMsgProductContactorInfoReq(MsgRequest msgReq,Object[] params){
			MsgProductContactorInfoReq req  = (MsgProductContactorInfoReq)msgReq;
			req.setSpid((String)params[0]);
			return req;
		}
		
		/**
		 * Spid only; no paging values are set.
		 */
		public MsgSpProductListReq getMsgSpProductListReq(MsgRequest msgReq,Object[] params){
			MsgSpProductListReq req  = (MsgSpProductListReq)msgReq;
			req.setSpid((String)params[0]);
			return req;
		}
		
		/**
		 * Product ID in params[0].
		 */
		public MsgProductIntroductReq getMsgProductIntroductReq(MsgRequest msgReq,Object[] params){
			MsgProductIntroductReq req  = (MsgProductIntroductReq)msgReq;	
			req.setId((String)params[0]);
			return req;
		}
		
		/**
		 * Needs at least two entries even when no info type is wanted, because params[1] is read
		 * for the null test.
		 */
		public MsgProductDetailReq getMsgProductDetailReq(MsgRequest msgReq,Object[] params){
			MsgProductDetailReq req  = (MsgProductDetailReq)msgReq;			
			req.setId((String)params[0]);
			// A null info type leaves the field as MsgFactory created it instead of overwriting
			// it; for example {"42", null} sets only the ID.
			if(params[1]!=null)
				req.setInfoType((String)params[1]);
				return req;
		}
		
		/**
		 * ID in params[0].
		 */
		public MsgCustomBuyDetailInfoReq getMsgCustomBuyDetailInfoReq(MsgRequest msgReq,Object[] params){
			MsgCustomBuyDetailInfoReq req  = (MsgCustomBuyDetailInfoReq)msgReq;			
			req.setId((String)params[0]);
			return req;
		}
		
		/**
		 * Product ID then type.
		 */
		public MsgProductAddFavolitenReq getMsgProductAddFavolitenReq(MsgRequest msgReq,Object[] params){
			MsgProductAddFavolitenReq req  = (MsgProductAddFavolitenReq)msgReq;
			req.setProductid((String)params[0]);
			req.setType((String)params[1]);
			return req;
		}
		
		/**
		 * Seven entries in order: spid, spname, name, contactor, phone, title, content.
		 */
		public MsgProductAskPriceReq getMsgProductAskPriceReq(MsgRequest msgReq,Object[] params){
			MsgProductAskPriceReq req  = (MsgProductAskPriceReq)msgReq;
			req.setSpid((String)params[0]);
			req.setSpname((String)params[1]);
			req.setName((String)params[2]);
			req.setContactor((String)params[3]);
			req.setPhone((String)params[4]);
			req.setTitle((String)params[5]);
			req.setContent((String)params[6]);			
			return req;
		}
		
		/**
		 * Spid in params[0].
		 */
		public MsgBlogSTInfoReq getMsgBlogSTInfoReq(MsgRequest msgReq,Object[] params){
			MsgBlogSTInfoReq req  = (MsgBlogSTInfoReq)msgReq;
			req.setSpid((String)params[0]);						
			return req;
		}
		
		/**
		 * Type first, then page number and page size.
		 */
		public MsgBlogHotTopicReq getMsgBlogHotTopicReq(MsgRequest msgReq,Object[] params){
			MsgBlogHotTopicReq req  = (MsgBlogHotTopicReq)msgReq;
			req.setType((String)params[0]);
			req.setPageno((String)params[1]);
			req.setPagesize((String)params[2]);						
			return req;
		}
		
		/**
		 * Topic ID, page number, page size.
		 */
		public MsgBlogAnswerTopicListReq getMsgBlogAnswerTopicListReq(MsgRequest msgReq,Object[] params){
			MsgBlogAnswerTopicListReq req  = (MsgBlogAnswerTopicListReq)msgReq;
			req.setId((String)params[0]);
			req.setPageno((String)params[1]);
			req.setPagesize((String)params[2]);						
			return req;
		}
		
		/**
		 * ID of the topic being answered, then the answer content.
		 */
		public MsgBlogAnswerTopicReq getMsgBlogAnswerTopicReq(MsgRequest msgReq,Object[] params){
			MsgBlogAnswerTopicReq req  = (MsgBlogAnswerTopicReq)msgReq;
			req.setId((String)params[0]);
			req.setContent((String)params[1]);
			return req;
		}
		
		/**
		 * Title then content.
		 */
		public MsgBlogAddTopicReq getMsgBlogAddTopicReq(MsgRequest msgReq,Object[] params){
			MsgBlogAddTopicReq req  = (MsgBlogAddTopicReq)msgReq;
			req.setTitle((String)params[0]);
			req.setContent((String)params[1]);			
			return req;
		}
		
		/**
		 * Order is spid, page number, page size, with type last, unlike getMsgBlogHotTopicReq,
		 * where type comes first.
		 */
		public MsgBlogListReq getMsgBlogListReq(MsgRequest msgReq,Object[] params){
			MsgBlogListReq req  = (MsgBlogListReq)msgReq;
			req.setSpid((String)params[0]);
			req.setPageno((String)params[1]);						
			req.setPagesize((String)params[2]);
			req.setType((String)params[3]);
			return req;
		}
		
		/**
		 * Content is the only entry.
		 */
		public MsgBlogPublishReq getMsgBlogPublishReq(MsgRequest msgReq,Object[] params){
			MsgBlogPublishReq req  = (MsgBlogPublishReq)msgReq;
			req.setContent((String)params[0]);			
			return req;
		}
		
		/**
		 * ID in params[0].
		 */
		public MsgBlogDelReq getMsgBlogDelReq(MsgRequest msgReq,Object[] params){
			MsgBlogDelReq req  = (MsgBlogDelReq)msgReq;
			req.setId((String)params[0]);
			return req;
		}
		
		/**
		 * Type first, then spid. getMsgBlogCancelReq and getMsgBlogAddSpAttentionReq take spid
		 * first, so their arrays are not interchangeable with this one.
		 */
		public MsgBlogAttentionUserReq getMsgBlogAttentionUserReq(MsgRequest msgReq,Object[] params){
			MsgBlogAttentionUserReq req  = (MsgBlogAttentionUserReq)msgReq;
			req.setType((String)params[0]);
			req.setSpid((String)params[1]);						
			return req;
		}
		
		/**
		 * Spid then type.
		 */
		public MsgBlogCancelReq getMsgBlogCancelReq(MsgRequest msgReq,Object[] params){
			MsgBlogCancelReq req  = (MsgBlogCancelReq)msgReq;
			req.setSpid((String)params[0]);
			req.setType((String)params[1]);
			return req;
		}
		
		/**
		 * Key, page number, page size.
		 */
		public MsgBlogSearchSPReq getMsgBlogSearchSPReq(MsgRequest msgReq,Object[] params){
			MsgBlogSearchSPReq req  = (MsgBlogSearchSPReq)msgReq;
			req.setKey((String)params[0]);
			req.setPageno((String)params[1]);
			req.setPagesize((String)params[2]);
			return req;
		}
		
		/**
		 * Only paging: page number, then page size.
		 */
		public MsgBlogIndustryInfoReq getMsgBlogIndustryInfoReq(MsgRequest msgReq,Object[] params){
			MsgBlogIndustryInfoReq req  = (MsgBlogIndustryInfoReq)msgReq;
			req.setPageno((String)params[0]);
			req.setPagesize((String)params[1]);						
			return req;
		}
		
		/**
		 * Type ID in params[0].
		 */
		public MsgBlogAddIndustryAttentionReq getMsgBlogAddIndustryAttentionReq(MsgRequest msgReq,Object[] params){
			MsgBlogAddIndustryAttentionReq req  = (MsgBlogAddIndustryAttentionReq)msgReq;
			req.setTypeid((String)params[0]);									
			return req;
		}
		
		/**
		 * Four entries: source ID and source order number at 0 and 1, destination ID and
		 * destination order number at 2 and 3.
		 */
		public MsgPhotoImgOrderReq getMsgPhotoImgOrderReq(MsgRequest msgReq,Object[] params){
			MsgPhotoImgOrderReq req  = (MsgPhotoImgOrderReq)msgReq;
			req.setSrc_id((String)params[0]);
			req.setSrc_orderno((String)params[1]);	
			req.setDes_id((String)params[2]);
			req.setDes_orderno((String)params[3]);
			return req;
		}
		
		/**
		 * Same layout as getMsgPhotoImgOrderReq, but source and destination are given by name
		 * instead of ID.
		 */
		public MsgPhotoOrderReq getMsgPhotoOrderReq(MsgRequest msgReq,Object[] params){
			MsgPhotoOrderReq req  = (MsgPhotoOrderReq)msgReq;
			req.setSrc_name((String)params[0]);
			req.setSrc_orderno((String)params[1]);	
			req.setDes_name((String)params[2]);
			req.setDes_orderno((String)params[3]);
			return req;
		}
		
		/**
		 * ID in params[0].
		 */
		public MsgUserLeavewordsDetailReq getMsgUserLeavewordsDetailReq(MsgRequest msgReq,
				Object[] params) {
			MsgUserLeavewordsDetailReq req = (MsgUserLeavewordsDetailReq)msgReq;
			req.setId((String)params[0]);	
			return req;
		}
		
		/**
		 * Title then content.
		 */
		public MsgUserAdviseReq getMsgUserAdviseReq(MsgRequest msgReq,
				Object[] params) {
			MsgUserAdviseReq req = (MsgUserAdviseReq)msgReq;
			req.setTitle((String)params[0]);	
			req.setContent((String)params[1]);
			return req;
		}
		
		/**
		 * Spid then type, the same layout getMsgProductAddFavolitenReq uses with a product ID in
		 * place of the spid.
		 */
		public MsgSpAddFavolitenReq getMsgSpAddFavolitenReq(MsgRequest msgReq,
				Object[] params) {
			MsgSpAddFavolitenReq req = (MsgSpAddFavolitenReq)msgReq;
			req.setSpid((String)params[0]);
			req.setType((String)params[1]);
			return req;
		}
		
		/**
		 * OS string in params[0].
		 */
		public MsgAppVersionReq getMsgAppVersionReq(MsgRequest msgReq,
				Object[] params) {
			MsgAppVersionReq req = (MsgAppVersionReq)msgReq;
			req.setOs((String)params[0]);	
			return req;
		}
		
		/**
		 * Current name, then the new name.
		 */
		public MsgPhotoEditReq getMsgPhotoEditReq(MsgRequest msgReq,
				Object[] params) {
			MsgPhotoEditReq req = (MsgPhotoEditReq)msgReq;
			req.setName((String)params[0]);	
			req.setNewname((String)params[1]);
			return req;
		}
		
		/**
		 * Name in params[0].
		 */
		public MsgTopBrandQueryAreaIDReq getMsgTopBrandQueryAreaIDReq(MsgRequest msgReq,
				Object[] params) {
			MsgTopBrandQueryAreaIDReq req = (MsgTopBrandQueryAreaIDReq)msgReq;
			req.setName((String)params[0]);	
			return req;
		}
		
		/**
		 * Spid then type.
		 */
		public MsgBlogAddSpAttentionReq getMsgBlogAddSpAttentionReq(MsgRequest msgReq,
				Object[] params) {
			MsgBlogAddSpAttentionReq req = (MsgBlogAddSpAttentionReq)msgReq;
			req.setSpid((String)params[0]);
			req.setType((String)params[1]);
			return req;
		}
		
		/**
		 * Spid in params[0].
		 */
		public MsgSpPhotoListReq getMsgSpPhotoListReq(MsgRequest msgReq,
				Object[] params) {
			MsgSpPhotoListReq req = (MsgSpPhotoListReq)msgReq;
			req.setSpid((String)params[0]);
			return req;
		}
		
		/**
		 * Spid, then name.
		 */
		public MsgSpPhotoImgListReq getMsgSpPhotoImgListReq(MsgRequest msgReq,
				Object[] params) {
			MsgSpPhotoImgListReq req = (MsgSpPhotoImgListReq)msgReq;
			req.setSpid((String)params[0]);
			req.setName((String)params[1]);
			return req;
		}
		
		/**
		 * Type in params[0].
		 */
		public MsgCustomGetKeysReq getMsgCustomGetKeysReq(MsgRequest msgReq,
				Object[] params) {
			MsgCustomGetKeysReq req = (MsgCustomGetKeysReq)msgReq;
			req.setType((String)params[0]);
			return req;
		}
		
		/**
		 * Spid, title, message text.
		 */
		public MsgSpPrivateMsgReq getMsgSpPrivateMsgReq(MsgRequest msgReq,
				Object[] params) {
			MsgSpPrivateMsgReq req = (MsgSpPrivateMsgReq)msgReq;
			req.setSpid((String)params[0]);	
			req.setTitle((String)params[1]);
			req.setMsg((String)params[2]);
			return req;
		}
		
		/**
		 * IDs as one string in params[0].
		 */
		public MsgBlogDelIndustryAttentionReq getMsgBlogDelIndustryAttentionReq(MsgRequest msgReq,
				Object[] params) {
			MsgBlogDelIndustryAttentionReq req = (MsgBlogDelIndustryAttentionReq)msgReq;
			req.setIds((String)params[0]);
			return req;
		}
		
		/**
		 * Keys as one string in params[0].
		 */
		public MsgCustomServiceKeysReq getMsgCustomServiceKeysReq(MsgRequest msgReq,
				Object[] params) {
			MsgCustomServiceKeysReq req = (MsgCustomServiceKeysReq)msgReq;
			req.setKeys((String)params[0]);	
			return req;
		}
		
		/**
		 * Keys as one string in params[0], the same shape as getMsgCustomServiceKeysReq.
		 */
		public MsgCustomSupplierKeysReq getMsgCustomSupplierKeysReq(MsgRequest msgReq,
				Object[] params) {
			MsgCustomSupplierKeysReq req = (MsgCustomSupplierKeysReq)msgReq;
			req.setKeys((String)params[0]);	
			return req;
		}

	}
	
	/**
	 * Size of the fixed pool built in addTask. At most five doTask calls run at once, and further
	 * tasks wait in the executor's queue.
	 */
	private static final int SERVICE_THREAD_NUM = 5;

	/**
	 * Created on the first addTask and reset to null by stop; it is only created inside the
	 * synchronized addTask.
	 */
	private static ExecutorService executor;
	
	/**
	 * The builder keeps no state of its own and is created lazily, like the executor.
	 */
	private static RequstFactory requestFactory;
	
	/**
	 * One header object shared by every request. addTask overwrites its fields before each submit
	 * and doTask hands it to each request, so all requests in flight read the same instance.
	 */
	private static HttpHeader httpheader = null;
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that first loads this
	 * class. That thread needs a Looper, normally the main thread, which is where the listeners
	 * then run.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Unpacks the four-element array built at the end of doTask: index 0 is the listener,
			// followed by refresh type, response and local parameter, which are passed in that
			// order.
			Object[] obj = (Object[])msg.obj;
			((RefreshLiestener)obj[0]).onRefreshPerformed(obj[1], obj[2], obj[3]);
		}
	};
	
	/**
	 * Shuts down the pool and drops the builder and header so that a later addTask starts from
	 * fresh objects, then calls stopApp on AppContext.
	 */
	public static void stop() {
		if (executor != null) {
			if (!executor.isShutdown()) {
				// shutdownNow interrupts running doTask calls and never starts queued ones, so
				// their listeners may never be called.
				executor.shutdownNow();
			}
		}
		// Set to null after shutdown so that the null check in addTask builds a new pool.
		// Submitting to a stopped pool would throw RejectedExecutionException.
		executor = null;
		requestFactory = null;
		httpheader = null;
		// Runs on the calling thread after the service state has been cleared.
		AppContext.getInstance().stopApp();
	}
	
	/**
	 * Synchronized so two callers cannot both see a null executor and build two pools. The task is
	 * only queued here and never runs on the caller's thread.
	 */
	public static synchronized void addTask ( final Task task) {
		// Each shared object is created on demand, which lets addTask work again after stop.
		if(executor == null)
			executor = Executors.newFixedThreadPool(SERVICE_THREAD_NUM);
		if(requestFactory == null)
			requestFactory = new RequstFactory();
		if(httpheader==null)
			httpheader = new HttpHeader();
		// credentials are refreshed on every task so a new login takes effect
		httpheader.setAuthorization(GlobalInfo.USER_NAME+":"+GlobalInfo.PASSWORD);
		// Device and screen values are copied from GlobalInfo into the shared header at submit
		// time.
		httpheader.setImei(GlobalInfo.MSI);
		httpheader.setSize(GlobalInfo.SCREEN_SIZE);
		httpheader.setUsername(GlobalInfo.USER_NAME);
		httpheader.setPassword(GlobalInfo.PASSWORD);
		// Wrapping the call in a Runnable keeps doTask off the caller's thread; the Future
		// returned by submit is discarded.
		executor.submit(new Runnable(){
			@Override
			public void run() {
					doTask(task);
			}
		});
	}
	
	/**
	 * Runs on a pool thread. The steps are: task ID to command code, create the matching request
	 * and response, fill the request, post it, patch an empty info, then always send the result
	 * message.
	 */
	protected static void doTask(Task task)
	{
		// The Message is obtained before any work, so the send at the end also happens on the
		// failure path.
		Message msg = handler.obtainMessage();
		HttpXMLRequest httpXMLReq = new HttpXMLRequest();
		MsgResponse res = null;
		int taskId = task.getTaskID();
		try {
			// The command code decides which concrete request and response classes MsgFactory
			// creates, so it must match the builder that the switch below picks for the same ID.
			String commandCode = TaskID.getCommandCodeFromTaskID(taskId);
			MsgRequest req = MsgFactory.CreateMsgRequest(commandCode);
			res = MsgFactory.CreateMsgResponse(commandCode);
			// Every case reads the same "http_req_params" entry and passes it to the builder for
			// that ID; the builder's return value replaces req, though it is the same object.
			switch (taskId) {		
				case TaskID.INDEX_NEWS:
					req=requestFactory.getNewsReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;	
				case TaskID.REG_CK_USERNAME:
					req=requestFactory.getCkUsername(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;	
				case TaskID.COMPANY:
					req=requestFactory.getUpdateCompany(req,(Object[])task.getTaskParam().get("http_req_params"));
						break;
					
				case TaskID.COMPANY_INFO:
					req=requestFactory.getCompanyInfoReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
					
					
					
				case TaskID.USER_REG:
					req=requestFactory.getMsgUserRegReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.USER_CHECKCODE:
					req=requestFactory.getMsgUserCheckCodeReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
					
				case TaskID.CATEGORY_LIST:
					req=requestFactory.getMsgCategoryListReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.CATEGORY_SEARCH_PRODUCT:
					req=requestFactory.getMsgCategorySearchProductReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.BRAND_REG:
					req=requestFactory.getMsgBrandRegReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.BRAND_QUERY_STATUS:
					req=requestFactory.getMsgBrandQueryStatusReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.BRAND_PROTECT:
					req=requestFactory.getMsgBrandProtectReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.TOP_BRAND_AREA:
					req=requestFactory.getMsgTopBrandAreaReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.TOP_BRAND_QUARTE:
					req=requestFactory.getMsgTopBrandQuarterReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.TOP_BRAND_SEARCHKEY:
					req=requestFactory.getMsgTopBrandSearchKeyReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.HOT_AREA:
					req=requestFactory.getMsgHotAreaReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.TOP_BRAND_TYPEINFO:
					req=requestFactory.getMsgTopBrandTypeInfoReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.TOP_BRAND_VOTE:
					req=requestFactory.getMsgTopBrandVoteReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.TOP_BRAND_QUERY_AREAID:
					req=requestFactory.getMsgTopBrandQueryAreaIDReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.USER_LEAVEWORDS_DETAIL:
					req=requestFactory.getMsgUserLeavewordsDetailReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.SP_DETAIL:
					req=requestFactory.getMsgSpDetailReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.SP_PHOTO_LIST:
					req=requestFactory.getMsgSpPhotoListReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.SP_PHOTO_IMGLIST:
					req=requestFactory.getMsgSpPhotoImgListReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.SP_ADD_FAVOLITEN:
					req=requestFactory.getMsgSpAddFavolitenReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.SP_PRODUCT_LIST:
					req=requestFactory.getMsgSpProductListReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.USER_ADVISE:
					req=requestFactory.getMsgUserAdviseReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.PHOTO_ADD:
					req=requestFactory.getMsgPhotoAddReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.PHOTO_EDIT:
					req = requestFactory.getMsgPhotoEditReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.PHOTO_DEL:
					req = requestFactory.getMsgPhotoDelReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.PHOTO_IMGLIST:
					req=requestFactory.getMsgPhotoImgListReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.PHOTO_UPLOADIMG:
					req=requestFactory.getMsgPhotoUploadImgReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.PHOTO_DELIMG:
					req=requestFactory.getMsgPhotoDelImgReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.PHOTO_MOVEING:
					req=requestFactory.getMsgPhotoMoveImgReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.PHOTO_EDITIMG_TITLE:
					req=requestFactory.getMsgPhotoEditImgTitleReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;

		
				case TaskID.PHOTO_IMGORDER:
					req=requestFactory.getMsgPhotoImgOrderReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.BLOG_ST_INFO:
					req=requestFactory.getMsgBlogSTInfoReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.BLOG_PUBLISH:
					req=requestFactory.getMsgBlogPublishReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.BLOG_LIST:
					req=requestFactory.getMsgBlogListReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.BLOG_DEL:
					req=requestFactory.getMsgBlogDelReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.BLOG_ATTENTION_USER:
					req=requestFactory.getMsgBlogAttentionUserReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.BLOG_SEARCH_SP:
					req=requestFactory.getMsgBlogSearchSPReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.BLOG_ADDSP_ATTENTION:
					req=requestFactory.getMsgBlogAddSpAttentionReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.BLOG_CANCEL:
					req=requestFactory.getMsgBlogCancelReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.BLOG_HOT_TOPIC:
					req=requestFactory.getMsgBlogHotTopicReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.BLOG_ANSWER_TOPIC:
					req=requestFactory.getMsgBlogAnswerTopicReq(req, (Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.BLOG_ANSWER_TOPIC_LIST:
					req=requestFactory.getMsgBlogAnswerTopicListReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.BLOG_ADD_TOPIC:
					req=requestFactory.getMsgBlogAddTopicReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.BLOG_INDUSTRY_INFO:
					req=requestFactory.getMsgBlogIndustryInfoReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;				
				case TaskID.BLOG_ADDINDUSTRY_ATTENTION:
					req=requestFactory.getMsgBlogAddIndustryAttentionReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.BLOG_DELINDUSTRY_ATTENTION:
					req=requestFactory.getMsgBlogDelIndustryAttentionReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.APPVERSION:
					req = requestFactory.getMsgAppVersionReq(req, 
							(Object[])task.getTaskParam().get("http_req_params"));
					break;
				case TaskID.PHOTO_ORDER:
					req=requestFactory.getMsgPhotoOrderReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;	
				case TaskID.PRODUCT_INTRODUCT:
					req=requestFactory.getMsgProductIntroductReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.PRODUCT_DETAIL:
					req=requestFactory.getMsgProductDetailReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.PRODUCT_ADD_FAVOLITEN:
					req=requestFactory.getMsgProductAddFavolitenReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.PRODUCT_ASK_PRICE:
					req=requestFactory.getMsgProductAskPriceReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.PRODUCT_CONTACT_INFO:
					req=requestFactory.getMsgProductContactorInfoReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.CUSTOM_BUY_DETAILINFO:
					req=requestFactory.getMsgCustomBuyDetailInfoReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.CUSTOM_GET_KEYS:
					req=requestFactory.getMsgCustomGetKeysReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.CUSTOM_SUPPLIER_KEYS:
					req=requestFactory.getMsgCustomSupplierKeysReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.CUSTOM_SERVICE_KEYS:
					req=requestFactory.getMsgCustomServiceKeysReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.SP_PRIVATE_MSG:
					req=requestFactory.getMsgSpPrivateMsgReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;
				case TaskID.ADVERTISE:
					req=requestFactory.getAdvimgReq(req, (Object[])task.getTaskParam().get("http_req_params"));					
					break;

				// IDs without a case are still posted, carrying only the fields MsgFactory gave
				// the request plus the header values.
				default:
					break;
			}
			// The header is applied after the switch, so it is attached whichever case ran; it is
			// the shared instance from addTask.
			req.initHttpheader(httpheader);
			// doPost blocks this pool thread and fills res in place.
			httpXMLReq.doPost(req, res);
			// A missing status or an empty info string is treated as a connection failure and gets
			// a fixed error text. A null info with a non-null status is left as it is.
			if (res.getStatus() == null || "".equals(res.getInfo())) {
				res.setInfo("连接服务器出错，请检查您的网络状况并稍候重试!");
			}
		} catch (Exception e) {
			// Every failure lands here, from a builder cast or index error to a network error, and
			// the listener is still notified below.
			e.printStackTrace();
			Log.e("main", String.valueOf(e.getMessage()));
			// Unlike the success path, a null info also gets the fixed text here; this text
			// differs from the one above only in its final punctuation.
			if (res.getInfo() == null || "".equals(res.getInfo())) {
				res.setInfo("连接服务器出错，请检查您的网络状况并稍候重试。");
			}
		}
		//用于刷新页面
		msg.obj = new Object[] {
				task.getTaskParam().get("listener_interface"),
				task.getTaskParam().get("refresh_type"),
				res,
				task.getTaskParam().get("local_param")
				};
		// Posting to the handler makes the listener run on the handler's thread. The array order
		// must match the indexes read in handleMessage, and any missing map entry arrives as null.
		handler.sendMessage(msg);
	}
}
