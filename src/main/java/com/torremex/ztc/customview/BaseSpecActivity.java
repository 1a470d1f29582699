/*
 * Base activity adding an empty keyBack hook that BaseSpecStackActivity calls when navigating
 * back.
 */
package com.torremex.ztc.customview;

import com.torremex.ztc.view.BaseActivity;

/**
 * Activity基类
 * 
 */
public class BaseSpecActivity extends BaseActivity
{
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 返回键
	 * 继承类实现该方法
	 */
	public void keyBack(){
		
	}
	
	
}
