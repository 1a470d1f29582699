/*
 * Requests contact details for the company id from the intent and fills the screen when the reply
 * arrives through onRefreshPerformed. initViewsLsnr creates the callnum and sendmsg listeners.
 * doEntContactRes later attaches them to the icons it builds beside each number, and each icon's
 * tag holds the number it acts on. The search icon switches tab when hosted by
 * EnterpriseInfoActivity, or opens that activity with the same extras when hosted by
 * ProductInfoActivity.
 */
package com.torremex.ztc.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgProductContactorInfoRes;
import com.dorravik.net114.po.CallInfo;
import com.torremex.ztc.R;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows contact details for the "company_id" extra via task PRODUCT_CONTACT_INFO. Phone and mobile numbers become
 * views added at runtime with call and SMS icons.
 */
public class EntContactActivity extends BaseActivity implements RefreshLiestener {

	private TextView tvCompanyName;
	private TextView tvContact;
	private TextView tvFax;
	private TextView tvHomePage;
	private TextView tvAddress;
	private ImageView btnSearchEnt;
	private String spid;
	/**
	 * One LayoutParams instance, with fill width and wrap height, is shared by every view added to
	 * the two number rows.
	 */
	private TableRow.LayoutParams tp;
	private TableRow fiexdnum;
	private TableRow mobilednum;
	private final int REF_ENT_CONTACT = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_ent_contact);
		tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
		tvContact = (TextView) findViewById(R.id.tv_contacts);
		tvFax = (TextView) findViewById(R.id.tv_fax);
		tvHomePage = (TextView) findViewById(R.id.tv_ent_homepage);
		tvAddress = (TextView) findViewById(R.id.tv_ent_address);
		btnSearchEnt = (ImageView) findViewById(R.id.btn_search_enterprise);
		tp = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		fiexdnum =(TableRow)findViewById(R.id.tr_pro_fiexd);
		mobilednum = (TableRow)findViewById(R.id.tr_pro_mobile);
		Bundle bundle = getIntent().getExtras();
		// Without extras, no request is queued and no loading indicator appears.
		if(bundle != null){
			spid = bundle.getString("company_id");
		Utils.showLoading(this, null, getResources().getString(R.string.loading_promt));
		doEntContactReq(spid);
		}
	}
	private void doEntContactReq(String spid) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type",REF_ENT_CONTACT);
		taskParam.put("http_req_params",new Object[]{spid});
		// task PRODUCT_CONTACT_INFO: fetch the enterprise contact info
		Task task = new Task(TaskID.PRODUCT_CONTACT_INFO,taskParam);
		MainService.addTask(task);
	}
  /**
   * Assigned in initViewsLsnr and attached by doEntContactRes, so they must exist before a reply
   * is handled.
   */
  private View.OnClickListener callnum;
  private View.OnClickListener sendmsg;
	@Override
	protected void initViewsLsnr() {
		 callnum = new View.OnClickListener() {

@Override
public void onClick(View v) {
	CallInfo callInfo = new CallInfo();
	// Concatenating with an empty string turns the tag into the number text. Mobile dial icons use
	// this same listener, so both kinds of number dial.
	callInfo.setPhone(v.getTag() + "");
	callInfo.setSpid(spid);
	Utils.dial(EntContactActivity.this,callInfo,true);
}
};
 sendmsg = new View.OnClickListener() {

@Override
public void onClick(View v) {
	Utils.sendMsg(EntContactActivity.this, v.getTag().toString().trim(), "");
}
};
		btnSearchEnt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getParent is the activity hosting this one as an embedded child. With any other
				// host, or none, the click does nothing.
				Activity act = EntContactActivity.this.getParent();
				if(act instanceof EnterpriseInfoActivity) {
					((EnterpriseInfoActivity) act).setEntIntroTab();
				}else if(act instanceof ProductInfoActivity) {
					Intent intent = new Intent(EntContactActivity.this,EnterpriseInfoActivity.class);
					// Copies this intent's extras, so company_id goes along to
					// EnterpriseInfoActivity.
					intent.putExtras(getIntent());
					startActivity(intent);
				}
			}
		});
	}
	@Override
	public void onRefreshPerformed(Object... params) {
		int refreshType = (Integer)params[0];
		switch (refreshType) {
		case REF_ENT_CONTACT:
			doEntContactRes(params[1]);
			break;
		}
		Utils.dismissLoading();
	}
	private void doEntContactRes(Object obj) {
		// Any exception here, such as a cast failure or a null field, is printed and the rest of
		// the filling stops.
		try {
			MsgProductContactorInfoRes res = (MsgProductContactorInfoRes) obj;
			if("200".equals(res.getStatus())){
				tvCompanyName.setText(res.item.getName());
				tvContact.setText(res.item.getContactor());
				tvFax.setText(res.item.getFax());
				tvHomePage.setText(res.item.getHomepage());
				tvAddress.setText(res.item.getAddress());
			
				if(!"".equals(res.item.getPhone().trim())){
					// Numbers are separated by single spaces. "111 222" gives two numbers and four
					// views, a text then a dial icon for each. "111  222" also yields an empty
					// entry with its own icon.
					String fiexdarr[]=res.item.getPhone().split(" ");
					for (int i = 0; i < fiexdarr.length; i++) {
						TextView fiexdtv=new TextView(this);
						fiexdtv.setText(fiexdarr[i]);
						fiexdtv.setTextColor(getResources().getColor(R.color.history_text));
						// Views are appended to the row from the layout. Nothing removes earlier
						// ones, so each handled reply adds more.
						fiexdnum.addView(fiexdtv, tp);
						ImageView fiexdig=new ImageView(this);
						fiexdig.setImageResource(R.drawable.telephone);
						fiexdig.setTag(fiexdarr[i]);
						fiexdig.setOnClickListener(callnum);
						fiexdnum.addView(fiexdig, tp);
						}
				}
				if(!"".equals(res.item.getMobile().trim())){
				// Each mobile number adds three views: its text, a dial icon and an SMS icon, all
				// tagged with the number.
				String mobilearr[]=res.item.getMobile().split(" ");
				for (int i = 0; i < mobilearr.length; i++) {
					TextView mobiletv=new TextView(this);
					mobiletv.setText(mobilearr[i]);
					mobiletv.setTextColor(getResources().getColor(R.color.history_text));
					mobilednum.addView(mobiletv, tp);
					ImageView mobileig=new ImageView(this);
					mobileig.setImageResource(R.drawable.mobilephone);
					mobileig.setTag(mobilearr[i]);
					mobileig.setOnClickListener(callnum);
					mobilednum.addView(mobileig, tp);
					ImageView mobilemsg=new ImageView(this);
					mobilemsg.setImageResource(R.drawable.message);
					mobilemsg.setTag(mobilearr[i]);
					mobilemsg.setOnClickListener(sendmsg);
					mobilednum.addView(mobilemsg, tp);
				}
				}
			
				// An empty company name hides the search icon.
				if("".equals(res.item.getName().trim())){
					btnSearchEnt.setVisibility(View.GONE);
				}else{
					btnSearchEnt.setVisibility(View.VISIBLE);
				}
			}else{
				Toast.makeText(this, res.getInfo(), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
