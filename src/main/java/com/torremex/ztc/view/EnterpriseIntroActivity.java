/*
 * Loads and shows one company's profile: name, main products, introduction, address, contact, QQ,
 * email, phone numbers and badges. initViews reads company_id, shows the loading dialog and sends
 * an SP_DETAIL task. onRefreshPerformed hands the response to doSpDetailRes and then closes the
 * dialog. doSpDetailRes keeps the SpDetail in items and builds a number label plus dial icon for
 * each phone number, wiring each icon to dialListener, which reads both the tapped number and
 * items. The map button either switches the hosting tab activity to its location tab or opens the
 * location screen, depending on which activity hosts this one.
 */
package com.torremex.ztc.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgSpDetailRes;
import com.dorravik.net114.po.CallInfo;
import com.dorravik.net114.po.SpDetail;
import com.torremex.ztc.R;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class EnterpriseIntroActivity extends BaseActivity implements
		RefreshLiestener {

	/**
	 * Refresh type sent with the detail task and matched in onRefreshPerformed.
	 */
	final private int REF_SP_DETAIL = 0;

	private TextView tvEntName, tvMainProduct, tvEntIntro, tvaddress,
			tvcontactor, tvqq, tvemail;
	private ImageView btnSearchEnt;
	private Button bt_intro_more;
	private String spid;
	private TableRow fiexdnum, mobilednum, tr_ry;
	/**
	 * Shared layout params for every label and icon added to the phone rows.
	 */
	private TableRow.LayoutParams tp;
	private View.OnClickListener dialListener;
	/**
	 * Last detail response; it is set before any dial icon is created, so dialListener can read
	 * the contact from it.
	 */
	private SpDetail items;
	private LinearLayout ll_youzhi;
	private LinearLayout ll_auth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_ent_intro);

		tvEntName = (TextView) findViewById(R.id.tv_ent_name);
		tvMainProduct = (TextView) findViewById(R.id.tv_main_products);
		tvEntIntro = (TextView) findViewById(R.id.tv_ent_intro);
		// The introduction starts collapsed at three lines; bt_intro_more raises the limit to 200
		// and hides itself.
		tvEntIntro.setMaxLines(3);
		bt_intro_more = (Button) findViewById(R.id.bt_intro_more);
		tvaddress = (TextView) findViewById(R.id.tv_ent_address);
		tvcontactor = (TextView) findViewById(R.id.tv_ent_contactor);
		tp = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		fiexdnum = (TableRow) findViewById(R.id.tr_ent_fiexd);
		mobilednum = (TableRow) findViewById(R.id.tr_ent_mobile);
		tvqq = (TextView) findViewById(R.id.tv_ent_qq);
		tvemail = (TextView) findViewById(R.id.tv_ent_email);

		btnSearchEnt = (ImageView) findViewById(R.id.btn_search_enterprise);
		ll_youzhi = (LinearLayout) findViewById(R.id.ll_youzhi);
		ll_auth = (LinearLayout) findViewById(R.id.ll_auth);
		tr_ry = (TableRow) findViewById(R.id.tr_ry);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			spid = bundle.getString("company_id");
			Utils.showLoading(this, null,
					getResources().getString(R.string.loading_promt));
			doSpDetailReq(spid);
		}
	}

	@Override
	protected void initViewsLsnr() {
		btnSearchEnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getParent() is the activity hosting this one as a tab; with any other host, or
				// none, the click does nothing.
				Activity activity = getParent();
				if (activity instanceof EnterpriseInfoActivity) {
					((EnterpriseInfoActivity) activity)
							.setEntLocTab();
				} else if (activity instanceof ProductInfoActivity) {
					Intent intent = new Intent(
							EnterpriseIntroActivity.this,
							EntLocActivity.class);
					intent.putExtras(EnterpriseIntroActivity.this.getIntent());
					EnterpriseIntroActivity.this.startActivity(intent);
				}
			}
		});
		// dials the number stored in the clicked icon's tag
		dialListener = new View.OnClickListener() {
			public void onClick(View v) {
				CallInfo ci = new CallInfo();
				// The number comes from the icon's tag, which holds the same text as the label
				// beside it.
				ci.setPhone(v.getTag() + "");
				ci.setSpid(spid);
				ci.setContactor(items.getContactor());
				Utils.dial(EnterpriseIntroActivity.this, ci, true);
			}
		};
		bt_intro_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvEntIntro.setMaxLines(200);
				bt_intro_more.setVisibility(View.GONE);
			}
		});
	}

	private void doSpDetailReq(String spid) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_SP_DETAIL);
		// Unlike the requests in the other screens, the parameters here are an Object array
		// holding just the id.
		taskParam.put("http_req_params", new Object[] { spid });
		Task task = new Task(TaskID.SP_DETAIL, taskParam);
		MainService.addTask(task);
	}

	@Override
	public void onRefreshPerformed(Object... obj) {
		int type = (Integer) obj[0];
		switch (type) {
		case REF_SP_DETAIL:
			doSpDetailRes(obj[1]);
			break;
		}
		// Runs for every refresh type, so the dialog opened in initViews closes once any result
		// arrives.
		Utils.dismissLoading();
	}

	private void doSpDetailRes(Object obj) {
		MsgSpDetailRes res = (MsgSpDetailRes) obj;
		if ("200".equals(res.getStatus())) {
			items = res.item;
			tvEntName.setText(items.getName());
			tvMainProduct.setText(items.getProduct_list());
			tvEntIntro.setText(items.getIntroduct());
			tvaddress.setText(items.getAddr());
			tvcontactor.setText(items.getContactor());
			tvqq.setText(items.getQQ());
			tvemail.setText(items.getEmail());
			// The map button shows only when the address is non-blank after trimming.
			if ("".equals(res.item.getAddr().trim())) {
				btnSearchEnt.setVisibility(View.GONE);
			} else {
				btnSearchEnt.setVisibility(View.VISIBLE);
			}
			// Numbers are separated by single spaces; for example "0101 0202" adds label, icon,
			// label, icon to the fixed-line row.
			if (!"".equals(items.getFixed()) && items.getFixed() != null) {
				String[] fiexdarr = items.getFixed().split(" ");
				for (int i = 0; i < fiexdarr.length; i++) {
					TextView fiextv = new TextView(this);
					fiextv.setText(fiexdarr[i]);
					fiextv.setTextColor(getResources().getColor(
							R.color.history_text));
					fiexdnum.addView(fiextv, tp);

					ImageView fiexdig = new ImageView(this);
					fiexdig.setImageResource(R.drawable.telephone);
					fiexdig.setTag(fiexdarr[i]);
					fiexdig.setOnClickListener(dialListener);
					fiexdnum.addView(fiexdig, tp);
				}
			}
			// Mobile numbers are split the same way but get the mobile icon.
			if (!"".equals(items.getPhone()) && items.getPhone() != null) {
				String[] mobilearr = items.getPhone().split(" ");
				for (int i = 0; i < mobilearr.length; i++) {
					TextView mobiletv = new TextView(this);
					mobiletv.setText(mobilearr[i]);
					mobiletv.setTextColor(getResources().getColor(
							R.color.history_text));
					mobilednum.addView(mobiletv, tp);

					ImageView mobileig = new ImageView(this);
					mobileig.setImageResource(R.drawable.mobilephone);
					mobileig.setTag(mobilearr[i]);
					mobileig.setOnClickListener(dialListener);
					mobilednum.addView(mobileig, tp);
				}

			}
			// tr_ry is made visible when either badge applies; neither else branch hides it, so
			// when no badge applies it keeps its layout visibility.
			if ("1".equals(items.getHqua())) {
				ll_youzhi.setVisibility(View.VISIBLE);
				tr_ry.setVisibility(View.VISIBLE);
			} else {
				ll_youzhi.setVisibility(View.GONE);
			}
			// The authentication badge appears only for the exact status text "已认证".
			if ("已认证".equals(items.getIsauth())) {
				ll_auth.setVisibility(View.VISIBLE);
				tr_ry.setVisibility(View.VISIBLE);
			} else {
				ll_auth.setVisibility(View.GONE);
			}
		} else {
			// Any non-200 status shows the server's info message and leaves the fields unfilled.
			Toast.makeText(this, res.getInfo(), Toast.LENGTH_LONG).show();
		}
	}
}
