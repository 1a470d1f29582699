/*
 * Shows the user's saved products and saved enterprises on two tabs, and lets the user cancel
 * single entries. The product list loads at start, and the enterprise list loads the first time
 * its tab is opened. Requests go out as Task objects through MainService, each tagged with a
 * refresh_type constant; onRefreshPerformed switches on that constant, hands the response to the
 * matching handler and then dismisses the loading dialog. The two adapters read productsData and
 * entData on every call, so the handlers can swap or shrink those lists and just call
 * notifyDataSetChanged. The two loaded flags stop a tab switch from fetching again a list that has
 * already loaded.
 */
package com.torremex.ztc.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgCustomProductFavolitenRes;
import com.dorravik.net114.api.message.MsgCustomSpFavolitenRes;
import com.dorravik.net114.api.message.MsgResponse;
import com.dorravik.net114.po.ProductFavolitenItem;
import com.dorravik.net114.po.SpFavolitenItem;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.AsyncImageLoader;
import com.torremex.ztc.customview.ConfirmDialog;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 收藏页
 */
public class FavoriteActivity extends BaseActivity implements RefreshLiestener{

	/**
	 * Refresh-type codes put into each task map and matched by the switch in onRefreshPerformed;
	 * the values must stay distinct or a reply is routed to the wrong handler.
	 */
	private static final int REF_PRODUCT_FAV = 0; 
	private static final int REF_ENT_FAV = 1;
	private static final int REF_SP_CANCEL_FAV = 2;
	private static final int REF_PRODUCT_CANCEL_FAV = 3;
	
	private Button btnProductsFav;
	private Button btnEntFav;
	private LinearLayout llProductsFavArea;
	private LinearLayout llEntFavArea;
	
	private ListView lvProductsFav;//产品收藏列表
	private ProductsFavAdapter productsFavAdapter;
	
	private ListView lvEntFav;//企业收藏列表 
	private EntFavAdapter entFavAdapter;
	
	/**
	 * Set only after a status "200" list reply and cleared on failure; the tab listener sends the
	 * request again only while its flag is false, so a failed load is retried on the next click on
	 * that tab.
	 */
	private boolean isProductFavLoaded;//产品收藏标识
	private boolean isEntFavLoaded;//企业收藏标识
	
	/**
	 * Both lists start empty so the adapters report zero rows before any reply; on success each is
	 * replaced wholesale by the reply's item list, and a successful cancel shrinks it in place.
	 */
	private List<SpFavolitenItem> entData = new ArrayList<SpFavolitenItem>();//企业收藏数据
	private List<ProductFavolitenItem> productsData = new ArrayList<ProductFavolitenItem>();//产品收藏数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Binds views and adapters, selects the products tab and starts the first products request
	 * behind a loading dialog. It has to run before initViewsLsnr, which attaches listeners to the
	 * buttons found here and would otherwise see null fields.
	 */
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_favorite);
		
		btnProductsFav = (Button)findViewById(R.id.btn_products_fav);
		btnEntFav = (Button)findViewById(R.id.btn_ent_fav);
		llProductsFavArea = (LinearLayout)findViewById(R.id.ll_products_fav_area);
		llEntFavArea = (LinearLayout)findViewById(R.id.ll_ent_fav_area);
		lvProductsFav = (ListView)findViewById(R.id.lv_products_fav);
		lvEntFav = (ListView)findViewById(R.id.lv_ent_fav);
		productsFavAdapter = new ProductsFavAdapter(FavoriteActivity.this);
		entFavAdapter = new EntFavAdapter(FavoriteActivity.this);
		lvProductsFav.setAdapter(productsFavAdapter);
		lvEntFav.setAdapter(entFavAdapter);
		//默认显示产品收藏
		showProductsFav();
		//展示loading，请求产品收藏列表数据
		Utils.showLoading(FavoriteActivity.this, null, getResources().getString(R.string.loading_promt));
		doProductsFavReq();
	}

	/**
	 * @see com.torremex.ztc.view.BaseActivity#initViewsLsnr()
	 */
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		// Both tab buttons share one listener, which tells them apart by comparing the clicked
		// view with each button.
		btnProductsFav.setOnClickListener(titleBarOnClkLsnr);
		btnEntFav.setOnClickListener(titleBarOnClkLsnr);
	}
	
	/**
	 * @description 发起企业收藏列表请求（企业收藏未加载时）
	 */
	private void doEntFavReq() {
		// The task carries only this activity as listener and REF_ENT_FAV as refresh type; no HTTP
		// parameters are added for the list request.
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_ENT_FAV);
		Task task = new Task(TaskID.CUSTOM_ENTERPRISE_FAVOLITEN, taskParam);
		MainService.addTask(task);
	}
	
	/**
	 * @description 发起产品收藏列表请求
	 */
	private void doProductsFavReq() {
		// Same shape as doEntFavReq, but tagged REF_PRODUCT_FAV so the reply goes to
		// doProductFavRes.
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_PRODUCT_FAV);
		Task task = new Task(TaskID.CUSTOM_PRODUCT_FAVOLITEN, taskParam);
		MainService.addTask(task);
	}
	
	/**
	 * @description 发起取消某企业的收藏请求
	 * @param position
	 */
	private void doCancelSPFavReq(int position) {
		// The item's spid is the first HTTP parameter. The list position goes along as the local
		// param, because doCancelSPFavRes reads an int array from params[2] to decide which row to
		// drop.
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_SP_CANCEL_FAV);
		SpFavolitenItem item = entData.get(position);
        taskParam.put("http_req_params", new String[] {item.getSpid(), "1"});
        //作为本地参数，传过去
        taskParam.put("local_param", new int[] {position});
        Task task = new Task(TaskID.SP_ADD_FAVOLITEN, taskParam);
		MainService.addTask(task);
	}
	
	/**
	 * @description 发起取消某企业下某产品的收藏请求
	 * @param position
	 */
	private void doCancelProductFavReq(int position) {
		// Mirrors doCancelSPFavReq but uses the product item's id, PRODUCT_ADD_FAVOLITEN and
		// REF_PRODUCT_CANCEL_FAV, so the reply lands in doCancelProductFavRes.
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_PRODUCT_CANCEL_FAV);
		ProductFavolitenItem item = productsData.get(position);
        taskParam.put("http_req_params", new String[] {item.getId(), "1"});
        //作为本地参数，传过去
        taskParam.put("local_param", new int[] {position});
        Task task = new Task(TaskID.PRODUCT_ADD_FAVOLITEN, taskParam);
		MainService.addTask(task);
	}
	
	/**
	 * @description 展示产品收藏
	 */
	private void showProductsFav() {
		// showEntFav does the mirror image of these four calls, so exactly one button is selected
		// and one area is visible at a time.
		btnProductsFav.setSelected(true);
		btnEntFav.setSelected(false);
		llProductsFavArea.setVisibility(View.VISIBLE);
		llEntFavArea.setVisibility(View.GONE);
	}
	
	/**
	 * @description 展示企业收藏
	 */
	private void showEntFav() {
		btnEntFav.setSelected(true);
		btnProductsFav.setSelected(false);
		llProductsFavArea.setVisibility(View.GONE);
		llEntFavArea.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefreshPerformed(Object... params) {
		// params[0] must be the boxed refresh-type Integer and params[1] the response object; the
		// cancel handlers get the whole array because they also need params[2].
		int refreshType = (Integer)params[0];
		switch(refreshType) {
			case REF_PRODUCT_FAV:
				doProductFavRes(params[1]);
				break;
			case REF_ENT_FAV:
				doEntFavRes(params[1]);
				break;
			case REF_SP_CANCEL_FAV:
				doCancelSPFavRes(params);
				break;
			case REF_PRODUCT_CANCEL_FAV:
				doCancelProductFavRes(params);
				break;
		}
		// Runs after any case, and even when no case matches, so the loading dialog opened before
		// the request is closed once a reply arrives.
		Utils.dismissLoading();
	}

	 /**
	  * 取消产品收藏
	  */
	private void doCancelProductFavRes(Object[] params) {
		MsgResponse res = (MsgResponse)params[1];
		// Only status "200" removes the row; the server's info message is shown as a toast on
		// success and on failure alike.
		if("200".equals(res.getStatus()) ) {
			int pos = ((int[])params[2])[0];
			// Removing index pos shifts later items up: cancelling position 2 of five items leaves
			// four rows, and the old positions 3 and 4 become 2 and 3.
			productsData.remove(pos);
			productsFavAdapter.notifyDataSetChanged();
		}
		Toast.makeText(FavoriteActivity.this, res.getInfo(), Toast.LENGTH_LONG).show();
	}

	/**
	  * 取消企业收藏
	  */
	private void doCancelSPFavRes(Object[] params) {
		MsgResponse res = (MsgResponse)params[1];
		// Same rule as doCancelProductFavRes: the enterprise row is dropped only on status "200",
		// and the info toast always follows.
		if("200".equals(res.getStatus()) ) {
			int pos = ((int[])params[2])[0];
			entData.remove(pos);
			entFavAdapter.notifyDataSetChanged();
		}
		Toast.makeText(FavoriteActivity.this, res.getInfo(), Toast.LENGTH_LONG).show();
	}

	private void doProductFavRes(Object obj) {
		MsgCustomProductFavolitenRes res = (MsgCustomProductFavolitenRes)obj;
		if("200".equals(res.getStatus()) ) {
			// Replaces the list object rather than copying into it; the adapter still shows the
			// new data because getCount and getView read productsData on each call.
			productsData = res.itemlist;
			productsFavAdapter.notifyDataSetChanged();
			isProductFavLoaded = true;
		} else {
			// On failure the previous list stays on screen and the flag is cleared, so the next
			// click on the products tab requests it again.
			Toast.makeText(FavoriteActivity.this, res.getInfo(), Toast.LENGTH_LONG).show();
			isProductFavLoaded = false;
		}
	}

	private void doEntFavRes(Object obj) {
		MsgCustomSpFavolitenRes res = (MsgCustomSpFavolitenRes)obj;
		if("200".equals(res.getStatus()) ) {
			// Same replace-then-notify step as the product list; entFavAdapter reads entData on
			// each call.
			entData = res.itemlist;
			entFavAdapter.notifyDataSetChanged();
			isEntFavLoaded = true;
		} else {
			Toast.makeText(FavoriteActivity.this, res.getInfo(), Toast.LENGTH_LONG).show();
			isEntFavLoaded = false;
		}
	}
	
	/**
	 * @description 收藏Activity中 顶部按钮候群点击事件
	 */
	private View.OnClickListener titleBarOnClkLsnr = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A click always switches the visible tab, but fetches only when that list has not
			// loaded yet; for example, the enterprise tab calls the server on its first click and
			// not again after a "200" reply.
			if(v == btnProductsFav) {
				showProductsFav();
				if(!FavoriteActivity.this.isProductFavLoaded) {
					Utils.showLoading(FavoriteActivity.this, null, getResources().getString(R.string.loading_promt));
					doProductsFavReq();
				}
			} else if(v == btnEntFav) {
				showEntFav();
				//如果企业收藏列表未被加载
				if(!FavoriteActivity.this.isEntFavLoaded) {
					Utils.showLoading(FavoriteActivity.this, null, getResources().getString(R.string.loading_promt));
					//发请求
					doEntFavReq();
				}
			}
		}
	};
	
	/**
	 * @description 产品收藏数据适配器
	 */
	class ProductsFavAdapter extends BaseAdapter {
		
        private LayoutInflater mInflater;
        
        public ProductsFavAdapter(Context ctx) {
            mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

		public int getCount() {
			// Reads the outer field on each call, so a replaced or shortened productsData shows up
			// after the next notifyDataSetChanged.
			return productsData.size();
		}

		public Object getItem(int position) {
			return productsData.get(position);
		}

		public long getItemId(int position) {
			// The row id is just the position, so ids shift when an earlier row is removed.
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
	        View view = convertView;
	        // 没有可复用的视图时才加载布局
	        if (view == null) {
	        	view = mInflater.inflate(R.layout.listitem_products_fav, null);
	        }
	        // Every field below is set again on each call, because a recycled row still holds the
	        // previous item's text, listener and image.
	        ProductFavolitenItem item = productsData.get(position);
	        //企业名称
	        ((TextView)view.findViewById(R.id.tv_company_name)).setText(item.getSpname());
	        //产品
	        ((TextView)view.findViewById(R.id.tv_products)).setText(item.getContent());
	        //产品类别
	        ((TextView)view.findViewById(R.id.tv_type)).setText(item.getBrand());
	        //取消收藏
	        TextView tvCancelFav = (TextView)view.findViewById(R.id.tv_cancel_fav);
	        String cancelFavStr = getString(R.string.cancel_fav);
	        SpannableStringBuilder ssb = new SpannableStringBuilder(cancelFavStr);
	        // The underline spans the whole label, from index 0 to its length, so the cancel text
	        // looks like a link.
	        ssb.setSpan(new UnderlineSpan(), 0, cancelFavStr.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
	        tvCancelFav.setText(ssb);
	        // Cancelling takes two steps: the tap opens a ConfirmDialog, and only the first
	        // listener passed to setOkCancelLsnr shows the loading dialog and sends the request,
	        // while the second only dismisses.
	        tvCancelFav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final ConfirmDialog cd = new ConfirmDialog(FavoriteActivity.this);
					cd.setMsg("是否取消收藏该产品？");
					cd.setOkCancelLsnr(new View.OnClickListener() {
						public void onClick(View v) {
							cd.dismiss();
							Utils.showLoading(FavoriteActivity.this, null, "正在取消收藏该产品，请稍候......");
							// position is the final value captured when this row was bound, so the
							// request targets the row as it was at bind time.
							doCancelProductFavReq(position);
						}
					}, new View.OnClickListener() {
						public void onClick(View v) {
							cd.dismiss();
						}
					});
					cd.show();
				}
			});
	        
	        //是否认证
	        String auth = item.getIsauth();
	        item.getIspay();
	        TextView tvIsAuth = ((TextView)view.findViewById(R.id.tv_is_auth));
	        ImageView ivPaid = ((ImageView)view.findViewById(R.id.iv_is_paid));
	        // Only the exact string "已认证" counts as authenticated; null or any other value gets
	        // the not-authenticated text, color and badge.
	        if("已认证".equals(auth)) {
	        	tvIsAuth.setText(R.string.has_auth);
	        	tvIsAuth.setTextColor(getResources().getColor(R.color.authed_color));
	        	ivPaid.setBackgroundResource(R.drawable.has_auth);
	        } else {
	        	tvIsAuth.setText(R.string.no_auth);
	        	tvIsAuth.setTextColor(getResources().getColor(R.color.history_text));
	        	ivPaid.setBackgroundResource(R.drawable.no_auth);
	        }
	        //图片
	        final ImageView ivPic = (ImageView)view.findViewById(R.id.iv_pic);
	        // The tag tells a late callback whether the recycled row still shows this position.
	        ivPic.setTag(position);
	        // A non-null return is shown at once; otherwise the default picture stays until the
	        // callback supplies an image for this position.
	        Drawable cachedImage = AsyncImageLoader.getInstance().loadDrawable(position, item.getImgsrc(), new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(int pos, Drawable imageDrawable, String imageUrl) {
						// Drops a result meant for an earlier binding: a row first bound to
						// position 3 and reused for position 10 has tag 10, so a late callback
						// with pos 3 fails the check and leaves the current image alone.
						if(!Integer.valueOf(pos).equals(ivPic.getTag())) return;
						if(imageDrawable != null) {
							ivPic.setImageDrawable(imageDrawable);
						} else {
							// A null drawable from the loader falls back to the default picture
							// rather than leaving the previous row's image.
							ivPic.setImageResource(R.drawable.default64x64);
						}
					}
				});
	        if(cachedImage != null) {
	        	ivPic.setImageDrawable(cachedImage);
	        } else {
	        	ivPic.setImageResource(R.drawable.default64x64);
	        }
	        return view;
		}
	}
	
	/**
	 * @description 企业收藏数据适配器
	 */
	class EntFavAdapter extends BaseAdapter {
		
        private LayoutInflater mInflater;
        
        public EntFavAdapter(Context ctx) {
            mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

		public int getCount() {
			// Reads entData on each call, so a replaced or shortened list is picked up after
			// notifyDataSetChanged.
			return entData.size();
		}

		public Object getItem(int position) {
			return entData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
	        View view = convertView;
	        // 没有可复用的视图时才加载布局
	        if (view == null) {
	        	view = mInflater.inflate(R.layout.listitem_ent_fav, null);
	        }
	        // As in the product adapter, every view is filled again here because convertView may
	        // still show another enterprise.
	        final SpFavolitenItem item = entData.get(position);
	        //企业名称
	        ((TextView)view.findViewById(R.id.tv_company_name)).setText(item.getSpname());
	        //主营产品
	        ((TextView)view.findViewById(R.id.tv_main_products)).setText(item.getProduct_list());
	        //企业性质
	        ((TextView)view.findViewById(R.id.tv_ent_nature)).setText(item.getType());
	        //品牌名
	        ((TextView)view.findViewById(R.id.tv_brand_name)).setText(item.getBrand());
	        //成立年份
	        ((TextView)view.findViewById(R.id.tv_founded_time)).setText(item.getCreate_time());
	        //是否认证
	        TextView tvIsAuth = ((TextView)view.findViewById(R.id.tv_is_auth));
	        ImageView ivPaid = ((ImageView)view.findViewById(R.id.iv_is_paid));
	        String auth = item.getIsauth();
	        item.getIspay();
	        // The same exact-match rule on "已认证" as the product rows picks the text, color and
	        // badge.
	        if("已认证".equals(auth)) {
	        	tvIsAuth.setText(R.string.has_auth);
	        	tvIsAuth.setTextColor(getResources().getColor(R.color.authed_color));
	        	ivPaid.setBackgroundResource(R.drawable.has_auth);
	        } else {
	        	tvIsAuth.setTextColor(getResources().getColor(R.color.history_text));
	        	tvIsAuth.setText(R.string.no_auth);
	        	ivPaid.setBackgroundResource(R.drawable.no_auth);
	        }
	        //取消收藏按钮
	        Button btnCancelFav = (Button)view.findViewById(R.id.btn_cancel_fav);
	        // Unlike product rows, enterprise cancel has no confirmation step: one tap shows the
	        // loading dialog and sends the request for this row's bound position.
	        btnCancelFav.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Utils.showLoading(FavoriteActivity.this, null, "正在取消收藏该企业，请稍候......");
					doCancelSPFavReq(position);
				}
			});
	        return view;
		}
	}
}
