/*
 * Builds a brand voting form for one industry named in the launching intent, optionally tied to a
 * city. The city and category buttons open selection screens whose results, returned by request
 * code in onActivityResult, fill selAreaId and selTypeId. The vote button checks login and those
 * selections, then doVoteReq joins the brand fields with getVoteName and queues a task on
 * MainService. The response returns through onRefreshPerformed to doVoteRes, which offers a dialog
 * to leave, view the ranking list or keep voting.
 */
package com.torremex.ztc.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgResponse;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.app.AppContext;
import com.torremex.ztc.constants.ConstantsMgr;
import com.torremex.ztc.customview.ConfirmDialog;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class VoteFormActivity extends BaseActivity implements RefreshLiestener {
	/**
	 * Tag put into the task parameters and matched in onRefreshPerformed to route the vote
	 * response to doVoteRes.
	 */
	private final int REF_VOTE = 0;

	private TextView tvTitle;
	private TextView tvSelVotedIndustry; // 目的行业
	private TextView tvThreeBrandTitle;
	private Button btnCity; // 服务区域
	private Button btnIndustry; // 行业
	private Button btnVote; // 提交
	private EditText etBrand1; // 品牌
	private EditText etBrand2; // 品牌
	private EditText etBrand3; // 品牌
	private LinearLayout llIsCity;

	private String brandTypeName; // 行业名称
	/**
	 * Any value other than "0" shows the city row; "1" also makes a city choice required before
	 * voting.
	 */
	private String isCity = "0"; // 0:指向全国；1：指定城市进行投票

	/**
	 * Industry from the intent, passed on to the category screen and to the ranking list.
	 */
	private String typeId = ""; // 指向行业
	/**
	 * Filled from the category screen's result; empty means none chosen, which blocks the vote.
	 */
	private String selTypeId = ""; // 选择的类型ID
	/**
	 * Filled from the city screen's result and sent as the second request parameter.
	 */
	private String selAreaId = ""; // 选择的地区ID (若是全国区域选择，则没有ID)

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_vote_form);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvSelVotedIndustry = (TextView) findViewById(R.id.tv_sel_voted_industry);
		tvThreeBrandTitle = (TextView) findViewById(R.id.tv_three_brand_title);
		btnCity = (Button) findViewById(R.id.btn_city);
		btnIndustry = (Button) findViewById(R.id.btn_industry);
		btnVote = (Button) findViewById(R.id.btn_vote);

		etBrand1 = (EditText) findViewById(R.id.et_brand_1);
		etBrand2 = (EditText) findViewById(R.id.et_brand_2);
		etBrand3 = (EditText) findViewById(R.id.et_brand_3);

		llIsCity = (LinearLayout) findViewById(R.id.ll_is_city);

		// 传递过来的参数
		Bundle bundle = getIntent().getExtras();
		// Each missing extra falls back to a default so the later "".equals and "0".equals checks
		// work on non-null values.
		if (bundle != null) {
			isCity = bundle.getString("is_city");
			isCity = (isCity == null ? "0" : isCity);
			typeId = bundle.getString("typeid");
			typeId = (typeId == null ? "" : typeId);
			brandTypeName = bundle.getString("brand_type_name");
			brandTypeName = (brandTypeName == null ? "" : brandTypeName);
		}
		tvTitle.setText(brandTypeName + "投票");
		tvSelVotedIndustry.setText(this.getResources().getString(
				R.string.pls_sel_voted, brandTypeName));

		// "0" hides the city row and picks the no-city brand heading; every other value keeps the
		// row.
		if ("0".equals(isCity)) {
			// 若指定为全国，没有必要选取城市
			llIsCity.setVisibility(View.GONE);
			tvThreeBrandTitle.setText(R.string.three_brand_title_no_city);
		} else {
			tvThreeBrandTitle.setText(R.string.three_brand_title_is_city);
		}

	}

	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		btnCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VoteFormActivity.this,
						CitySelectionActivity.class);
				Bundle bundle = new Bundle();
				// The "from" tag identifies this caller to the city screen; its answer arrives
				// under REQ_CODE_VOTE_4_CITY.
				bundle.putInt("from", CitySelectionActivity.FROM_VOTE);
				intent.putExtras(bundle);
				startActivityForResult(intent, ConstantsMgr.REQ_CODE_VOTE_4_CITY);
			}
		});

		btnIndustry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VoteFormActivity.this,
						CategoriesSelectionActivity.class);
				Bundle bundle = new Bundle();
				// Besides the caller tag, the current typeId goes to the category screen; its
				// answer arrives under REQ_CODE_VOTE_4_CATEGEORIES.
				bundle.putInt("from", CategoriesSelectionActivity.FROM_VOTE);
				bundle.putString("typeid", typeId);
				intent.putExtras(bundle);
				startActivityForResult(intent, ConstantsMgr.REQ_CODE_VOTE_4_CATEGEORIES);
			}
		});

		btnVote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When not logged in only the login confirmation appears; none of the form checks
				// run.
				if (!AppContext.getInstance().isLogin()) {
					Utils.buildLoginConfirmDlg(VoteFormActivity.this, null);
				} else {
					// Checks in order: a category, then a city only when isCity is "1", then at
					// least one non-blank brand field.
					if ("".equals(selTypeId)) {
						Toast.makeText(VoteFormActivity.this,
								"请选择投票的" + brandTypeName + "。", Toast.LENGTH_LONG)
								.show();
					} else if ("1".equals(isCity) && "".equals(selAreaId)) {
						Toast.makeText(VoteFormActivity.this, "请选择的城市。",
								Toast.LENGTH_LONG).show();
					} else if ("".equals(etBrand1.getText().toString().trim())
							&& "".equals(etBrand2.getText().toString().trim())
							&& "".equals(etBrand3.getText().toString().trim())) {
						Toast.makeText(VoteFormActivity.this, "请至少填写品牌。",
								Toast.LENGTH_LONG).show();
					} else {
						Utils.showLoading(VoteFormActivity.this, null,
								"正在投票，请稍候...");
						doVoteReq();
					}
				}
			}
		});

	}

	protected void doVoteReq() {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_VOTE);
		String voteNames = getVoteName();
		// Parameter order is the comma-joined brands, the area id (empty when no city was chosen)
		// and the chosen type id.
		Object params[] = { voteNames, selAreaId, selTypeId };
		taskParam.put("http_req_params", params);
		Task task = new Task(TaskID.TOP_BRAND_VOTE, taskParam);
		MainService.addTask(task);
	}

	/**
	 * Appends each non-blank brand field followed by a comma, then drops the last comma: "A",
	 * blank, "C" gives "A,C," and then "A,C"; all blank gives "".
	 */
	private String getVoteName() {
		StringBuffer sb = new StringBuffer();
		if ("".equals(etBrand1.getText().toString().trim())) {
		} else {
			sb.append(etBrand1.getText()).append(",");
		}

		if ("".equals(etBrand2.getText().toString().trim())) {
		} else {
			sb.append(etBrand2.getText().toString().trim()).append(",");
		}

		if ("".equals(etBrand3.getText().toString().trim())) {
		} else {
			sb.append(etBrand3.getText()).append(",");
		}

		// 去掉末尾的逗号
		if (sb.length() > 0) {
			// Only runs when at least one brand was appended, so an empty buffer is never cut.
			sb = sb.delete(sb.length() - 1, sb.length());
		}

		return sb.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an intent leaves both selections unchanged; the request code decides
		// which button and id get updated.
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (requestCode == ConstantsMgr.REQ_CODE_VOTE_4_CATEGEORIES) {
				selTypeId = bundle.getString("data_top_brand_id");
				btnIndustry.setText(bundle.getString("data_top_brand_name"));
			} else if (requestCode == ConstantsMgr.REQ_CODE_VOTE_4_CITY) {
				selAreaId = bundle.getString("data_area_id");
				btnCity.setText(bundle.getString("data_area_name"));
			}
		}
	}

	@Override
	public void onRefreshPerformed(Object... params) {
		// params[0] is the refresh tag and params[1] the response; the loading indicator from the
		// vote button is dismissed for every tag.
		int refreshType = (Integer) params[0];
		switch (refreshType) {
		case REF_VOTE:
			doVoteRes(params[1]);
			break;
		}
		Utils.dismissLoading();
	}

	private void doVoteRes(Object obj) {
		MsgResponse res = (MsgResponse) obj;
		// On status "200" the server's info text appears in a three-button dialog; any other
		// status shows that text as a toast and keeps the form.
		if ("200".equals(res.getStatus())) {
			final ConfirmDialog cd = new ConfirmDialog(this);
			cd.setMsg(res.getInfo());
			cd.setButton1("返回");
			cd.setButton2("查看排行榜");
			cd.setButton3("继续投票");
			cd.setOkLsnr(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closes the form.
					finish();
				}
			});

			cd.setCancelLsnr(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the ranking list for the selected industry and area, leaving this form
					// open underneath.
					cd.dismiss();
					Intent intent = new Intent(getBaseContext(),
							RankingListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("industry_name", btnIndustry.getText()
							.toString());
					bundle.putString("area_id", selAreaId);
					bundle.putString("typeid", typeId);
					// An empty area id is shown as the nationwide name; otherwise the city
					// button's current text is used.
					bundle.putString("area_name",
							("".equals(selAreaId) ? "全国" : btnCity.getText()
									.toString()));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

			cd.setGiveUpLsnr(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only closes the dialog, so the form stays filled for another vote.
					cd.dismiss();
				}
			});

			cd.show();
		} else {
			Toast.makeText(VoteFormActivity.this, res.getInfo(),
					Toast.LENGTH_LONG).show();
		}
	}

}
