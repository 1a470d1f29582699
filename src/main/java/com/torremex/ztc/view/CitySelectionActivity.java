/*
 * Lets the user pick an area, either from a province/city expandable list or by typing a city
 * name, and then opens category selection or returns the area to the caller. initViews reads
 * "from" and "typeid" and queues a province request. Its response fills provinceList with a
 * location row (id "-1") placed first, adds one empty city list per group and installs
 * AreaAdapter. Expanding an empty group adds a placeholder child (id "-2") and, for real
 * provinces, queues a city request that carries the group position in local_param. Typed names and
 * placeholder clicks go through an area-id query, and fromType then chooses between
 * gotoCategorieSelection and return2Vote.
 */
package com.torremex.ztc.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgTopBrandAreaRes;
import com.dorravik.net114.api.message.MsgTopBrandQueryAreaIDRes;
import com.dorravik.net114.po.TopBrandAreaItem;
import com.torremex.ztc.R;
import com.torremex.ztc.constants.ConstantsMgr;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CitySelectionActivity extends BaseActivity implements RefreshLiestener {
	/**
	 * The three refresh-type tags route responses in onRefreshPerformed: the two area levels go to
	 * doAreaRes and the name lookup goes to doQueryCityCodeRes.
	 */
	private final int REF_AREA_PROVINCE = 0;
	private final int REF_AREA_CITY = 1;
	private final int REF_CITY_CODE = 2;
	private final String LOC_FAILED = "定位失败";
	/**
	 * Marks the location row at the top of provinceList; a child carrying this id is ignored when
	 * clicked.
	 */
	private final String INVALID_AREA_ID = "-1";
	/**
	 * Marks a placeholder child added while a group loads; clicking one queries the area id by its
	 * name, unless the name equals LOC_FAILED.
	 */
	private final String INVALID_AREA_ID_LOC = "-2";
	/**
	 * provinceList and cityList are index-aligned: cityList.get(i) holds the children of
	 * provinceList.get(i), and AreaAdapter reads both by group position.
	 */
	private List<TopBrandAreaItem> provinceList = new ArrayList<TopBrandAreaItem>();
	private List<List<TopBrandAreaItem>> cityList = new ArrayList<List<TopBrandAreaItem>>();
	private AreaAdapter adapter;
	private String typeId;
	private Button btnOk;
	private EditText etKey;
	/**
	 * initViews sets this to FROM_MYSELF unless extras carry a "from" value; a value matching
	 * neither constant makes child clicks and area-id results do nothing.
	 */
	private int fromType = 0;
	public static final int FROM_MYSELF = 1;
	public static final int FROM_VOTE = 2;

	private ExpandableListView elvCity;

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_city_selection);
		elvCity = (ExpandableListView) findViewById(R.id.elv_city);
		btnOk = (Button) findViewById(R.id.btn_ok);
		etKey = (EditText) findViewById(R.id.et_key);
		elvCity.setGroupIndicator(null);
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			fromType = bundle.getInt("from", FROM_MYSELF);
			typeId = bundle.getString("typeid");
			// With extras, a missing "typeid" becomes "" before it is forwarded; without extras,
			// typeId stays null.
			typeId = (typeId==null) ? "" : typeId;
		}else{
			fromType = FROM_MYSELF;
		}
		// Empty name, quarter and area id request the province level; group -1 is sent because no
		// group waits for this response.
		doAreaReq("", "", "", REF_AREA_PROVINCE, -1);
	}

	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		elvCity.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Only an empty group gets filled, so expanding a group again while it is loading
				// or already loaded sends no new request.
				if (cityList.get(groupPosition).size() == 0) {
					TopBrandAreaItem locItem = new TopBrandAreaItem();
					locItem.setAreaid(INVALID_AREA_ID_LOC);
					String provinceId = provinceList.get(groupPosition).getAreaid();
					if (INVALID_AREA_ID.equals(provinceId)) {
						locItem.setName("定位中...");
						new Thread(new Runnable() {
							// The Handler is created while the Runnable is built on the calling UI
							// thread, so handleMessage runs there and may touch the adapter.
							Handler handler = new Handler() {
								@Override
								public void handleMessage(Message msg) {
									getSharedPreferences("sp_loc", MODE_PRIVATE);
									adapter.notifyDataSetChanged();
								}
							};

							@Override
							public void run() {
								Message msg = handler.obtainMessage();
								handler.sendMessage(msg);
							}
						}).start();
					} else {
						locItem.setName("加载中...");
						// groupPosition travels as local_param, so doAreaRes knows which child
						// list to replace.
						doAreaReq("", "", provinceId, REF_AREA_CITY, groupPosition);
					}
					// The placeholder is added after the request is queued; doAreaRes clears the
					// group's list, so the placeholder goes away when the cities arrive.
					cityList.get(groupPosition).add(locItem);
					adapter.notifyDataSetChanged();
				}
			}
		});

		elvCity.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
				TopBrandAreaItem item = cityList.get(groupPosition).get(childPosition);
				// A placeholder row is looked up by its displayed name; rows showing LOC_FAILED or
				// with no name send nothing.
				if (INVALID_AREA_ID_LOC.equals(item.getAreaid())) {
					if (item.getName() != null && !LOC_FAILED.equals(item.getName())) {
						Utils.showLoading(CitySelectionActivity.this, null, "正在获取定位城市的信息");
						doQueryCityCodeReq(item);
					}
				} else if (!INVALID_AREA_ID.equals(item.getAreaid())) {
					// Only real areas reach this point, and fromType decides whether to go forward
					// to categories or back to the vote screen.
					switch (fromType){
						case FROM_MYSELF:
							gotoCategorieSelection(item);
							break;
						case FROM_VOTE:
							return2Vote(item);
							break;
					}
				}
				// Returning false leaves the click unconsumed for the ExpandableListView.
				return false;
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (validate()) {
					Utils.showLoading(CitySelectionActivity.this, null, "正在获取城市的信息");
					// A typed name is wrapped in a fresh item with no area id; doQueryCityCodeRes
					// fills in the id from the response.
					TopBrandAreaItem item = new TopBrandAreaItem();
					item.setName(etKey.getText().toString().trim());
					doQueryCityCodeReq(item);
				}
			}

			private boolean validate() {
				if ("".equals(etKey.getText().toString().trim())) {
					Toast.makeText(CitySelectionActivity.this, "请输入城市名称.", Toast.LENGTH_SHORT).show();
					return false;
				} else {
					return true;
				}
			}
		});
	}

	/**
	 * Hands the chosen area's id and name back to the caller under
	 * ConstantsMgr.RESULT_CODE_VOTE_4_CITY, then closes this screen.
	 */
	private void return2Vote(TopBrandAreaItem item) {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("data_area_id", item.getAreaid());
		bundle.putString("data_area_name", item.getName());
		data.putExtras(bundle);
		setResult(ConstantsMgr.RESULT_CODE_VOTE_4_CITY, data);
		finish();
	}

	private void gotoCategorieSelection(TopBrandAreaItem item) {
		Intent intent = new Intent(this, CategoriesSelectionActivity.class);
		Bundle bundle = new Bundle();
		// The categories screen gets "from" FROM_CITY_SELECTION, the type id and the chosen area.
		bundle.putInt("from", CategoriesSelectionActivity.FROM_CITY_SELECTION);
		bundle.putString("typeid", typeId);
		bundle.putString("area_id", item.getAreaid());
		bundle.putString("area_name", item.getName());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Reads provinceList and cityList directly, so notifyDataSetChanged must follow any change to
	 * them; ids are plain positions.
	 */
	class AreaAdapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			return provinceList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return cityList.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return provinceList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return cityList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// Rows are inflated with no parent and reused through convertView; text and icon
				// are set again on every call.
				view = getLayoutInflater().inflate(R.layout.listitem_city_province, null);
			}
			((TextView) view.findViewById(R.id.tv_province)).setText(provinceList.get(groupPosition).getName());
			if (isExpanded) {
				((ImageView) view.findViewById(R.id.btn_expand)).setImageResource(R.drawable.dbmanager_expanded_icon);
			} else {
				((ImageView) view.findViewById(R.id.btn_expand)).setImageResource(R.drawable.dbmanager_unexpanded_icon);
			}
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.listitem_city_city, null);
			}
			((TextView) view.findViewById(R.id.tv_city)).setText(cityList.get(groupPosition).get(childPosition).getName());
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}


	protected void doQueryCityCodeReq(TopBrandAreaItem item) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_CITY_CODE);
		taskParam.put("http_req_params",
				new String[]{item.getName()});
		// The queried item comes back as params[2], so doQueryCityCodeRes can set its area id and
		// pass it on.
		taskParam.put("local_param", new Object[]{item});
		Task task = new Task(TaskID.TOP_BRAND_QUERY_AREAID, taskParam);
		MainService.addTask(task);
	}

	protected void doAreaReq(String name, String quarter, String areaId, int refreshType, int groupId) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", refreshType);
		taskParam.put("http_req_params",
				new String[]{name, areaId, quarter});
		// Wrapped in an int array and returned as params[2]; doAreaRes reads it only for
		// city-level responses.
		taskParam.put("local_param", new int[] { groupId });
		Task task = new Task(TaskID.TOP_BRAND_AREA, taskParam);
		MainService.addTask(task);
	}

	@Override
	public void onRefreshPerformed(Object... params) {
		int refreshType = (Integer) params[0];
		switch (refreshType) {
			case REF_AREA_PROVINCE:
			case REF_AREA_CITY:
				doAreaRes(refreshType, params);
				break;
			case REF_CITY_CODE:
				doQueryCityCodeRes(params);
				break;
		}
	}

	private void doQueryCityCodeRes(Object... params) {
		MsgTopBrandQueryAreaIDRes res = (MsgTopBrandQueryAreaIDRes) params[1];
		if ("200".equals(res.getStatus())) {
			TopBrandAreaItem item = (TopBrandAreaItem) ((Object[]) params[2])[0];
			// An area id of "0" means the name is not defined on the server, and the toast shows
			// that name.
			if ("0".equals(res.getAreaid())) {
				Toast.makeText(CitySelectionActivity.this, item.getName() + "在系统中未定义", Toast.LENGTH_SHORT).show();
			} else {
				// pass on the area id returned for the queried city name
				item.setAreaid(res.getAreaid());
				switch (fromType) {
					case FROM_MYSELF:
						gotoCategorieSelection(item);
						break;
					case FROM_VOTE:
						return2Vote(item);
						break;
				}
			}
		} else {
			Toast.makeText(CitySelectionActivity.this, res.getInfo(), Toast.LENGTH_SHORT).show();
		}
		// Runs for every outcome, closing the dialog opened by the child click or the OK button.
		Utils.dismissLoading();
	}

	private void doAreaRes(int refreshType, Object... obj) {
		MsgTopBrandAreaRes res = (MsgTopBrandAreaRes) obj[1];
		if ("200".equals(res.getStatus())) {
			if (REF_AREA_PROVINCE == refreshType) {
				provinceList.clear();
				// The location row goes in first, so server provinces start at group 1.
				TopBrandAreaItem locItem = new TopBrandAreaItem();
				locItem.setAreaid(INVALID_AREA_ID);
				locItem.setName("定位");
				provinceList.add(locItem);
				provinceList.addAll(res.itemlist);
				// One empty child list per group, the location row included, keeps cityList
				// aligned with provinceList.
				for (int i = 0; i < provinceList.size(); i++) {
					List<TopBrandAreaItem> item = new ArrayList<TopBrandAreaItem>();
					cityList.add(item);
				}
				adapter = new AreaAdapter();
				elvCity.setAdapter(adapter);
			} else if (REF_AREA_CITY == refreshType) {
				// The group position sent as local_param picks which province's children to
				// replace.
				int groupId = ((int[]) obj[2])[0];
				List<TopBrandAreaItem> list = cityList.get(groupId);
				// Clearing first removes the placeholder child before the real cities are added.
				list.clear();
				list.addAll(res.itemlist);
				adapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(CitySelectionActivity.this, res.getInfo(), Toast.LENGTH_SHORT).show();
		}
	}
}
