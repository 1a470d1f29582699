/*
 * Loads the top level of brand types (parent ID "-1") on start and builds one tappable row per
 * type in a vertical layout. Tapping a row opens VoteFormActivity with that type's ID, city flag
 * and name. The request goes through MainService, and the response returns via onRefreshPerformed,
 * tagged REF_TOP_LEVEL.
 */
package com.torremex.ztc.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravik.net114.api.message.MsgTopBrandTypeInfoRes;
import com.dorravik.net114.po.TopBrandTypeItem;
import com.torremex.ztc.R;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.DisplayUtil;
import com.torremex.ztc.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 排行榜投票Act
 */
public class RankingVoteActivity extends BaseActivity implements RefreshLiestener {
	
	private LinearLayout llMenuList;
	
	/**
	 * Only refresh type used here; it routes the type-info response to doTopLevelRes.
	 */
	private final int REF_TOP_LEVEL = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_brand_vote);
		
		this.llMenuList = (LinearLayout)this.findViewById(R.id.ll_menu_list);
		
		Utils.showLoading(this, "",
				this.getResources().getString(R.string.loading_promt));
		// The parameter "-1" is the parent type ID used to ask for the top level.
		this.initLevelListViewData(REF_TOP_LEVEL,"-1");
	}
	
	private void initLevelListViewData(int refreshType, String typeId) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", refreshType);

		taskParam.put("http_req_params", new String[] { typeId });
		Task task = new Task(TaskID.TOP_BRAND_TYPEINFO, taskParam);
		MainService.addTask(task);
	}

	@Override
	public void onRefreshPerformed(Object... obj) {
		// obj[0] is the refresh type and obj[1] the parsed response; the loading indicator is
		// dismissed for any type.
		int refreshType = (Integer) obj[0];

		switch (refreshType) {
		case REF_TOP_LEVEL:
			doTopLevelRes(obj[1]);
			break;
		}
		Utils.dismissLoading();
	}

	private void doTopLevelRes(Object obj) {
		
		MsgTopBrandTypeInfoRes msg = (MsgTopBrandTypeInfoRes)obj;
		
		// With any other status no rows are added, and the menu stays empty.
		if("200".equals(msg.getStatus())){
			int size = msg.itemlist.size();
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			for(int i=0;i<size;i++){
				// Final so the click listener below keeps this row's own item.
				final TopBrandTypeItem data = msg.itemlist.get(i);
				RelativeLayout rl = new RelativeLayout(this);
				rl.setClickable(true);
				rl.setFocusable(true);
				rl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(RankingVoteActivity.this.getBaseContext(),VoteFormActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("typeid", data.getId());
						bundle.putString("is_city", data.getIscity());
						bundle.putString("brand_type_name", data.getName());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				// For example, with 3 items, rows 0, 1 and 2 get the top, middle and bottom
				// backgrounds; a single item gets only the top one.
				if(i == 0) {
					rl.setBackgroundResource(R.drawable.list_above_background);
				} else if(i == size-1) {
					rl.setBackgroundResource(R.drawable.list_below_background);
				} else {
					rl.setBackgroundResource(R.drawable.list_middle_background);
				}
				
				TextView tv = new TextView(this);
				tv.setText(data.getName());
				tv.setTextAppearance(this, R.style.panel_textview_title);
				tv.setTextSize(18);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT , RelativeLayout.TRUE);
				lp.addRule(RelativeLayout.CENTER_VERTICAL , RelativeLayout.TRUE);
				rl.addView(tv, lp);
				ImageView iv = new ImageView(this);
				iv.setImageResource(R.drawable.triangle);
				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Converts 18 dp to pixels with the screen density read above, so the arrow's
				// margin keeps its size across screens.
				lp.rightMargin = DisplayUtil.dip2px(18,dm.density);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT , RelativeLayout.TRUE);
				lp.addRule(RelativeLayout.CENTER_VERTICAL , RelativeLayout.TRUE);
				rl.addView(iv, lp);
				llMenuList.addView(rl);
			}
		}
	}
	
	
}
