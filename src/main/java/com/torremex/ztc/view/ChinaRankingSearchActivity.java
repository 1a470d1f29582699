/*
 * Runs a brand-ranking keyword search and moves on to a result screen. When started with extras,
 * the passed "search_key" is put in the box and a TOP_BRAND_SEARCHKEY task is queued at once;
 * later searches go through the button, which rejects blank input with a toast. MainService
 * answers through onRefreshPerformed, which closes the loading dialog. On status "200" with at
 * least one item, the response is stored in AppContext and its type selects RankingListActivity
 * ("0") or BrandRankingActivity ("1"); a non-200 status shows the server's info text instead.
 */
package com.torremex.ztc.view;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgTopBrandSearchKeyRes;
import com.dorravik.net114.po.TopBrandItem;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.app.AppContext;
import com.torremex.ztc.constants.ConstantsMgr;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChinaRankingSearchActivity extends BaseActivity implements RefreshLiestener {
	/**
	 * Refresh-type tag sent with the task and matched again in onRefreshPerformed.
	 */
	private final int REF_BRAND_RANK_SEARCH = 0;
	private Button btnSearch;
	private EditText etKey;
	private ImageView ivSpeach;
	private TextView tvNoResult;

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_china_ranking_search);
		etKey = (EditText) findViewById(R.id.et_search_key);
		btnSearch = (Button) findViewById(R.id.btn_search);
		tvNoResult = (TextView) findViewById(R.id.tv_result_promt);
		ivSpeach = (ImageView) findViewById(R.id.iv_speaker);

		Bundle bundle = getIntent().getExtras();
		// Extras mean a key was passed in; that search runs without the blank check that the
		// button applies.
		if (bundle != null) {
			etKey.setText(bundle.getString("search_key"));
			doSearchReq();
		}
	}

	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validate()) {
					doSearchReq();
				}
			}

			private boolean validate() {
				// Input made only of spaces counts as empty, because the text is trimmed before
				// the comparison.
				if ("".equals(etKey.getText().toString().trim())) {
					Toast.makeText(ChinaRankingSearchActivity.this, "请输入搜索关键字。", Toast.LENGTH_LONG).show();
					return false;
				}else{
					return true;
				}
			}
		});

		ivSpeach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.speech(ChinaRankingSearchActivity.this, ConstantsMgr.VOICE_RECOGNITION_REQUEST_CODE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ConstantsMgr.VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
			ArrayList<String> ret = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if(ret.size()>0){
				etKey.setText(ret.get(0));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void doSearchReq() {
		// Clears any earlier failure message before the new request goes out.
		tvNoResult.setText("");
		Utils.showLoading(this, null, getResources().getString(R.string.loading_promt));
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_BRAND_RANK_SEARCH);
		taskParam.put("http_req_params",
				new String[]{etKey.getText().toString().trim(), "", "", "1", ConstantsMgr.PAGE_SIZE, ""});
		Task task = new Task(TaskID.TOP_BRAND_SEARCHKEY, taskParam);
		MainService.addTask(task);
	}

	@Override
	public void onRefreshPerformed(Object... params) {
		int refreshType = (Integer) params[0];
		switch (refreshType) {
			case REF_BRAND_RANK_SEARCH:
				doSearchRes(params[1]);
				break;
		}
		Utils.dismissLoading();
	}

	private void doSearchRes(Object obj) {
		MsgTopBrandSearchKeyRes res = (MsgTopBrandSearchKeyRes) obj;
		if ("200".equals(res.getStatus())) {
			for (TopBrandItem item : res.itemlist) {
				// The whole response is stored in the shared AppContext instance; the intents
				// below carry no extras.
				AppContext.getInstance().setMsgTopBrandSearchKeyRes(res);
				// A type other than "0" or "1" starts no screen, and the user stays on this one.
				if("0".equals(res.getType())) {
					Intent intent = new Intent(this, RankingListActivity.class);
					startActivity(intent);
				}else if("1".equals(res.getType())) {
					Intent intent = new Intent(this, BrandRankingActivity.class);
					startActivity(intent);
				}
				System.out.println(item.getName() + item.getTypeid() + item.getTypename());
				// One screen shows the whole result.
				break;
			}
		} else {
			// On a non-200 status, the server's info text goes into the prompt view that
			// doSearchReq cleared.
			tvNoResult.setText(res.getInfo());
		}
	}
}
