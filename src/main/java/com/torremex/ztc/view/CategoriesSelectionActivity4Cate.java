/*
 * Lets the user browse a category tree up to three levels deep and pick an entry. Each level has
 * its own list inside a pull-down view, and only one of them is visible at a time. Each request
 * goes to MainService as a Task with this activity as listener and a refresh_type tag. Responses
 * return through onRefreshPerformed, which routes them to a doRefreshLevel method; that method
 * swaps in a new adapter, switches the visible pane and rebuilds the breadcrumb title. What a
 * final click does depends on fromType: it opens a ranking or product-search screen, or returns a
 * result and finishes. The selected ids, selected items, titles and currLevel are shared by the
 * click handlers, the response handlers and the back key.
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

import com.dorravik.net114.api.message.MsgCategoryListRes;
import com.dorravik.net114.api.message.MsgTopBrandSearchKeyRes;
import com.dorravik.net114.po.CategoryItem;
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

public class CategoriesSelectionActivity4Cate extends BaseActivity implements
		RefreshLiestener {
	public static final int FROM_MYSELF = 1;// 首页自己查询
	public static final int FROM_CATEGORIE_SEARCH = 2;// 产品列表分类查询

	public static final int FROM_PRODUCT_SEARCH = 3;// 产品查询
	public static final int FROM_VOTE = 4;// 投票按分类查询参加人
	public static final int FROM_CITY_SELECTION = 5;// 地区分类搜索
	public static final int FROM_INDUSTRY_BLOG_SELECTION = 6; // 添加blog时选择行业
	/**
	 * Read from the "from" extra, with FROM_MYSELF as the default. It chooses which request task
	 * is sent and what a final click does.
	 */
	private int fromType = 0;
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
	/**
	 * These tags go into each task as "refresh_type" and come back as params[0] in
	 * onRefreshPerformed, which uses them to route the response.
	 */
	private final int REF_LEVEL_1 = 0;
	private final int REF_LEVEL_2 = 1;
	private final int REF_LEVEL_3 = 2;
	private final int REF_TOP_BRAND_SEARCHKEY = 3;
	/**
	 * Each list is replaced wholesale by a response's itemlist. Click handlers index these fields
	 * by row position, and they hold the same list object the matching adapter shows.
	 */
	private List<CategoryItem> levelFirstData = new ArrayList<CategoryItem>();
	private List<CategoryItem> levelSecondData = new ArrayList<CategoryItem>();
	private List<CategoryItem> levelThirdData = new ArrayList<CategoryItem>();
	/**
	 * Holds the level of the visible pane. A successful response sets it to 1, 2 or 3, and the
	 * back key lowers it by one.
	 */
	private int currLevel = 0;
	/**
	 * Holds the level of the first item in the first response. Levels above it were skipped, so
	 * the back key exits instead of going below it.
	 */
	private int firstLevel = 1;

	/**
	 * These are the parent ids used to load the second and third lists. Pull-down refresh reuses
	 * them, and they are returned as parent ids for blog selection.
	 */
	private String levelId_1;
	private String levelId_2;

	// 第一级，第二级所选对象
	private CategoryItem firstSelItem;
	private CategoryItem secondSelItem;

	/**
	 * Used only as the page number in doTopBrandSearchKeyReq and never changed here.
	 */
	private int currPage = 1;
	/**
	 * Holds the breadcrumb parts. titles[0] comes from fromType, while titles[1] and titles[2]
	 * come from the names of the selected items.
	 */
	private String[] titles = new String[3];
	private String typeid = "";
	private String areaid = "";
	private String key = "";
	private String areaName = "全国";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The layout must be set before the findViewById lookups below, which search inside it.
		setContentView(R.layout.layout_categories_selection);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		lvCategoriesFirst = (ListView) findViewById(R.id.lv_categories_first);
		lvCategoriesSecond = (ListView) findViewById(R.id.lv_categories_second);
		lvCategoriesThird = (ListView) findViewById(R.id.lv_categories_third);

		pdvBar_1 = (PullDownView) findViewById(R.id.pullDownView_1);
		pdvBar_2 = (PullDownView) findViewById(R.id.pullDownView_2);
		pdvBar_3 = (PullDownView) findViewById(R.id.pullDownView_3);

		// Every response dismisses this dialog in onRefreshPerformed, including error responses.
		Utils.showLoading(this, "", getResources().getString(
				R.string.loading_promt));
		// With no extras, typeid, areaid and key stay "" and areaName stays "全国".
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			fromType = bundle.getInt("from", FROM_MYSELF);
			typeid = bundle.getString("typeid");
			typeid = (typeid == null) ? "" : typeid;
			areaid = bundle.getString("area_id");
			areaid = (areaid == null) ? "" : areaid;
			areaName = bundle.getString("area_name");
			areaName = (areaName == null) ? "全国" : areaName;
			key = bundle.getString("search_key");
			key = (key == null) ? "" : key;
		} else {
			fromType = FROM_MYSELF;
		}
		// The first request uses typeid as its parent id, which is "" unless the caller passed
		// one.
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

	/**
	 * Joins titles[0..level] with ">" and then drops the trailing separator. For example, with
	 * titles {"行业","机械",x} and level 1, this builds "行业>机械>" and shows "行业>机械". The length check
	 * only matters for a negative level, where nothing is appended.
	 */
	private void makeTitle(int level) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < titles.length; i++) {
			if (i > level) {
				break;
			}
			sb.append(titles[i]).append(">");
		}
		if (sb.length() > 0) {
			sb.delete(sb.length() - 1, sb.length());
		}
		tvTitle.setText(sb.toString());
	}

	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();

		pdvBar_1.setOnUpdateListener(new PullDownView.UpdateListener() {
			public void onUpdate() {
				// Pull-down on each list reloads it with the id that first filled it: typeid for
				// the first list and any list the start went straight to, else the last chosen
				// first- and second-level ids.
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

		// Records the chosen first-level row, then requests its children. The first pane stays
		// visible until doRefreshLevel2 swaps the panes on success.
		lvCategoriesFirst
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						levelId_1 = levelFirstData.get(position).getId();
						firstSelItem = levelFirstData.get(position);
						Utils.showLoading(CategoriesSelectionActivity4Cate.this, "", getResources().getString(R.string.loading_promt));
						initLevelListViewData(REF_LEVEL_2, levelId_1);
					}
				});

		// A row whose id matches the first-level choice stands for that parent itself, and ends
		// the selection according to fromType. FROM_MYSELF, FROM_VOTE and FROM_CITY_SELECTION do
		// nothing on such a row. When the second list was the starting level, firstSelItem is
		// null, so every click loads level three.
		lvCategoriesSecond
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						levelId_2 = levelSecondData.get(position).getId();
						secondSelItem = levelSecondData.get(position);
						// 二级选项与一级选项相同，即选中了父级本身
						if (firstSelItem != null
								&& firstSelItem.getId().equals(
										secondSelItem.getId())) {
							switch (fromType) {
							case FROM_CATEGORIE_SEARCH:
								gotoProductSearch(position);
								break;
							case FROM_PRODUCT_SEARCH:
								Intent data = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("data_top_brand_id",
										firstSelItem.getId());
								bundle.putString("data_top_brand_name",
										firstSelItem.getName());
								data.putExtras(bundle);
								// Returns the first-level item's id and name to the caller.
								setResult(ConstantsMgr.RESULT_CODE_SEARCH_PRODUCT_4_CATEGEORIES, data);
								finish();
								break;
							case FROM_INDUSTRY_BLOG_SELECTION:
								if (fromType == FROM_INDUSTRY_BLOG_SELECTION) {
									doParentCurrSel(position);
								}
								break;

							}
						} else {
							Utils.showLoading(CategoriesSelectionActivity4Cate.this, "", getResources().getString(R.string.loading_promt));
							initLevelListViewData(REF_LEVEL_3, levelId_2);
						}
					}

					// Only reached after firstSelItem was found non-null, and secondSelItem was
					// set from this same row, so the condition holds. The bundle therefore carries
					// the row's id and name as both the parent and the item.
					private void doParentCurrSel(int position) {
						Intent data = new Intent();
						Bundle bundle = new Bundle();
						if (firstSelItem != null
								&& secondSelItem.getId().equals(
										levelSecondData.get(position)
												.getId())) {
							bundle.putString(
									"data_parent_top_brand_id",
									secondSelItem.getId());// 父行业选中了自己
							bundle.putString(
									"data_parent_top_brand_name",
									secondSelItem.getName());
							bundle.putString("data_top_brand_id",
									secondSelItem.getId());
							bundle.putString("data_top_brand_name",
									secondSelItem.getName());
						}
						data.putExtras(bundle);
						setResult(ConstantsMgr.RESULT_CODE_INDUSTRY_BLOG_4_CATEGEORIES, data);
						finish();
					}

					// Opens product search for the row without finishing, so pressing back returns
					// to this list.
					private void gotoProductSearch(int position) {
						Intent data = new Intent(
								CategoriesSelectionActivity4Cate.this,
								SearchProductsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("data_top_brand_id",
								levelSecondData.get(position).getId());
						bundle.putString("data_top_brand_name",
								levelSecondData.get(position).getName());
						data.putExtras(bundle);
						startActivity(data);
					}
				});
		lvCategoriesThird
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						switch (fromType) {
						// Both of these cases open the ranking list with the third-level name. The
						// area id and name are passed through unchanged from this screen's own
						// extras.
						case FROM_MYSELF: // 首页查看完第三级别就直接跳到排行榜界面
						case FROM_CITY_SELECTION:
							Intent intent = new Intent(getBaseContext(),
									RankingListActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("industry_name",
									levelThirdData.get(position).getName());
							bundle.putString("area_id", areaid);
							bundle.putString("area_name", areaName);
							intent.putExtras(bundle);
							startActivity(intent);
							break;
						case FROM_CATEGORIE_SEARCH:
							gotoProductSearch(position);
							break;
						case FROM_PRODUCT_SEARCH:
						// FROM_VOTE shares the product-search result code, so the caller gets the
						// third-level id and name under the same keys.
						case FROM_VOTE:
							Intent data = new Intent();
							Bundle bundle2 = new Bundle();
							bundle2.putString("data_top_brand_id",
									levelThirdData.get(position).getId());
							bundle2.putString("data_top_brand_name",
									levelThirdData.get(position).getName());
							data.putExtras(bundle2);
							setResult(ConstantsMgr.RESULT_CODE_SEARCH_PRODUCT_4_CATEGEORIES, data);
							finish();
							break;
						case FROM_INDUSTRY_BLOG_SELECTION:
							if (fromType == FROM_INDUSTRY_BLOG_SELECTION) {
								doParentCurrSel(position);
							}
							break;

						}
					}

					private void doParentCurrSel(int position) {
						Intent data = new Intent();
						Bundle bundle = new Bundle();
						// A third-level row with the same id as the chosen second-level row stands
						// for that row itself, so its parent is reported as the first-level
						// choice. Ids are those the lists were loaded with and names those in the
						// title: a level skipped at the start has typeid (or, above it, null) and
						// no name.
						if (levelId_2.equals(
								levelThirdData.get(position).getId())) {
							bundle.putString(
									"data_parent_top_brand_id",
									levelId_1);
							bundle.putString(
									"data_parent_top_brand_name",
									titles[1]);
							bundle.putString("data_top_brand_id",
									levelThirdData.get(position).getId());
							bundle.putString("data_top_brand_name",
									levelThirdData.get(position).getName());
						} else {
							// Otherwise the row is a true child, and its parent is reported as the
							// second-level choice.
							bundle.putString(
									"data_parent_top_brand_id",
									levelId_2);
							bundle.putString(
									"data_parent_top_brand_name",
									titles[2]);
							bundle.putString("data_top_brand_id",
									levelThirdData.get(position).getId());
							bundle.putString("data_top_brand_name",
									levelThirdData.get(position).getName());
						}
						data.putExtras(bundle);
						setResult(ConstantsMgr.RESULT_CODE_INDUSTRY_BLOG_4_CATEGEORIES, data);
						finish();
					}

					// Opens product search for the third-level row and leaves this screen on the
					// back stack.
					private void gotoProductSearch(int position) {
						Intent data = new Intent(
								CategoriesSelectionActivity4Cate.this,
								SearchProductsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("data_top_brand_id",
								levelThirdData.get(position).getId());
						bundle.putString("data_top_brand_name",
								levelThirdData.get(position).getName());
						data.putExtras(bundle);
						startActivity(data);
					}

				});
	}

	/**
	 * Queues a TOP_BRAND_SEARCHKEY task. Its parameters are the item name, quarter, area id,
	 * currPage and the page size, in that order. The reply comes back to onRefreshPerformed tagged
	 * REF_TOP_BRAND_SEARCHKEY.
	 */
	protected void doTopBrandSearchKeyReq(TopBrandTypeItem tbti, String quarter,
			String areaId) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_TOP_BRAND_SEARCHKEY);
		taskParam.put("http_req_params", new String[] { tbti.getName(),
				quarter, areaId, String.valueOf(currPage), ConstantsMgr.PAGE_SIZE });
		Task task = new Task(TaskID.TOP_BRAND_SEARCHKEY, taskParam);
		MainService.addTask(task);
	}

	/**
	 * The back key steps back one level and exits once the level falls below 1 or below
	 * firstLevel. For example, with firstLevel 2 on level 3, the first back press shows pane 2
	 * with a one-level title and the second press finishes. Pressed before any response arrives,
	 * currLevel goes from 0 to -1 and the activity finishes. Ids and selections are kept, and the
	 * next click overwrites them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			currLevel--;
			if (currLevel <= 0 || currLevel < firstLevel) {
				finish();
				return true;
			} else {
				switch (currLevel) {
				case 1:
					pdvBar_2.setVisibility(View.GONE);
					pdvBar_1.setVisibility(View.VISIBLE);
					makeTitle(0);
					break;
				case 2:
					pdvBar_3.setVisibility(View.GONE);
					pdvBar_2.setVisibility(View.VISIBLE);
					makeTitle(1);
					break;
				}
			}
		}
		return false;
	}

	/**
	 * Builds the request for one list. The id is the parent whose children are wanted, and
	 * refreshType tells onRefreshPerformed which list the reply fills.
	 */
	private void initLevelListViewData(int refreshType, String id) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", refreshType);
		Task task = null;
		// Task CATEGORY_LIST sends the search key along with the parent id, and task TOP_BRAND_TYPEINFO sends only the id. A
		// fromType outside these cases leaves task null.
		switch (fromType) {
		case FROM_MYSELF:
		case FROM_CATEGORIE_SEARCH:
		case FROM_PRODUCT_SEARCH:
		case FROM_INDUSTRY_BLOG_SELECTION:
			taskParam.put("http_req_params",new String[] { id, key });
			task = new Task(TaskID.CATEGORY_LIST, taskParam);
			break;
		case FROM_VOTE:
		case FROM_CITY_SELECTION:
			taskParam.put("http_req_params", new String[] { id });
			task = new Task(TaskID.TOP_BRAND_TYPEINFO, taskParam);
			break;
		}
		// The task runs through MainService, and its reply arrives later through
		// onRefreshPerformed rather than being returned here.
		MainService.addTask(task);
	}

	/**
	 * params[0] is the Integer refresh type and params[1] is the response object. The loading
	 * dialog is dismissed after every type, including unknown ones.
	 */
	public void onRefreshPerformed(Object... params) {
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
		MsgTopBrandSearchKeyRes res = (MsgTopBrandSearchKeyRes) params[1];
	}

	/**
	 * currLevel becomes 1 before the status is checked. The level of the first returned item
	 * decides where the screen starts. For example, if typeid names a category whose children are
	 * level 2, then firstLevel is 2 and levelId_1 becomes typeid. In that case this same response
	 * fills the second list, and the first list is never shown.
	 */
	private void doRefreshLevel1(Object... params) {
		currLevel = 1;
		MsgCategoryListRes res = (MsgCategoryListRes) params[1];
		if ("200".equals(res.getStatus())) {
			if (res.itemlist != null && res.itemlist.size() > 0) {
				// 如果level最小不是1，取为最小的level
				firstLevel = Integer.parseInt(res.itemlist.get(0).getLevel()
						.trim());
				// 当为二级的时候直接加载到第二级
				if (2 == firstLevel) {
					levelId_1 = typeid;
					// The same params go to doRefreshLevel2, which reads params[1] again. Because
					// firstSelItem is still null there, titles[1] becomes "".
					doRefreshLevel2(params);
					return;
					// 三级别的加载到第三级
				} else if (3 == firstLevel) {
					// At level 3, typeid stands in as the second-level id, which the later
					// third-level handlers compare against and report.
					levelId_2 = typeid;
					doRefreshLevel3(params);
					return;
				}
			}
			levelFirstData = res.itemlist;
			levelFirstAdapter = new IndustryCategoriesAdapter(
					CategoriesSelectionActivity4Cate.this,
					levelFirstData);
			lvCategoriesFirst.setAdapter(levelFirstAdapter);
			// Ends the pull-down with an update-time label. The error path below passes null
			// instead.
			pdvBar_1.endUpdate("更新于:" + DateUtil.getLongDate());
		} else {
			// error
			Toast.makeText(this, res.getInfo(), Toast.LENGTH_SHORT).show();
			pdvBar_1.endUpdate(null);
		}
	}

	/**
	 * currLevel and the panes change only on success, so a failed request leaves the previous
	 * level in view.
	 */
	private void doRefreshLevel2(Object... params) {
		MsgCategoryListRes res = (MsgCategoryListRes) params[1];
		if (!"200".equals(res.getStatus())) {
			Toast.makeText(this, res.getInfo(), Toast.LENGTH_SHORT).show();
			pdvBar_2.endUpdate(null);
			return;
		}
		currLevel = 2;
		levelSecondData = res.itemlist;
		levelSecondAdapter = new IndustryCategoriesAdapter(
				CategoriesSelectionActivity4Cate.this, levelSecondData);
		lvCategoriesSecond.setAdapter(levelSecondAdapter);
		// Only panes 1 and 2 are toggled. Pane 3 can only be visible after a later level-3 load,
		// and the back key hides it again.
		pdvBar_1.setVisibility(View.GONE);
		pdvBar_2.setVisibility(View.VISIBLE);
		// 更新上层名称
		if (firstSelItem != null) {
			// Uses the name from the most recent first-level click, or "" when the screen started
			// at level 2.
			titles[1] = firstSelItem.getName();
		} else {
			titles[1] = "";
		}
		makeTitle(1);
		pdvBar_2.endUpdate("更新于:" + DateUtil.getLongDate());
	}

	/**
	 * Works like doRefreshLevel2 one level down. It sets currLevel to 3 only on success and takes
	 * the title from the latest second-level click.
	 */
	private void doRefreshLevel3(Object... params) {
		MsgCategoryListRes res = (MsgCategoryListRes) params[1];
		if (!"200".equals(res.getStatus())) {
			Toast.makeText(this, res.getInfo(), Toast.LENGTH_SHORT).show();
			pdvBar_3.endUpdate(null);
			return;
		}
		currLevel = 3;
		levelThirdData = res.itemlist;
		levelThirdAdapter = new IndustryCategoriesAdapter(
				CategoriesSelectionActivity4Cate.this, levelThirdData);
		lvCategoriesThird.setAdapter(levelThirdAdapter);
		pdvBar_2.setVisibility(View.GONE);
		pdvBar_3.setVisibility(View.VISIBLE);
		if (secondSelItem != null) {
			titles[2] = secondSelItem.getName();
		} else {
			titles[2] = "";
		}
		makeTitle(2);
		pdvBar_3.endUpdate("更新于:" + DateUtil.getLongDate());
	}

	/**
	 * Shows only each item's name. getItemId returns the position, and the click handlers use that
	 * position to index the activity's own list field.
	 */
	class IndustryCategoriesAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private List<CategoryItem> data;

		public IndustryCategoriesAdapter(Context ctx, List<CategoryItem> data) {
			layoutInflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.data = data;
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row view when one is given, and otherwise inflates
			// listitem_industry_categories with no parent.
			if (convertView == null)
				convertView = layoutInflater.inflate(
						R.layout.listitem_industry_categories, null);

			TextView tvName = (TextView) convertView.findViewById(R.id.text);
			tvName.setText(data.get(position).getName());

			return convertView;
		}
	}
}
