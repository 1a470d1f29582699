/*
 * Hosts four product pages (introduction, details, contacts and map) as tabs of an embedded
 * TabHost. Each tab is launched as a child activity that gets a copy of this activity's intent
 * extras. A RadioGroup in the layout switches tabs by tag, and the tab indicators are just the tag
 * strings. Opening the screen also writes a browse-history record built from the same extras. The
 * child pages make their own requests, and this activity's listener only dismisses the loading
 * dialog.
 */
package com.torremex.ztc.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorravik.net114.api.util.DateUtil;
import com.dorravik.net114.po.ProductBrowserInfo;
import com.torremex.ztc.R;
import com.torremex.ztc.customview.BaseSpecStackActivity;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.utils.Utils;

/**
 * 产品信息相关页面主TAB 非MainTabActivity
 */
public class ProductInfoActivity extends BaseSpecStackActivity implements
		RefreshLiestener {

	/** 产品介绍相关的tab标签 */
	private static final String TAB_PRO_INTRO = "tab_pro_intro";
	/** 产品详细介绍相关的tab标签 */
	private static final String TAB_PRO_DETAIL = "tab_pro_detail";
	/** 产品地图位置相关的tab标签 */
	private static final String TAB_LOC = "tab_pro_loc";
	/** 产品联系方式相关的tab标签 */
	private static final String TAB_CONTACTS = "tab_contacts";

	private Button back; // 返回按钮
	private TabHost th; // tab容器
	private TextView tvProductName; // 标题信息-产品名称

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.layout_pro_detail_tab);
		th = (TabHost) findViewById(R.id.tabhost);
		// TabHost needs the LocalActivityManager because each tab's content is an Intent that
		// starts an activity inside this one.
		th.setup(this.getLocalActivityManager());

		// The introduction is added first, so it is the tab shown when the screen opens.
		Intent intent = new Intent(this, ProductIntroActivity.class);
		// Copies all extras, so product_id, product_name and the other keys reach every child page
		// unchanged.
		intent.putExtras(getIntent());
		th.addTab(th
				.newTabSpec(TAB_PRO_INTRO)
				.setIndicator(TAB_PRO_INTRO)
				.setContent(intent));

		Intent intent2 = new Intent(this, ProductDetailsActivity.class);
		intent2.putExtras(getIntent());
		th.addTab(th
				.newTabSpec(TAB_PRO_DETAIL)
				.setIndicator(TAB_PRO_DETAIL)
				.setContent(intent2));

		Intent intent3 = new Intent(this, EntContactActivity.class);
		intent3.putExtras(getIntent());
		th.addTab(th.newTabSpec(TAB_CONTACTS).setIndicator(TAB_CONTACTS)
				.setContent(intent3));

		Intent intent4 = new Intent(this, EntMapActivity.class);
		intent4.putExtras(getIntent());
		th.addTab(th.newTabSpec(TAB_LOC).setIndicator(TAB_LOC)
				.setContent(intent4));

		RadioGroup tabRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
		tabRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// Maps each radio button id to its tab tag; an id not listed here leaves
						// the current tab unchanged.
						switch (checkedId) {
						case R.id.rb_contacts:
							th.setCurrentTabByTag(TAB_CONTACTS);
							break;
						case R.id.rb_pro_intro:
							th.setCurrentTabByTag(TAB_PRO_INTRO);
							break;
						case R.id.rb_pro_details:
							th.setCurrentTabByTag(TAB_PRO_DETAIL);
							break;
						case R.id.pro_tab_rb_loc:
							th.setCurrentTabByTag(TAB_LOC);
							break;
						}
					}
				});

		tvProductName = (TextView) findViewById(R.id.titlefh_text);
		// Requires the intent to carry extras, since both the title and the history record below
		// read from them.
		tvProductName.setText(getIntent().getExtras().getString(
				"product_name"));
		// 记录浏览历史：HistoryRecordActivity reopens the product from these columns
		Bundle b = getIntent().getExtras();
		ProductBrowserInfo info = new ProductBrowserInfo();
		info.setProductid(b.getString("product_id"));
		info.setName(b.getString("product_name"));
		info.setSpid(b.getString("company_id"));
		info.setSpname(b.getString("company_name"));
		info.setBrand(b.getString("brand_type_name"));
		info.setLogo(b.getString("product_img_url"));
		info.setProduct_list(b.getString("product_list"));
		// the search lists send "已认证", a reopened history row its stored 1
		String auth = b.getString("isauth");
		// For example, isauth "已认证" or "1" stores 1, while null or any other text stores 0.
		info.setIsauth("已认证".equals(auth) || "1".equals(auth) ? 1 : 0);
		// Only the exact string "1" marks the product as paid; anything else, including null,
		// stores 0.
		info.setIspay("1".equals(b.getString("ispay")) ? 1 : 0);
		// Stamps the record with the current time as given by DateUtil.getLongDate.
		info.setDo_time(DateUtil.getLongDate());
		Utils.recordProductBroswered(this, info);

		back = (Button) findViewById(R.id.titlefh_img);
	}

	@Override
	protected void initViewsLsnr() {
		// The back button in the title bar simply finishes this screen.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onRefreshPerformed(Object... params) {
		// No refresh type has its own case, so every callback falls through to dismissing the
		// loading dialog.
		int refreshType = (Integer) params[0];
		switch (refreshType) {
		default:
			break;
		}
		Utils.dismissLoading();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
}
