/*
 * Shows the top level of brand-ranking categories as a tappable menu and offers search, voice
 * input and voting entry points. initViews loads the layout, opens a loading dialog and queues a
 * TOP_BRAND_TYPEINFO task for id "-1". MainService later calls onRefreshPerformed with the refresh
 * type and the response; that call closes the dialog and, on success, builds one row per returned
 * item. Tapping a row opens category or city selection with the item's id as "typeid". Speech
 * results fill the search box, and the search button passes its trimmed text on to
 * ChinaRankingSearchActivity.
 */
package com.torremex.ztc.view;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravik.net114.api.message.MsgTopBrandTypeInfoRes;
import com.dorravik.net114.po.TopBrandTypeItem;
import com.torremex.ztc.R;
import com.torremex.ztc.constants.ConstantsMgr;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.DisplayUtil;
import com.torremex.ztc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChinaRankingActivity extends BaseActivity implements RefreshLiestener {
	/**
	 * Refresh-type tag put into the task map and handed back as params[0], so onRefreshPerformed
	 * can send the response to doTopLevelRes.
	 */
	private final int REF_TOP_LEVEL = 0;
	private Button btnBrandVote;
	private Button btnSearch;
	private EditText etKey;
	private ImageView ivSpeach;
	private LinearLayout llMenuList;

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_china_ranking);
		btnBrandVote = (Button)findViewById(R.id.btn_brand_vote);
		btnSearch = (Button)findViewById(R.id.btn_search);
		etKey = (EditText)findViewById(R.id.et_search_key);
		ivSpeach = (ImageView)findViewById(R.id.iv_speaker);
		llMenuList = (LinearLayout)findViewById(R.id.ll_menu_list);

		// The dialog opened here is closed in onRefreshPerformed, which dismisses it for every
		// refresh type, including unknown ones.
		Utils.showLoading(this, "", getResources().getString(R.string.loading_promt));
		initLevelListViewData(REF_TOP_LEVEL, "-1");
	}

	/**
	 * 初始化导航数据
	 */
	private void initLevelListViewData(int refreshType, String id) {
		// The task map carries this activity as the callback target, the refresh type that returns
		// as params[0], and the HTTP parameters as a one-element array holding the id.
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", refreshType);
		taskParam.put("http_req_params",
				new String[] { id});
		Task task = new Task(TaskID.TOP_BRAND_TYPEINFO, taskParam);
		MainService.addTask(task);
	}

	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		btnBrandVote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(), RankingVoteActivity.class);
				startActivity(intent);
			}
		});
		ivSpeach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// VOICE_RECOGNITION_REQUEST_CODE is the request code that onActivityResult checks for speech results, so
				// both places must change together.
				Utils.speech(ChinaRankingActivity.this, ConstantsMgr.VOICE_RECOGNITION_REQUEST_CODE);
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChinaRankingActivity.this, ChinaRankingSearchActivity.class);
				Bundle bundle = new Bundle();
				// The key is trimmed but may be empty; the search screen runs its request whenever
				// it receives extras, so an empty key is still sent.
				bundle.putString("search_key", etKey.getText().toString().trim());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for the speech request code is used, and the first recognition
		// candidate replaces the search text; super is called in every case.
		if (requestCode == ConstantsMgr.VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
			ArrayList<String> ret = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if(ret.size()>0){
				etKey.setText(ret.get(0));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRefreshPerformed(Object... params) {
		// params[0] is the refresh type from the task map and params[1] is the parsed response
		// object.
		int refreshType = (Integer) params[0];
		switch (refreshType) {
			case REF_TOP_LEVEL:
				doTopLevelRes(params[1]);
				break;
			default:
				break;
		}
		Utils.dismissLoading();
	}

	private void doTopLevelRes(Object obj) {
		MsgTopBrandTypeInfoRes res = (MsgTopBrandTypeInfoRes) obj;
		// Rows are added only for status "200"; any other status leaves the menu empty.
		if ("200".equals(res.getStatus())) {
			int size = res.itemlist.size();
			// Screen density is read once, before the loop, to turn the 18 dp right margin of each
			// arrow icon into pixels.
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			for(int i=0;i<size;i++) {
				final TopBrandTypeItem item = res.itemlist.get(i);
				RelativeLayout rlItem = new RelativeLayout(this);
				rlItem.setClickable(true);
				rlItem.setFocusable(true);
				rlItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent;
						// An iscity value of "0" goes straight to category selection; any other
						// value, null included, opens city selection first.
						if("0".equals(item.getIscity())) {
							intent = new Intent(getBaseContext(), CategoriesSelectionActivity.class);
						}else{
							intent = new Intent(getBaseContext(), CitySelectionActivity.class);
						}
						Bundle bundle = new Bundle();
						bundle.putString("typeid", item.getId());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				// The first row gets the "above" background, the last the "below" one, and the
				// rest the middle one; with a single item, i==0 matches first, so that row gets
				// the "above" background.
				if(i==0){
					rlItem.setBackgroundResource(R.drawable.list_above_background);
				}else if(i==size-1){
					rlItem.setBackgroundResource(R.drawable.list_below_background);
				}else{
					rlItem.setBackgroundResource(R.drawable.list_middle_background);
				}
				TextView tvTitle = new TextView(this);
				tvTitle.setText(item.getName());
				tvTitle.setTextAppearance(this, R.style.panel_textview_title);
				// Called after setTextAppearance, so the 18 sp size replaces whatever size the
				// style sets.
				tvTitle.setTextSize(18);
				RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				rlItem.addView(tvTitle, textLayoutParams);

				ImageView icon = new ImageView(this);
				icon.setImageResource(R.drawable.triangle);
				RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				iconLayoutParams.rightMargin = DisplayUtil.dip2px(18, dm.density);
				iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				rlItem.addView(icon, iconLayoutParams);

				// Rows are appended to whatever llMenuList already holds, so a second response
				// would add a second set of rows.
				llMenuList.addView(rlItem);
			}
		}
	}
}
