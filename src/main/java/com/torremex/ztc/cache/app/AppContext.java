/*
 * Keeps session state shared across the process: onCreate stores this Application in a static
 * field, and getInstance hands it to any caller, returning null until onCreate has run. The
 * getters and setters hold the login flag, the logged-in seller and user, the followed supply and
 * service category keys, and cached response messages. Each setter assigns the reference as given,
 * with no copying or checks.
 */
package com.torremex.ztc.cache.app;

import android.app.Application;

import com.dorravik.net114.api.message.MsgCustomBuyInfoRes;
import com.dorravik.net114.api.message.MsgPhotoListRes;
import com.dorravik.net114.api.message.MsgTopBrandSearchKeyRes;
import com.dorravik.net114.api.message.MsgUserLeavewordsRes;
import com.dorravik.net114.po.SpContactorInfo;
import com.dorravik.net114.po.UserInfo;

public class AppContext extends Application {

	/**
	 * Written only by onCreate; it is static so code without a Context can still reach the session
	 * state.
	 */
	private static AppContext instance;
	// 是否已经登陆
	private boolean isLogin = false;
	private SpContactorInfo spInfo;// 登陆卖家的信息
	private UserInfo userInfo; // 登陆用户的信息
	private String providerKeys;// 添加关注分类，供应
	private String serviceKeys;// 添加关注分类，服务
	private MsgCustomBuyInfoRes buyDemandRes; // 发布的求购信息
	private MsgTopBrandSearchKeyRes topBrandSearchKeyRes; // 扩充的行业分类信息
	private MsgUserLeavewordsRes leaveMsgRes;// 相册中卖家的留言内容

	private MsgPhotoListRes photoRes; // 相册的分类信息

	/**
	 * The album-list refresh flag starts false and changes only through the setter; stopApp leaves
	 * it as it is.
	 */
	public boolean isPhotoLibNeedRefresh() {
		return isPhotoLibNeedRefresh;
	}

	public void setPhotoLibNeedRefresh(boolean isPhotoLibNeedRefresh) {
		this.isPhotoLibNeedRefresh = isPhotoLibNeedRefresh;
	}

	// 相册列表是否需要刷新
	private boolean isPhotoLibNeedRefresh = false;

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public MsgTopBrandSearchKeyRes getMsgTopBrandSearchKeyRes() {
		return topBrandSearchKeyRes;
	}

	public void setMsgTopBrandSearchKeyRes(MsgTopBrandSearchKeyRes topBrandSearchKeyRes) {
		this.topBrandSearchKeyRes = topBrandSearchKeyRes;
	}

	public MsgCustomBuyInfoRes getBuyDemandRes() {
		return buyDemandRes;
	}

	public void setBuyDemandRes(MsgCustomBuyInfoRes buyDemandRes) {
		this.buyDemandRes = buyDemandRes;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public SpContactorInfo getSpInfo() {
		return spInfo;
	}

	public void setSpInfo(SpContactorInfo spInfo) {
		this.spInfo = spInfo;
	}

	public MsgPhotoListRes getPhotoRes() {
		return photoRes;
	}

	public void setPhotoRes(MsgPhotoListRes photoRes) {
		this.photoRes = photoRes;
	}

	public MsgUserLeavewordsRes getLeaveMsgRes() {
		return leaveMsgRes;
	}

	public void setLeaveMsgRes(MsgUserLeavewordsRes leaveMsgRes) {
		this.leaveMsgRes = leaveMsgRes;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getProviderKeys() {
		return providerKeys;
	}

	public void setProviderKeys(String providerKeys) {
		this.providerKeys = providerKeys;
	}

	public String getServiceKeys() {
		return serviceKeys;
	}

	public void setServiceKeys(String serviceKeys) {
		this.serviceKeys = serviceKeys;
	}

	/**
	 * Logs the session out locally. It clears the login flag, the cached responses and both user
	 * objects. It keeps providerKeys, serviceKeys and the album refresh flag, so those carry into
	 * the next login unless a caller resets them.
	 */
	public void stopApp() {
		this.isLogin = false; // 是否已经登陆
		this.topBrandSearchKeyRes = null;
		this.buyDemandRes = null;
		this.photoRes = null;
		this.leaveMsgRes = null;
		this.spInfo = null;
		this.userInfo = null;

	}

}
