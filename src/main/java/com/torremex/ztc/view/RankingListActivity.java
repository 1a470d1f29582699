/*
 * Shows a paged brand ranking for one industry, filtered by quarter and area, and lets the user
 * open a brand's own ranking. Each query is a Task queued on MainService with this activity as
 * listener. Each result comes back through onRefreshPerformed, tagged with the refresh type it was
 * sent with, and that type picks the handler. The ranking list, page counters and loading flag are
 * fields shared by the request methods, the result handlers and the inner adapter, so currPage
 * must be set before a ranking request is built. The quarter and area dialogs get their adapters
 * only when their lookup results arrive.
 */
package com.torremex.ztc.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgTopBrandAreaRes;
import com.dorravik.net114.api.message.MsgTopBrandQuarterRes;
import com.dorravik.net114.api.message.MsgTopBrandSearchKeyRes;
import com.dorravik.net114.po.TopBrandAreaItem;
import com.dorravik.net114.po.TopBrandItem;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.app.AppContext;
import com.torremex.ztc.commadapter.AreaAdapter;
import com.torremex.ztc.commadapter.QuarterAdapter;
import com.torremex.ztc.customview.CustomDialog;
import com.torremex.ztc.customview.PullDownView;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.DateUtil;
import com.torremex.ztc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜
 */
public class RankingListActivity extends BaseActivity implements RefreshLiestener {

	/**
	 * Values for the "from" extra; the default 0 equals FROM_VOTE_FORM, and only
	 * FROM_BRAND_RANKING is tested here.
	 */
	public static int FROM_VOTE_FORM = 0;
	public static int FROM_BRAND_RANKING = 1;
	
	private ListView lvRankingList;
	private RankingListAdapter adapter;
	private PullDownView pdvBar;
	private TextView tvTitle;
	private Button btnQuarter;
	private Button btnCity;

	private ListView lvQuarter;
	private CustomDialog cdQuarter;
	private AreaAdapter areaProvinceAdapter;
	private QuarterAdapter quarterAdapter;
	private View quarterView;
	private ListView lvAreaProvince;
	private CustomDialog cdAreaProvince;
	private View areaProvinceView;

	private ListView lvAreaCity;
	private CustomDialog cdAreaCity;
	private AreaAdapter areaCityAdapter;
	private View areaCityView;
	private TopBrandAreaItem selProviceItem;
	
	/**
	 * Refresh-type tags sent with each Task and read back as obj[0] in onRefreshPerformed to pick
	 * the result handler.
	 */
	private final int REF_TOP_BRAND_SEARCHKEY = 0;//品牌的排行榜
	private final int REF_TOP_BRAND_SEARCHKEY_MORE = 1;//加载更多
	private final int REF_TOP_BRAND_AREA = 2;// 省级区域
	private final int REF_TOP_BRAND_QUARTER = 3;// 时间段
	private final int REF_TOP_BRAND_AREA_CITY = 4;// 市级区域
	private final int REF_BRAND_RANK_SEARCH = 5;// 搜索

	/**
	 * One-based page number, sent as a string in every ranking query.
	 */
	private int currPage = 1;// 当前页数
	private String selIndustName = "";// 行业名
	private String quarter = "";// 时间段
	private String areaId = "";// 区域ID
	private List<TopBrandItem> data = new ArrayList<TopBrandItem>();
	/**
	 * Page total from the last successful ranking response; while currPage is below it, the
	 * adapter shows an extra "more" row.
	 */
	private int pageCount = 1;
	/**
	 * Keeps a second tap on the "more" row from sending another request; cleared only by a
	 * successful ranking response.
	 */
	private boolean isMoreLoading = false;
	
	private int fromType = 0;
	/**
	 * Sent as the sixth value of every ranking query, whichever method builds it.
	 */
	private String typeId = "";

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_ranklist);
		String areaName = "全国";
		// 获取传递过来的值
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// 行业name ,不一定能获取到
			selIndustName = extras.getString("industry_name");
			// 区域ID
			areaId = extras.getString("area_id");
			// Missing extras fall back to an empty area ID, which the province dialog also uses
			// for nationwide.
			areaId = areaId == null ? "" : areaId;
			//相关区域位置
			areaName = extras.getString("area_name");
			areaName = areaName==null ? "全国" : areaName;
			// Without a "from" extra, fromType keeps 0.
			fromType = extras.getInt("from", 0);
			typeId = extras.getString("typeid");
			typeId = typeId ==null ? "" : typeId;
		}

		// A cached search result is what a screen opened without extras shows; extras ask for
		// their own ranking.
		MsgTopBrandSearchKeyRes msgRes = extras == null ? AppContext.getInstance().getMsgTopBrandSearchKeyRes() : null;
		// 有缓存的搜索结果时取其行业名
		if (msgRes != null) {
			// Takes the industry name from the first cached item, so the title matches the cached
			// list.
			selIndustName = msgRes.itemlist.get(0).getTypename();
		}

		// 初始化adapter
		lvRankingList = (ListView) findViewById(R.id.lv_ranking_list);
		adapter = new RankingListAdapter();
		lvRankingList.setAdapter(adapter);


		// 设置下拉刷新
		pdvBar = (PullDownView) findViewById(R.id.pullDownView);

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(selIndustName + "排行榜");

		btnQuarter = (Button) findViewById(R.id.btn_quarter);
		// Only the label is set here; the quarter field stays empty until a quarter is picked, so
		// queries before then send an empty quarter.
		btnQuarter.setText(DateUtil.getCurrQuarter());
		btnCity = (Button) findViewById(R.id.btn_city);
		//区域名称
		btnCity.setText(areaName);

		//季度布局加载
		quarterView = getLayoutInflater().inflate(R.layout.dlg_list_menu, null);
		// The three dialogs each inflate their own copy of the same menu layout, so their list
		// views are separate.
		lvQuarter = (ListView) quarterView.findViewById(R.id.lv_menu);
		cdQuarter = new CustomDialog(this);
		cdQuarter.setTitle("请选择季度");
		cdQuarter.setView(quarterView);

		areaProvinceView = getLayoutInflater().inflate(R.layout.dlg_list_menu,
				null);
		lvAreaProvince = (ListView) areaProvinceView
				.findViewById(R.id.lv_menu);
		cdAreaProvince = new CustomDialog(this);
		cdAreaProvince.setTitle("请选择区域");
		cdAreaProvince.setView(areaProvinceView);

		areaCityView = getLayoutInflater().inflate(R.layout.dlg_list_menu,
				null);
		lvAreaCity = (ListView) areaCityView.findViewById(R.id.lv_menu);
		cdAreaCity = new CustomDialog(this);
		cdAreaCity.setTitle("请选择区域");
		cdAreaCity.setView(areaCityView);
		if (msgRes != null && fromType != FROM_BRAND_RANKING) {
			// 使用缓存的搜索结果
			doTopBrandSearchKeyRes(msgRes, REF_TOP_BRAND_SEARCHKEY);
		} else {
			// 如果没有缓存可用 查询一次
			//默认名称，季度，区域
			doTopBrandSearchKeyReq(selIndustName, quarter, areaId,
					REF_TOP_BRAND_SEARCHKEY);
			//展示加载进度条
			Utils.showLoading(this, null,getResources().getString(R.string.loading_promt));
		}
	}

	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		//列表加载更多
		lvRankingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("id=" + id);
				if (id == -1) {
					View v = view.findViewById(R.id.ll_loading);
					if (!isMoreLoading) {
						//显示加载图
						v.setVisibility(view.VISIBLE);
						view.findViewById(R.id.tv_more).setVisibility(
								view.GONE);
						isMoreLoading = true;
						//请求更多
						loadMore();
					}
				}
			}
		});
		//下拉更新
		pdvBar.setOnUpdateListener(new PullDownView.UpdateListener() {
			@Override
			public void onUpdate() {
				//回到第一页
				currPage = 1;
				//查询（默认名称，季度，地区）
				doTopBrandSearchKeyReq(selIndustName, quarter, areaId,
						REF_TOP_BRAND_SEARCHKEY);
			}
		});
		
		//点击按钮（使用季度类型查询）
		btnQuarter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View vo) {
				//显示加载进度条
				Utils.showLoading(RankingListActivity.this, null,
						getResources().getString(R.string.loading_promt));
				//查询默认行业名以及地区ID
				doBrandQuarterReq(selIndustName, areaId);
			}
		});
		//省级区域查询
		btnCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//展示加载进度条
				Utils.showLoading(RankingListActivity.this, null,
						getResources().getString(R.string.loading_promt));
				//查询（默认名称，季度，空区域ID）
				doAreaReq(selIndustName, quarter, "", REF_TOP_BRAND_AREA);
			}
		});
		// 季度选择 （切换季度相关数据）
		lvQuarter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//取出所选季度，重新查询
				quarter = (String) quarterAdapter.getItem(position);
				// quarterAdapter is set in doQuarterRes before this dialog is shown, so it is
				// ready when a row is tapped.
				btnQuarter.setText(quarter);
				//展现加载进度条
				Utils.showLoading(RankingListActivity.this, null,
						getResources().getString(R.string.loading_promt));
				//初始化当前页面
				currPage = 1;
				//选择新季度，重新搜索默认行业名称，季度，区域ID
				doTopBrandSearchKeyReq(selIndustName, quarter, areaId,
						REF_TOP_BRAND_SEARCHKEY);
				//关闭，季度选择dialog
				cdQuarter.dismiss();
			}
		});
		//省级区域选择
		lvAreaProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//如果不是全国
				if (position != 0) {
					selProviceItem = (TopBrandAreaItem) areaProvinceAdapter.getItem(position);// 现在加载一级的信息
					//显示加载进度条
                    Utils.showLoading(RankingListActivity.this, null,
                            getResources().getString(R.string.loading_promt));
					//查询该省下的市（行业名，季度，省区域ID）
					doAreaReq(selIndustName, quarter, selProviceItem.getAreaid(),
							REF_TOP_BRAND_AREA_CITY);
				} else {
						//注意，这是树形的结构 ，实际省下面有市
						selProviceItem = (TopBrandAreaItem) areaProvinceAdapter.getItem(position);
						//如果是全国，不需要选择市区。
						areaId = selProviceItem.getAreaid();
						// The nationwide entry has an empty area ID, so this query ranks across
						// all areas.
						btnCity.setText(selProviceItem.getName());
						//显示等待进度条
						Utils.showLoading(RankingListActivity.this, null,
								getResources().getString(R.string.loading_promt));
						// 以全国为地区
						currPage = 1;
						//查询（默认名称，季度，全国）
						doTopBrandSearchKeyReq(selIndustName, quarter, areaId,
								REF_TOP_BRAND_SEARCHKEY);
				}
				cdAreaProvince.dismiss();
			}
		});
		//监听取消按钮
		cdAreaCity.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				//重新显示省级区域选择
				cdAreaProvince.show();
			}
		});
		//市级区域选择
		lvAreaCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//获取相应市区的地理信息
				selProviceItem = (TopBrandAreaItem) areaCityAdapter.getItem(position);
				//取出相应市的市区ID
				areaId = selProviceItem.getAreaid();
				btnCity.setText(selProviceItem.getName()); // 放的为是市得名称
                Utils.showLoading(RankingListActivity.this, null,
                        getResources().getString(R.string.loading_promt));
				currPage = 1;
				//根据区域ID重新查询排行榜
				doTopBrandSearchKeyReq(selIndustName, quarter, areaId,
						REF_TOP_BRAND_SEARCHKEY);
				cdAreaCity.dismiss();
			}
		});
		//列表中每一项的点击事件
		lvRankingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//"更多"一项：加载更多
				if (id == -1) {
					if (!isMoreLoading) {
						view.findViewById(R.id.ll_loading).setVisibility(View.VISIBLE);
						view.findViewById(R.id.tv_more).setVisibility(View.GONE);
						isMoreLoading = true;
						loadMore();
					}
					return;
				}
				//显示等待进度条
				Utils.showLoading(RankingListActivity.this, null,
						getString(R.string.loading_promt));
				TopBrandItem topBrandItem = data.get(position);
				// Opens a search on the tapped brand's name and type; the result is handled in
				// doSearchRes.
				doSearchReq(topBrandItem.getName(), topBrandItem.getTypeid());
			}
		});
	}

	/*
	 * 执行查询
	 */
	protected void doSearchReq(String keyWord,String typeid) {
		//注意这里为搜索接口
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_BRAND_RANK_SEARCH);
		// Keyword, two empty fields, page "1" and size "10". Task TOP_BRAND_SEARCHKEY is the same one the ranking
		// query uses, and the result is routed here by REF_BRAND_RANK_SEARCH.
		taskParam.put("http_req_params", new String[] {keyWord, "", "", "1",
				"10",typeid });// 用关键词搜索
		Task task = new Task(TaskID.TOP_BRAND_SEARCHKEY, taskParam);
		MainService.addTask(task);
	}

	/**
	 * 执行时间查询
	 * @param name
	 * @param areaid
	 */
	protected void doBrandQuarterReq(String name, String areaid) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_TOP_BRAND_QUARTER);
		// The quarter list depends on both industry name and area; the result goes to
		// doQuarterRes, which shows the dialog.
		taskParam.put("http_req_params", new String[] { name, areaid });
		Task task = new Task(TaskID.TOP_BRAND_QUARTE, taskParam);
		MainService.addTask(task);
	}

	/**
	 * 获取想要获取的地区
	 * @param name
	 * @param quarter
	 * @param areaid
	 * @param refreshType
	 */
	protected void doAreaReq(String name, String quarter, String areaid,
			int refreshType) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", refreshType);
		// The array holds area ID before quarter, unlike the argument order.
		taskParam.put("http_req_params", new String[] { name, areaid, quarter });
		Task task = new Task(TaskID.TOP_BRAND_AREA, taskParam);
		MainService.addTask(task);
	}

	/**
	 * 加载更多数据操作
	 */
	protected void loadMore() {
		//页数+1
		++currPage;
		//查询
		doTopBrandSearchKeyReq(selIndustName, quarter, areaId,
				REF_TOP_BRAND_SEARCHKEY_MORE);
	}

	/**
	 * 从列表查询
	 * @param name
	 * @param quarter
	 * @param areaid
	 * @param refreshType
	 */
	protected void doTopBrandSearchKeyReq(String name, String quarter,
			String areaid, int refreshType) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		//异步请求的监听器
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", refreshType);
		// Page number comes from the currPage field, not a parameter, and typeId is always the
		// field value.
		taskParam.put("http_req_params", new String[] { name, quarter, areaid,
				String.valueOf(currPage), "10" ,typeId});
		Task task = new Task(TaskID.TOP_BRAND_SEARCHKEY, taskParam);
		MainService.addTask(task);
	}

	/**
	 * Reads the activity's data, currPage, pageCount and isMoreLoading directly, so it reflects
	 * whatever the handlers last set.
	 */
	class RankingListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// For example, with currPage 1, pageCount 3 and 10 items, this returns 11, and
			// position 10 is the "more" row.
			return currPage == pageCount ? data.size() : data.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Position 10 in that example returns -1, which the list click listener treats as
			// "more".
			return position < data.size() ? position : -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// The "more" row is inflated fresh each time and shows the spinner or the "more" text
			// from isMoreLoading.
			if ((pageCount != currPage) && (position == data.size())) {
				view = getLayoutInflater().inflate(R.layout.moredata, null);
				if (isMoreLoading) {
					view.findViewById(R.id.ll_loading)
							.setVisibility(view.VISIBLE);
					view.findViewById(R.id.tv_more).setVisibility(view.GONE);
				} else {
					view.findViewById(R.id.ll_loading).setVisibility(view.GONE);
					view.findViewById(R.id.tv_more)
							.setVisibility(view.VISIBLE);
				}
			} else {
				// A recycled view is reused only if it holds a brand name field, so a recycled
				// "more" row is never filled with brand data.
				if (convertView != null
						&& (convertView.findViewById(R.id.tv_brand_name)) != null) {
					view = convertView;
				} else {
					view = getLayoutInflater().inflate(
							R.layout.listitem_ranking_list, null);
				}
				((TextView) view.findViewById(R.id.tv_rank)).setText(data
						.get(position).getOrderno());
				((TextView) view.findViewById(R.id.tv_brand_name)).setText(data
						.get(position).getName());
				((TextView) view.findViewById(R.id.tv_percent)).setText(data
						.get(position).getProcent());
			}
			return view;
		}
	}

	/**
	 * 按请求类型处理结果
	 */
	@Override
	public void onRefreshPerformed(Object... obj) {
		// obj[0] is the refresh type put in the Task, and obj[1] is the parsed response.
		int refreshType = (Integer) obj[0];
		switch (refreshType) {
		// No break: a first-page result also ends the pull-down update, then falls through to the
		// shared list handler.
		case REF_TOP_BRAND_SEARCHKEY:
			//结束下拉更新
			pdvBar.endUpdate("更新于:" + DateUtil.getLongDate());
		case REF_TOP_BRAND_SEARCHKEY_MORE:
			//排行榜列表结果
			doTopBrandSearchKeyRes(obj[1], refreshType);
			break;
		case REF_TOP_BRAND_QUARTER:
			//季度列表结果
			doQuarterRes(obj[1]);
			break;
		case REF_TOP_BRAND_AREA:
		case REF_TOP_BRAND_AREA_CITY:
			//查询地理相关信息
			doAreaRes(obj[1], refreshType);
			break;
		case REF_BRAND_RANK_SEARCH:
			//搜索结果
			doSearchRes(obj[1]);
			break;
		}
		// Runs for every refresh type, including types that match no case.
		Utils.dismissLoading();
	}

	/**
	 * 执行搜索结果
	 * @param obj
	 */
	private void doSearchRes(Object obj) {
		MsgTopBrandSearchKeyRes msgRes = (MsgTopBrandSearchKeyRes) obj;
		// On any other status, the server's info text is shown and nothing is cached or opened.
		if ("200".equals(msgRes.getStatus())) {
			// The loop body runs at most once because of the break below; an empty item list opens
			// no screen and caches nothing.
			for (TopBrandItem topBrandItem : msgRes.itemlist) {
				//在app 保存 此次查询结果
				AppContext.getInstance().setMsgTopBrandSearchKeyRes(msgRes);
				//品牌名或者投票界面
				if ("0".equals(msgRes.getType())) {
					// Type "0" opens a new ranking screen without extras, so its initViews reads
					// the result cached just above.
					Intent intent = new Intent(this, RankingListActivity.class);
					this.startActivity(intent);
					//品牌趋势界面
				} else if ("1".equals(msgRes.getType())) {
					Intent intent = new Intent(this, BrandRankingActivity.class);
					this.startActivity(intent);
				}
				System.out.println(topBrandItem.getName()+topBrandItem.getTypeid()+topBrandItem.getTypename());
				// One screen shows the whole result.
				break;
			}
			return;
		} else {
			// The server's info text explains the failure to the user.
			Toast.makeText(this, msgRes.getInfo(), Toast.LENGTH_SHORT).show();
			return;
		}
	}

	/**
	 * 时间类型结果
	 * @param obj
	 */
	private void doQuarterRes(Object obj) {
		MsgTopBrandQuarterRes msg = (MsgTopBrandQuarterRes) obj;
		// A new adapter is built for every quarter result, and the dialog is shown only after the
		// list is filled.
		quarterAdapter = new QuarterAdapter(this, msg.itemlist);
		lvQuarter.setAdapter(quarterAdapter);
		cdQuarter.show();
	}

	/**
	 * 地址信息
	 * @param obj
	 * @param refreshType
	 */
	private void doAreaRes(Object obj, int refreshType) {
		MsgTopBrandAreaRes msg = (MsgTopBrandAreaRes) obj;
		if (REF_TOP_BRAND_AREA == refreshType) {
			TopBrandAreaItem item = new TopBrandAreaItem();
			item.setAreaid("");
			item.setName("全国");
			// Adds a nationwide entry with an empty area ID at position 0, shifting the server's
			// provinces down by one.
			msg.itemlist.add(0, item);
			// 加载得到一级信息
			areaProvinceAdapter = new AreaAdapter(this, msg.itemlist);
			lvAreaProvince.setAdapter(areaProvinceAdapter);
			cdAreaProvince.show();
		} else if (REF_TOP_BRAND_AREA_CITY == refreshType) {
			// Adds the chosen province at position 0 so it can be picked as a whole area.
			msg.itemlist.add(0, selProviceItem);
			areaCityAdapter = new AreaAdapter(this, msg.itemlist);
			lvAreaCity.setAdapter(areaCityAdapter);
			cdAreaCity.show();
		}
	}

	/**
	 * 品牌地位结果
	 * @param obj
	 * @param refreshType
	 */
	@SuppressWarnings("unchecked")
	private void doTopBrandSearchKeyRes(Object obj, int refreshType) {
		MsgTopBrandSearchKeyRes msg = (MsgTopBrandSearchKeyRes) obj;
		if ("200".equals(msg.getStatus())) {
			// The page count is refreshed from every successful response, first page or more.
			pageCount = msg.getPagecount();
			if (refreshType == REF_TOP_BRAND_SEARCHKEY) {
				// Only a first-page result clears the list; a "more" result is appended.
				data.clear();
			}
			isMoreLoading = false;
			//刚开始等同于addAll
			data.addAll(data.size(), msg.itemlist);
			// On a status other than "200", the list and page count are left as they were.
			adapter.notifyDataSetChanged();
		}
	}

}
