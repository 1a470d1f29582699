/*
 * Lets the user switch a search box between product and enterprise modes with a drop-down. The
 * constructor builds a popup with the two choices, then wires the listeners. Tapping tvSwitcher
 * opens the popup under etSearchKey. Picking a choice sets the switcher's label and the box's
 * hint, then dismisses the popup.
 */
package com.torremex.ztc.customview;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torremex.ztc.R;
import com.torremex.ztc.utils.DisplayUtil;

/**
 * 搜索产品、企业切换
 * 
 */
public class ProductEntTypeDropDownView {
	private Activity act;
	
	private TextView tvSwitcher;// 切换下拉控件
	private EditText etSearchKey;

	private PopupWindow popupTypeSwitcher;// 搜索类型切换
	private TextView tvProduct;
	private TextView tvEnterprise;
	

	public ProductEntTypeDropDownView(Activity act, TextView tvSwitcher,EditText etSearchKey) {
		this.act = act;
		this.tvSwitcher = tvSwitcher;
		this.etSearchKey = etSearchKey;
		// This must run before initViewLsnr, which uses the popup and the two choice views it
		// creates.
		initPopupTypeSwitcher();
		initViewLsnr();
	}

	private void initPopupTypeSwitcher() {

		DisplayMetrics dm = new DisplayMetrics(); // 获取屏幕信息
		act.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		
		View contentView = act.getLayoutInflater().inflate(
				R.layout.layout_search_type_switcher, null);
		tvProduct = (TextView) contentView.findViewById(R.id.tv_product);
		tvEnterprise = (TextView) contentView.findViewById(R.id.tv_enterprise);
		
		popupTypeSwitcher = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(45.0F, act));
		popupTypeSwitcher.setFocusable(true); // 加上这个popupwindow中的控件才可以接收点击事件
		// With the background drawable set below, a touch outside the popup dismisses it.
		popupTypeSwitcher.setOutsideTouchable(true);
		popupTypeSwitcher.setBackgroundDrawable(act.getResources().getDrawable(
				R.drawable.popup_bottom));

	}

	private void initViewLsnr() {

		tvSwitcher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupTypeSwitcher.showAsDropDown(etSearchKey);
			}
		});
		tvProduct.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tvSwitcher.setText(act.getString(R.string.product));
				etSearchKey.setHint(R.string.product_hint);
				popupTypeSwitcher.dismiss();
			}
		});
		tvEnterprise.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tvSwitcher.setText(act.getString(R.string.enterprise));
				etSearchKey.setHint(R.string.enterprise_hint);
				popupTypeSwitcher.dismiss();
			}
		});
		
	}
}
