/*
 * Lets the user walk a category tree of up to three levels, one list per level, each inside its
 * own pull-to-refresh bar, with data fetched through the task service. initViews reads the
 * caller's extras and requests the children of typeid. A click in list 1 or 2 requests the next
 * level. Each reply returns through onRefreshPerformed, tagged with its refresh type, and the
 * handler for that level installs a new adapter, shows that level's bar and hides the one before
 * it. A click in list 3 is handled by fromType: it opens the ranking screen, opens product search,
 * or returns the chosen id and name as the activity result. The back key moves currLevel down but
 * does not go below firstLevel, the depth at which the tree started.
 */
package com.torremex.ztc.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgTopBrandSearchKeyRes;
import com.dorravik.net114.api.message.MsgTopBrandTypeInfoRes;
import com.dorravik.net114.po.TopBrandTypeItem;
import com.torremex.ztc.R;
import com.torremex.ztc.constants.ConstantsMgr;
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

public class CategoriesSelectionActivity extends BaseActivity implements RefreshLiestener {
	// 来源自己
	public final static int FROM_MYSELF = 1;
	// 来源分类查找
	public final static int FROM_CATEGORIE_SEARCH = 2;
	// 来源产品搜索
	public final static int FROM_PRODUCT_SEARCH = 3;
	//来源投票
	public final static int FROM_VOTE = 4;
	//来源同城通行证
	public final static int FROM_CITY_SELECTION = 5;
	//来源选择行业博客
	public final static int FROM_INDUSTRY_BLOG_SELECTION= 6;

	/**
	 * Refresh tags are sent with each request and read back in onRefreshPerformed; REF_LEVEL_1..3
	 * (0, 1, 2) also serve as breadcrumb positions for makeTitle.
	 */
	private final int REF_LEVEL_1 = 0x0000;
	private final int REF_LEVEL_2 = 0x0001;
	private final int REF_LEVEL_3 = 0x0002;
	private final int REF_TOP_BRAND_SEARCHKEY = 0x0003;

	private TextView tvTitle;

	private ListView lvCategoriesFirst;
	private ListView lvCategoriesSecond;
	private ListView lvCategoriesThird;

	private PullDownView pdvBar_1;
	private PullDownView pdvBar_2;
	private PullDownView pdvBar_3;

	private IndustryCategoriesAdapter levelFirstAdapter;
	private IndustryCategoriesAdapter levelSecondAdapter;
	private IndustryCategoriesAdapter levelThirdAdapter;

	private List<TopBrandTypeItem> levelFirstData = new ArrayList<TopBrandTypeItem>();
	private List<TopBrandTypeItem> levelSecondData = new ArrayList<TopBrandTypeItem>();
	private List<TopBrandTypeItem> levelThirdData = new ArrayList<TopBrandTypeItem>();

	/**
	 * One-based depth of the list now shown, set by each refresh handler as REF_LEVEL_n + 1; it
	 * stays 0 until the first reply arrives.
	 */
	private int currLevel = 0;

	/**
	 * Level of the first item in the first reply; a value of 2 or 3 means the tree opened below
	 * level 1, and back navigation stops at that depth.
	 */
	private int firstLevel = 1;

	/**
	 * Parent ids used to load levels 2 and 3 and to reload them on pull; set by a click, or set to
	 * typeid when the first reply skips levels.
	 */
	private String levelId_1;
	private String levelId_2;

	/**
	 * Holds one of the FROM_* values; it picks both the first breadcrumb label and the action
	 * taken on a level-3 click.
	 */
	private int fromType = 0x0000;

	private int currPage = 1;

	private String typeid = "";
	private String areaid = "";
	private String key = "";
	private String areaName = "全国";

	private TopBrandTypeItem firstSelItem;
	private TopBrandTypeItem secondSelItem;
	
	/**
	 * Breadcrumb labels for levels 1 to 3; makeTitle joins entries 0..position with ">".
	 */
	private String[] titles = new String[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_categories_selection);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		lvCategoriesFirst = (ListView) findViewById(R.id.lv_categories_first);
		lvCategoriesSecond = (ListView) findViewById(R.id.lv_categories_second);
		lvCategoriesThird = (ListView) findViewById(R.id.lv_categories_third);

		pdvBar_1 = (PullDownView) findViewById(R.id.pullDownView_1);
		pdvBar_2 = (PullDownView) findViewById(R.id.pullDownView_2);
		pdvBar_3 = (PullDownView) findViewById(R.id.pullDownView_3);

		// Every reply, successful or not, dismisses this dialog in onRefreshPerformed.
		Utils.showLoading(this, "", getResources().getString(R.string.loading_promt));

		Bundle extras = getIntent().getExtras();
		// Missing strings are set to "" (or to "全国" for the area name), so requests and result
		// bundles built later never carry a null from these extras.
		if (extras != null) {
			fromType = extras.getInt("from", FROM_MYSELF);

			// 类型ID
			typeid = extras.getString("typeid");
			typeid = typeid == null ? "" : typeid;
			// 地区ID
			areaid = extras.getString("area_id");
			areaid = (areaid == null ? "" : areaid);
			areaName = extras.getString("area_name");
			areaName = (areaName == null ? "全国" : areaName);
			// 查询关键词
			key = extras.getString("search_key");
			key = (key == null ? "" : key);
		} else {
			fromType = FROM_MYSELF;
		}

		// The level found in this reply decides whether the walk starts in list 1, 2 or 3.
		initLevelListViewData(REF_LEVEL_1, typeid);
		initTitle();
	}

	private void initTitle() {
		switch (fromType) {
		case FROM_MYSELF:
		case FROM_VOTE:
		case FROM_CITY_SELECTION:
		case FROM_INDUSTRY_BLOG_SELECTION:
			titles[0] = "行业";
			break;
		case FROM_CATEGORIE_SEARCH:
			titles[0] = "分类查找";
			break;
		case FROM_PRODUCT_SEARCH:
			titles[0] = "类目";
			break;
		}
		makeTitle(0);
	}

	private void makeTitle(int position) {
		StringBuffer sbTitle = new StringBuffer();
		for (int i = 0; i < titles.length; i++) {
			// Example: titles {"行业", "Food", x} with position 1 appends "行业>Food>", and the step
			// below trims it to "行业>Food".
			if (i > position) {
				break;
			}

			sbTitle.append(titles[i]).append(">");
		}

		if (sbTitle.length() > 0) {
			// Removes the trailing ">" that the loop leaves behind.
			sbTitle.delete(sbTitle.length() - 1, sbTitle.length());
		}

		tvTitle.setText(sbTitle.toString());
	}

	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		// A pull reloads a level using the same parent id it was first loaded with.
		pdvBar_1.setOnUpdateListener(new PullDownView.UpdateListener() {

			public void onUpdate() {
				initLevelListViewData(REF_LEVEL_1, typeid);
			}
		});
		pdvBar_2.setOnUpdateListener(new PullDownView.UpdateListener() {

			public void onUpdate() {
				initLevelListViewData(REF_LEVEL_2, levelId_1);
			}
		});

		pdvBar_3.setOnUpdateListener(new PullDownView.UpdateListener() {

			public void onUpdate() {
				initLevelListViewData(REF_LEVEL_3, levelId_2);
			}
		});

		lvCategoriesFirst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The id and item are stored before the request, so the level-2 handler can build
				// the breadcrumb from firstSelItem and a later pull on bar 2 reuses levelId_1.
				levelId_1 = levelFirstData.get(position).getId();
				firstSelItem = levelFirstData.get(position);
				Utils.showLoading(CategoriesSelectionActivity.this, "",
						getResources().getString(R.string.loading_promt));
				initLevelListViewData(REF_LEVEL_2, levelId_1);
			}
		});

		lvCategoriesSecond.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same as level 1: secondSelItem supplies titles[2], and levelId_2 becomes the
				// parent for level 3 and for its pulls.
				levelId_2 = levelSecondData.get(position).getId();
				secondSelItem = levelSecondData.get(position);
				Utils.showLoading(CategoriesSelectionActivity.this, "",
						getResources().getString(R.string.loading_promt));
				initLevelListViewData(REF_LEVEL_3, levelId_2);
			}
		});

		lvCategoriesThird.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (fromType) {
				case FROM_MYSELF:
				case FROM_CITY_SELECTION:
					// Opens the ranking list for the chosen industry name and passes the area
					// through; this screen stays open underneath.
					Intent intent = new Intent(getBaseContext(), RankingListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("industry_name", levelThirdData.get(position).getName());
					bundle.putString("area_id", areaid);
					bundle.putString("area_name", areaName);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case FROM_CATEGORIE_SEARCH:
					gotoProductSearch(position);
					break;
				case FROM_VOTE:
				case FROM_PRODUCT_SEARCH:
				{
					// The chosen id and name go back to the caller under the result code below,
					// and the screen closes.
					Intent data = new Intent();
					Bundle bundle2 = new Bundle();
					bundle2.putString("data_top_brand_id", levelThirdData.get(position).getId());
					bundle2.putString("data_top_brand_name", levelThirdData.get(position).getName());
					data.putExtras(bundle2);

					setResult(ConstantsMgr.RESULT_CODE_SEARCH_PRODUCT_4_CATEGEORIES, data);
					finish();
				}
					break;
				case FROM_INDUSTRY_BLOG_SELECTION:
					if (fromType == FROM_INDUSTRY_BLOG_SELECTION) {
						doParentCurrSel(position);
					}
					break;
				
				}
			}

			// 获取父类信息
			private void doParentCurrSel(int position) {
				Intent data = new Intent();
				Bundle bundle2 = new Bundle();
				// The level-3 item may carry the same id as the level-2 selection; then its parent
				// is the level-1 selection instead. Ids are those the lists were loaded with and
				// names those in the title: a level skipped at the start has typeid (or, above
				// it, null) and no name.
				if (levelId_2.equals(levelThirdData.get(position).getId())) {
					bundle2.putString("data_parent_top_brand_id", levelId_1);
					bundle2.putString("data_parent_top_brand_name", titles[1]);
					bundle2.putString("data_top_brand_id", levelThirdData.get(position).getId());
					bundle2.putString("data_top_brand_name", levelThirdData.get(position).getName());
				} else {
					bundle2.putString("data_parent_top_brand_id", levelId_2);
					bundle2.putString("data_parent_top_brand_name", titles[2]);
					bundle2.putString("data_top_brand_id", levelThirdData.get(position).getId());
					bundle2.putString("data_top_brand_name", levelThirdData.get(position).getName());
				}
				data.putExtras(bundle2);
				// This result code lets the caller tell a blog-industry pick, which also carries a
				// parent, apart from the product-search pick.
				setResult(ConstantsMgr.RESULT_CODE_INDUSTRY_BLOG_4_CATEGEORIES, data);
				finish();
			}

			private void gotoProductSearch(int position) {
				// The search screen starts on top of this one, so pressing back returns to the
				// level-3 list.
				Intent intent = new Intent(CategoriesSelectionActivity.this, SearchProductsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("data_top_brand_id", levelThirdData.get(position).getId());
				bundle.putString("data_top_brand_name", levelThirdData.get(position).getName());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Task TOP_BRAND_SEARCHKEY; the request order is name, quarter, area id, current page, then a page size of
	 * 10.
	 */
	protected void doTopBrandSearchKeyReq(TopBrandTypeItem tbti, String quarter, String areaId) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_TOP_BRAND_SEARCHKEY);

		// tbti must be non-null because its name is read here; the reply is tagged
		// REF_TOP_BRAND_SEARCHKEY and goes to doTopBrandSearchkey.
		taskParam.put("http_req_params", new String[] { tbti.getName(), quarter, areaId,
				String.valueOf(currPage), ConstantsMgr.PAGE_SIZE });
		Task task = new Task(TaskID.TOP_BRAND_SEARCHKEY, taskParam);
		MainService.addTask(task);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example with firstLevel 1: on level 3, currLevel goes from 3 to 2, so bar 2 is shown
			// again and the breadcrumb is cut to two entries. With firstLevel 2: on level 2,
			// currLevel goes from 2 to 1, which is below firstLevel, so the screen finishes.
			currLevel--;
			if (currLevel > 0 && currLevel >= firstLevel) {
				switch (currLevel) {
				case 1:
					pdvBar_2.setVisibility(View.GONE);
					pdvBar_1.setVisibility(View.VISIBLE);
					// Passing REF_LEVEL_1 (0) leaves only titles[0] in the breadcrumb.
					makeTitle(REF_LEVEL_1);
					break;
				case 2:
					pdvBar_3.setVisibility(View.GONE);
					pdvBar_2.setVisibility(View.VISIBLE);
					makeTitle(REF_LEVEL_2);
					break;
				}
			} else {
				finish();
				return true;
			}
		}
		return false;
	}

	/**
	 * Wraps the list it is given without copying it; a handler that replaces a level's list must
	 * also build a new adapter, as the refresh handlers do.
	 */
	class IndustryCategoriesAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;

		private List<TopBrandTypeItem> data;

		public IndustryCategoriesAdapter(Context ctx, List<TopBrandTypeItem> data) {
			this.layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.data = data;
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			// The row position is used as the item id; the category's own id comes from the item
			// itself.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// A new row is inflated only when no recycled view is available; either way, only
				// the name text is set.
				view = layoutInflater.inflate(R.layout.listitem_industry_categories, null);
			}

			TextView tvName = (TextView) view.findViewById(R.id.text);
			tvName.setText(data.get(position).getName());

			return view;
		}
	}

	/**
	 * Asks the task service (task TOP_BRAND_TYPEINFO) for the children of typeid; refresh_type comes back as
	 * params[0] of onRefreshPerformed, so the reply reaches the handler for that level.
	 */
	private void initLevelListViewData(int level, String typeid) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", level);

		taskParam.put("http_req_params", new String[] { typeid });
		Task task = new Task(TaskID.TOP_BRAND_TYPEINFO, taskParam);
		MainService.addTask(task);
	}

	@Override
	public void onRefreshPerformed(Object... params) {
		// params[0] is the refresh_type put into the task map and params[1] is the parsed reply.
		int refreshType = (Integer) params[0];
		switch (refreshType) {
		case REF_LEVEL_1:
			doRefreshLevel1(params);
			break;
		case REF_LEVEL_2:
			doRefreshLevel2(params);
			break;
		case REF_LEVEL_3:
			doRefreshLevel3(params);
			break;
		case REF_TOP_BRAND_SEARCHKEY:
			doTopBrandSearchkey(params);
			break;

		}

		Utils.dismissLoading();
	}

	private void doTopBrandSearchkey(Object[] params) {
		MsgTopBrandSearchKeyRes msgTopBrandSearchKeyRes = (MsgTopBrandSearchKeyRes) params[1];
	}

	private void doRefreshLevel1(Object... params) {
		// This is set before the status check, so level 1 counts as the current depth even when
		// the request fails.
		currLevel = REF_LEVEL_1 + 1;
		MsgTopBrandTypeInfoRes msgTopBrandTypeInfoRes = (MsgTopBrandTypeInfoRes) params[1];
		if ("200".equals(msgTopBrandTypeInfoRes.getStatus())) {
			if (msgTopBrandTypeInfoRes.itemlist != null && msgTopBrandTypeInfoRes.itemlist.size() > 0) {
				// The first item's trimmed level string picks the starting depth. Example: a level
				// of "2 " gives 2, so this same reply is shown as list 2 with levelId_1 = typeid,
				// and a pull on bar 2 asks for typeid's children again.
				firstLevel = Integer.parseInt(msgTopBrandTypeInfoRes.itemlist.get(0).getLevel().trim());
				if (2 == firstLevel) {
					levelId_1 = typeid;
					doRefreshLevel2(params);
					return;
				} else if (3 == firstLevel) {
					levelId_2 = typeid;
					doRefreshLevel3(params);
					return;
				}
			}

			// Reached when the reply's level is neither 2 nor 3, or when the list is null or
			// empty.
			levelFirstData = msgTopBrandTypeInfoRes.itemlist;
			levelFirstAdapter = new IndustryCategoriesAdapter(this, levelFirstData);
			lvCategoriesFirst.setAdapter(levelFirstAdapter);

			pdvBar_1.endUpdate("更新于:" + DateUtil.getLongDate());
		} else {
			// On failure the server's message is shown and the bar's refresh ends with no
			// timestamp.
			Toast.makeText(this, msgTopBrandTypeInfoRes.getInfo(), Toast.LENGTH_SHORT).show();
			pdvBar_1.endUpdate(null);
		}
	}

	private void doRefreshLevel2(Object... params) {
		MsgTopBrandTypeInfoRes msgTopBrandTypeInfoRes = (MsgTopBrandTypeInfoRes) params[1];
		if (!"200".equals(msgTopBrandTypeInfoRes.getStatus())) {
			Toast.makeText(this, msgTopBrandTypeInfoRes.getInfo(), Toast.LENGTH_SHORT).show();
			pdvBar_2.endUpdate(null);
			return;
		}
		// currLevel is only updated on success, so after a failed request back navigation uses the
		// previous depth.
		currLevel = REF_LEVEL_2 + 1;
		levelSecondData = msgTopBrandTypeInfoRes.itemlist;
		levelSecondAdapter = new IndustryCategoriesAdapter(this, levelSecondData);
		lvCategoriesSecond.setAdapter(levelSecondAdapter);

		// Only one bar is visible at a time; showing level 2 hides level 1.
		pdvBar_1.setVisibility(View.GONE);
		pdvBar_2.setVisibility(View.VISIBLE);
		// firstSelItem is still null when level 2 was reached straight from the first reply, so
		// the breadcrumb entry is left empty.
		if (firstSelItem != null) {
			titles[1] = firstSelItem.getName();
		} else {
			titles[1] = "";
		}
		makeTitle(REF_LEVEL_2);
		pdvBar_2.endUpdate("更新于:" + DateUtil.getLongDate());

	}

	private void doRefreshLevel3(Object... params) {
		MsgTopBrandTypeInfoRes msgTopBrandTypeInfoRes = (MsgTopBrandTypeInfoRes) params[1];
		if (!"200".equals(msgTopBrandTypeInfoRes.getStatus())) {
			Toast.makeText(this, msgTopBrandTypeInfoRes.getInfo(), Toast.LENGTH_SHORT).show();
			pdvBar_3.endUpdate(null);
			return;
		}
		currLevel = REF_LEVEL_3 + 1;
		levelThirdData = msgTopBrandTypeInfoRes.itemlist;
		levelThirdAdapter = new IndustryCategoriesAdapter(this, levelThirdData);
		lvCategoriesThird.setAdapter(levelThirdAdapter);

		pdvBar_2.setVisibility(View.GONE);
		pdvBar_3.setVisibility(View.VISIBLE);
		// secondSelItem is null when the first reply started at level 3, so the last breadcrumb
		// entry is left empty.
		if (secondSelItem != null) {
			titles[2] = secondSelItem.getName();
		} else {
			titles[2] = "";
		}
		makeTitle(REF_LEVEL_3);
		pdvBar_3.endUpdate("更新于:" + DateUtil.getLongDate());
	}
}
