/*
 * Lets the user pick an area from three tabbed lists (hot areas, hot cities and by province) and
 * returns the chosen area's id and name to the caller. Each tab button switches which list is
 * visible and, if that list has not loaded yet, queues a HOT_AREA task with its own type id and
 * refresh type. Replies arrive through onRefreshPerformed, which fills the matching list's adapter
 * and marks it loaded. A single item-click listener serves all three lists and finishes the
 * activity with the result.
 */
package com.torremex.ztc.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgHotAreaRes;
import com.dorravik.net114.po.HotAreaItem;
import com.torremex.ztc.R;
import com.torremex.ztc.constants.ConstantsMgr;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaSelectionActivity extends BaseActivity implements
		RefreshLiestener {

	/**
	 * These values travel as refresh_type and come back as objs[0], so each reply can be matched
	 * to the tab that asked for it.
	 */
	private final int REF_HOT_AREA = 0;
	private final int REF_HOT_CITY = 1;
	private final int REF_BY_PROVINCE = 2;

	private ListView lvHotArea;
	private ListView lvHotCity;
	private ListView lvByProvince;
	private Button btnHotArea;
	private Button btnHotCity;
	private Button btnByProvince;
	private LinearLayout llHotArea;
	private LinearLayout llHotCity;
	private LinearLayout llByProvince;
	private HotAreaAdapter hotAreaAdapter;
	private HotAreaAdapter hotCityAdapter;
	private HotAreaAdapter byProvinceAdapter;

	/**
	 * Set only after a 200 reply, so a tab whose load failed asks the server again the next time
	 * its button is pressed.
	 */
	private boolean isHotAreaLoaded;
	private boolean isHotCityLoaded;
	private boolean isByProvinceLoaded;

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_area_seletion);
		btnHotArea = (Button) findViewById(R.id.btn_title_hot_area);
		btnHotCity = (Button) findViewById(R.id.btn_title_hot_city);
		btnByProvince = (Button) findViewById(R.id.btn_title_by_province);
		llHotArea = (LinearLayout) findViewById(R.id.ll_hot_area);
		llHotCity = (LinearLayout) findViewById(R.id.ll_hot_city);
		llByProvince = (LinearLayout) findViewById(R.id.ll_by_province);
		lvHotArea = (ListView) findViewById(R.id.lv_hot_area);
		lvHotCity = (ListView) findViewById(R.id.lv_hot_city);
		lvByProvince = (ListView) findViewById(R.id.lv_by_province);

		// The hot-area tab is shown and loaded as soon as the screen opens; the other two wait for
		// their buttons.
		showHotArea();

		Utils.showLoading(this, null, getResources().getString(R.string.loading_promt));
		doHotAreaReq("0", REF_HOT_AREA);
	}

	private void doHotAreaReq(String typeid, int refreshType) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", refreshType); //refresh type
		// The type id selects the list kind, paired in the tab handler below as "0" for hot areas,
		// "1" for hot cities and "2" by province.
		taskParam.put("http_req_params", new String[]{typeid});
		Task task = new Task(TaskID.HOT_AREA, taskParam);
		MainService.addTask(task);
	}

	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		btnHotArea.setOnClickListener(titleBarOnClkLsnr);
		btnHotCity.setOnClickListener(titleBarOnClkLsnr);
		btnByProvince.setOnClickListener(titleBarOnClkLsnr);
		lvHotArea.setOnItemClickListener(listener);
		lvHotCity.setOnItemClickListener(listener);
		lvByProvince.setOnItemClickListener(listener);
	}

	/**
	 * Field initializers run when the activity object is built, before onCreate calls
	 * initViewsLsnr, so this listener exists when it is attached.
	 */
	private View.OnClickListener titleBarOnClkLsnr = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Views are compared by identity against the three stored buttons; a click from any
			// other view does nothing.
			if (v == btnHotArea) {
				showHotArea();
				if (!isHotAreaLoaded) {
					Utils.showLoading(AreaSelectionActivity.this, null, getResources().getString(R.string.loading_promt));
					doHotAreaReq("0", REF_HOT_AREA);
				}
			} else if (v == btnHotCity) {
				showHotCity();
				if (!isHotCityLoaded) {
					Utils.showLoading(AreaSelectionActivity.this, null, getResources().getString(R.string.loading_promt));
					doHotAreaReq("1", REF_HOT_CITY);
				}
			} else if (v == btnByProvince) {
				showByProvince();
				if (!isByProvinceLoaded) {
					Utils.showLoading(AreaSelectionActivity.this, null, getResources().getString(R.string.loading_promt));
					doHotAreaReq("2", REF_BY_PROVINCE);
				}
			}
		}
	};

	protected void showByProvince() {
		btnByProvince.setSelected(true);
		btnHotCity.setSelected(false);
		btnHotArea.setSelected(false);
		llByProvince.setVisibility(View.VISIBLE);
		llHotArea.setVisibility(View.GONE);
		llHotCity.setVisibility(View.GONE);
	}

	protected void showHotCity() {
		btnByProvince.setSelected(false);
		btnHotCity.setSelected(true);
		btnHotArea.setSelected(false);
		llByProvince.setVisibility(View.GONE);
		llHotArea.setVisibility(View.GONE);
		llHotCity.setVisibility(View.VISIBLE);
	}

	protected void showHotArea() {
		btnByProvince.setSelected(false);
		btnHotCity.setSelected(false);
		btnHotArea.setSelected(true);
		llByProvince.setVisibility(View.GONE);
		llHotArea.setVisibility(View.VISIBLE);
		llHotCity.setVisibility(View.GONE);
	}
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent data=new Intent();
			Bundle b = new Bundle();
			// The adapter is taken from the clicked list itself, so one listener works for all
			// three lists.
			HotAreaAdapter areaAdapter = (HotAreaAdapter)parent.getAdapter();
			HotAreaItem areaItem = (HotAreaItem)areaAdapter.getItem(position);
			b.putString("data_area_id", areaItem.getAreaid());
			b.putString("data_area_name", areaItem.getName());
			data.putExtras(b);
			// The caller receives the area id and name under data_area_id and data_area_name with
			// this result code.
			setResult(ConstantsMgr.RESULT_CODE_SEARCH_PRODUCT_4_AREA, data);
			finish(); 
		}
	};

	@Override
	public void onRefreshPerformed(Object... objs) {
		int refreshType = (Integer) objs[0];
		switch (refreshType) {
		case REF_HOT_AREA:
			doHotAreaRes(objs[1]);
			break;
		case REF_HOT_CITY:
			doHotCityRes(objs[1]);
			break;
		case REF_BY_PROVINCE:
			doByProvinceRes(objs[1]);
			break;
		default:
			break;
		}
		// The loading dialog is dismissed after every reply, including one with an unknown refresh
		// type or a non-200 status.
		Utils.dismissLoading();
	}

	private void doHotAreaRes(Object obj) {
		MsgHotAreaRes msgHotAreaRes = (MsgHotAreaRes) obj;
		// On a non-200 reply this list stays empty and no message is shown; only the by-province
		// handler toasts the server's info.
		if ("200".equals(msgHotAreaRes.getStatus())) {
			hotAreaAdapter = new HotAreaAdapter(this, msgHotAreaRes.itemlist);
			lvHotArea.setAdapter(hotAreaAdapter);
			isHotAreaLoaded = true;
		}
	}

	private void doHotCityRes(Object obj) {
		MsgHotAreaRes msgHotAreaRes = (MsgHotAreaRes) obj;
		if ("200".equals(msgHotAreaRes.getStatus())) {
			hotCityAdapter = new HotAreaAdapter(this, msgHotAreaRes.itemlist);
			lvHotCity.setAdapter(hotCityAdapter);
			isHotCityLoaded = true;
		}
	}

	private void doByProvinceRes(Object obj) {
		MsgHotAreaRes msgHotAreaRes = (MsgHotAreaRes) obj;
		if ("200".equals(msgHotAreaRes.getStatus())) {
			byProvinceAdapter = new HotAreaAdapter(this, msgHotAreaRes.itemlist);
			lvByProvince.setAdapter(byProvinceAdapter);
			isByProvinceLoaded = true;
		} else {
			Toast.makeText(this, msgHotAreaRes.getInfo(), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Adapter over a list of HotAreaItem that shows only each item's name; the list is kept by
	 * reference as passed in.
	 */
	class HotAreaAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private List<HotAreaItem> data;

		public HotAreaAdapter(Context ctx, List<HotAreaItem> data) {
			layoutInflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int index) {
			return data.get(index);
		}

		@Override
		public long getItemId(int index) {
			// The row id is just the position, so it carries no meaning beyond the current list
			// order.
			return index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// A recycled row is reused and only its text is reset, so scrolling does not inflate a
			// new row for each item.
			if (convertView == null) {
				view = layoutInflater.inflate(R.layout.listitem_area, null);
			} else {
				view = convertView;
			}
			TextView tvName = (TextView) view.findViewById(R.id.text);
			tvName.setText(data.get(position).getName());

			return view;
		}
	}
}
