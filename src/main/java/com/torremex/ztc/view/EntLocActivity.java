/*
 * Shows a company's position on an AMap map and lets the user overlay nearby points of interest by
 * category. onCreate reads a company id from the intent extras and queues a contact-info task with
 * MainService; the service calls back onRefreshPerformed, which parses the coordinates into point,
 * centres the map and adds a marker overlay. Each category checkbox in the pop-up layer starts a
 * background PoiSearch around point; the worker thread stores result and cnt, then posts a message
 * that the handler turns into a MyPoiOverlay kept in poiOverlay under the query text. An "exit"
 * broadcast, sent from the options menu, finishes the activity.
 */
package com.torremex.ztc.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.SearchRecentSuggestions;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Toast;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.PoiItem;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.MyLocationOverlay;
import com.amap.mapapi.map.Overlay;
import com.amap.mapapi.map.PoiOverlay;
import com.amap.mapapi.poisearch.PoiPagedResult;
import com.amap.mapapi.poisearch.PoiSearch;
import com.dorravik.net114.api.message.MsgProductContactorInfoRes;
import com.torremex.data.MapData;
import com.torremex.maps.MyPoiOverlay;
import com.torremex.ztc.R;
import com.torremex.ztc.constants.ConstantsMgr;
import com.torremex.ztc.customview.ConfirmDialog;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 企业位置
 */
public class EntLocActivity extends MapActivity implements RefreshLiestener{
	
	/**
	 * Refresh type passed with the task and matched in onRefreshPerformed, which routes the reply
	 * to doEntLocRes.
	 */
	private final int REF_ENT_LOC = 0;
    protected Activity act;
	private MapView mMapView;// 地图控件
	private MapController mMapController;// 地图控制器
	private MyLocationOverlay mLocationOverlay;
	
	
	/**
	 * MyOverlay projects this to screen pixels on every draw, and doSearchQuery refuses to search
	 * while it is null.
	 */
	private GeoPoint point;
	private String spid;
	protected ImageButton ib;
	protected View pop;
	/**
	 * Tracks whether the category pop-up is visible; the image button click flips it and swaps the
	 * button icon to match.
	 */
	protected boolean isShow;
	private CheckBox corp;
	private CheckBox restaurant;
	private CheckBox hotel;
	private CheckBox hospital;
	private CheckBox bank;
	/**
	 * Keyed by the category text; put replaces the entry for a repeated query, and unchecking
	 * removes only the overlay stored under that key.
	 */
	private HashMap<String,PoiOverlay> poiOverlay = new HashMap<String, PoiOverlay>();
	private String query = null;
	private PoiPagedResult result;
	private int curpage = 1;
	/**
	 * Page count of the last search, reset to 0 before each search and left at 0 when searchPOI
	 * returns null.
	 */
	private int cnt = 0;
	
	private ProgressDialog progDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview);
		// Created here so doSearchQuery normally reuses it instead of building a new one.
		progDialog = new ProgressDialog(this);
		initview();
		
		Bundle bundle = getIntent().getExtras();
		// With no extras no contact request is sent, and point stays unset until message FIRST_LOCATION.
		if (bundle != null) {
			spid = bundle.getString("company_id");
			Utils.showLoading(this,null,
					getResources().getString(R.string.loading_promt));
			//请求企业联系人信息
			doEntContactReq(spid);
		}
		// Listeners need the views found by initview, so this runs after it.
		initlistener();
	}

	
	private void initview() {
		mMapView = (MapView) findViewById(R.id.mapView);
		// 设置支持缩放控制
		mMapView.setBuiltInZoomControls(true);
		//返回可以控制地图的控制类
		mMapController = mMapView.getController();
		ib = (ImageButton) findViewById(R.id.pop_but);
		pop = findViewById(R.id.ic_pop_layer);
		isShow = false;
		// The checkboxes live inside the pop layer, so they are looked up through pop; select_2 is
		// bank and select_4 is hotel, not in the order the fields are declared.
		corp = (CheckBox)pop.findViewById(R.id.select_0);
		restaurant = (CheckBox)pop.findViewById(R.id.select_1);
		bank = (CheckBox)pop.findViewById(R.id.select_2);
		hospital = (CheckBox)pop.findViewById(R.id.select_3);
		hotel = (CheckBox)pop.findViewById(R.id.select_4);
        
	}
	
	private void initlistener(){
		ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isShow){
					isShow = false;
					pop.setVisibility(View.GONE);
					ib.setImageResource(R.drawable.main_map_popdialog_open_btn);
				}else{
					isShow = true;
					pop.setVisibility(View.VISIBLE);
					ib.setImageResource(R.drawable.main_map_popdialog_close_btn);
				}
			}
		});
		
		// Each category checkbox follows one pattern: checking searches with a fixed category
		// text, which also keys poiOverlay and MapData.mark_ico(), so all three must use identical
		// strings; unchecking removes the stored overlay if one exists.
		corp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					Intent intent = new Intent();
					intent.putExtra("query", "公司");
					doSearchQuery(intent);
				}else{
					PoiOverlay poi = poiOverlay.get("公司");
					// 搜索无结果时没有图层
					if (poi != null)
						poi.removeFromMap();
				}
				
			}
		});
		restaurant.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					Intent intent = new Intent();
					intent.putExtra("query", "餐饮");
					doSearchQuery(intent);
				}else{
					PoiOverlay poi = poiOverlay.get("餐饮");
					if (poi != null)
						poi.removeFromMap();
				}
			}
		});
		bank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					Intent intent = new Intent();
					intent.putExtra("query", "银行");
					doSearchQuery(intent);
				}else{
					PoiOverlay poi = poiOverlay.get("银行");
					if (poi != null)
						poi.removeFromMap();
				}
			}
		});
		hospital.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					Intent intent = new Intent();
					intent.putExtra("query", "医院");
					doSearchQuery(intent);
				}else{
					PoiOverlay poi = poiOverlay.get("医院");
					if (poi != null)
						poi.removeFromMap();
				}
			}
		});
		hotel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					Intent intent = new Intent();
					intent.putExtra("query", "酒店");
					doSearchQuery(intent);
				}else{
					PoiOverlay poi = poiOverlay.get("酒店");
					if (poi != null)
						poi.removeFromMap();
				}
			}
		});
	}
	
    protected void doSearchQuery(Intent intent) {
    	
		// Without the company point there is no centre to search around.
		if (point == null) {
			Toast.makeText(this, "非有效定位信息!", Toast.LENGTH_LONG).show();
			return;
		}
		// Kept in a field because the handler later reads it to pick the marker icon and the
		// poiOverlay key.
		query = intent.getStringExtra("query");
		// Records the category text in the recent-suggestions provider with this authority and
		// mode 1.
		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(EntLocActivity.this,
				"com.torremex.maps.MySuggestionProvider", 1);
		suggestions.saveRecentQuery(query, null);
		curpage = 1;
		cnt=0;
		// The search runs off the UI thread; result and cnt are written here and read in the
		// handler after message POISEARCH arrives.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					PoiSearch poiSearch = new PoiSearch(EntLocActivity.this,
							new PoiSearch.Query(query, "", ""));
					// The search is centred on point with a 2000 m radius; point is set only by
					// doEntLocRes or by message FIRST_LOCATION.
					poiSearch.setBound(new PoiSearch.SearchBound(point, 2000));
					// With a page size of 8, result.getPage(1) in the handler yields at most 8
					// items.
					poiSearch.setPageSize(8);
					// searchPOI blocks on the network, which is why it runs here; an AMapException
					// is turned into message ERROR instead.
					result = poiSearch.searchPOI();
					if (result != null)
						cnt = result.getPageCount();

					handler.sendMessage(Message.obtain(handler, ConstantsMgr.POISEARCH));
				} catch (AMapException e) {
					handler.sendMessage(Message.obtain(handler, ConstantsMgr.ERROR));
					e.printStackTrace();

				}

			}
		});
	    // The dialog is shown before the thread starts; both the POISEARCH and ERROR branches of
	    // the handler dismiss it.
	    if(progDialog == null) 
	    	progDialog = new ProgressDialog(this); 
	    progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
        progDialog.setIndeterminate(false); 
        progDialog.setCancelable(true); 
        progDialog.setMessage("正在搜索:\n"); 
        progDialog.show();
		t.start();
	}

	/**
	 * Created during field initialisation on the UI thread, so handleMessage runs there and may
	 * touch the map, dialog and toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConstantsMgr.POISEARCH:
				try {
					if (result != null) {
						List<PoiItem> poiItems = result.getPage(1);// 取得第一页的PoiItem数据，页数从数字1开始
						if (poiItems != null && poiItems.size() > 0) {
							mMapController.setZoom(15);

							// Looks up a drawable resource id by the query text; a query missing
							// from the map would have no icon id.
							Drawable drawable = getResources().getDrawable(MapData.mark_ico().get(query));

							MyPoiOverlay poiOverlay = new MyPoiOverlay(EntLocActivity.this,
									drawable, poiItems);
							poiOverlay.addToMap(mMapView);
							EntLocActivity.this.poiOverlay.put(query, poiOverlay);
							progDialog.dismiss();
						} else {
							progDialog.dismiss();
							Toast mtoast = Toast.makeText(getApplicationContext(), "无相关结果！",
									Toast.LENGTH_SHORT);
							mtoast.show();
						}
					} else {
						progDialog.dismiss();
						Toast mtoast = Toast.makeText(getApplicationContext(), "无相关结果！",
								Toast.LENGTH_SHORT);
						mtoast.show();
					}
				} catch (AMapException e) {
					progDialog.dismiss();
					Toast mtoast = Toast.makeText(getApplicationContext(),
							"网络连接错误！", Toast.LENGTH_SHORT);
					mtoast.show();
				}
				break;
			case ConstantsMgr.ERROR:
				progDialog.dismiss();
				Toast.makeText(getApplicationContext(), "网络连接错误！",
						Toast.LENGTH_SHORT).show();
				break;
			case ConstantsMgr.FIRST_LOCATION:
				// Message FIRST_LOCATION centres the map on the device location and makes that the search
				// centre.
				mMapController.animateTo(mLocationOverlay.getMyLocation());
				point = mLocationOverlay.getMyLocation();
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * 查询最新企业位置
	 */
	private void doEntContactReq(String spid) {
		// MainService gets this activity as listener so it can call onRefreshPerformed; spid is
		// wrapped in an Object array as the request parameters.
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_ENT_LOC);
		taskParam.put("http_req_params", new Object[]{spid});
		Task task = new Task(TaskID.PRODUCT_CONTACT_INFO, taskParam);
		MainService.addTask(task);
	}
	
	@Override
	public void onRefreshPerformed(Object... params) {
		// params[0] is the refresh type and params[1] the response object; the loading indicator
		// from onCreate is dismissed whatever the type.
		int refreshType = (Integer)params[0];
		switch (refreshType) {
		case REF_ENT_LOC:
			doEntLocRes(params[1]);
			break;
		default:
			break;
		}
		Utils.dismissLoading();
	}

	private void doEntLocRes(Object obj) {
		MsgProductContactorInfoRes res = (MsgProductContactorInfoRes) obj;
		String status = res.getStatus();
		// Only status "200" is treated as success; any other status shows the server's info text.
		if ("200".equals(status)) {
			// Fallback coordinates used when la or lo is null, already in the same 1E6-scaled
			// units as the parsed values.
			double lonValue = 1.1326011658E8;
			double latValue = 23146042.48;
			try{
				String laStr = res.item.getLa();
				String loStr = res.item.getLo();
				if (laStr!=null){
					// Degrees are parsed as float, scaled by 1E6 and truncated to int for
					// GeoPoint; for example "23.146" gives 23146000.
					latValue = Float.parseFloat(laStr) * 1E6;}
				if (loStr!=null){
					lonValue = Float.parseFloat(loStr) * 1E6;}	
				point = new GeoPoint((int) latValue,(int) lonValue);
				mMapController.setZoom(15);//设置地图zoom级别
				// MyOverlay draws the company marker at point; the centre is set after the zoom so
				// the view lands on point at level 15.
				mMapView.getOverlays().add(new MyOverlay());
				mMapController.setCenter(point);
			}catch (NumberFormatException e) {
				Toast.makeText(this, "非有效定位信息!", Toast.LENGTH_LONG).show();
			}
			Utils.dismissLoading();
		} else {
			Utils.dismissLoading();
			String msg = res.getInfo();
		    // One specific server message is swapped for a different text before display; the pop
		    // button is hidden so no category search is offered without a location.
		    if("不存在该产品".equals(msg))
		    	msg = "该公司还未标注!";
            ib.setVisibility(View.GONE);
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
	
	}
    public class MyOverlay extends Overlay{
    	@Override
    	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);
			Point screenPoint = new Point();
			// Converts the current point to pixels each draw, so the marker follows pans and
			// zooms; the bitmap's top-left sits at x and 50 px above y.
			mapView.getProjection().toPixels(point, screenPoint);
			Bitmap   bmp = BitmapFactory.decodeResource(getResources(), R.drawable.map_location);
			canvas.drawBitmap(bmp, screenPoint.x, screenPoint.y-50, null);
		}
    	
    	@Override
    	public boolean onTap(GeoPoint p, MapView mapView) {
    		return super.onTap(p, mapView);
    	}
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A non-null parent means this activity is embedded; home switches the tab through a
		// MainActivity parent or grandparent, otherwise MainActivity is started with CLEAR_TOP and
		// this one finishes.
		Activity act = this.getParent();
		switch(item.getItemId()){
		case R.id.menu_home_page:
			if (act != null && act instanceof MainActivity){
				((MainActivity)act).setHomeTab();
			}else if(act != null && act.getParent() instanceof MainActivity){
			    ((MainActivity)act.getParent()).setHomeTab();
			}else{
				Intent intent = new Intent(EntLocActivity.this,MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.menu_exit:
			// The dialog uses the parent as its context when embedded, otherwise this activity.
			final ConfirmDialog cd = new ConfirmDialog(act == null ? this : act);
            cd.setMsg(R.string.exit_prompt);

			cd.setOkCancelLsnr(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					cd.dismiss();
					Intent intent=new Intent();  
					// Every receiver registered for "exit", including broadcastReceiver here,
					// finishes its activity; MainService is stopped before this one finishes.
					intent.setAction("exit");      
					EntLocActivity.this.sendBroadcast(intent);
					MainService.stop();
					EntLocActivity.this.finish();
				}
			},new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					cd.dismiss();
				}
			});
			cd.show();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/** 接收 exit 广播，关闭本 Activity */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// 注册监听 
		IntentFilter filter = new IntentFilter();
		filter.addAction("exit");
		// Registered in onResume; onDestroy unregisters it inside a try because unregisterReceiver
		// throws IllegalArgumentException for a receiver that is not registered.
		registerReceiver(broadcastReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		try {
			// 注销广播接收者
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Pads pop so its content starts 2 px below the bottom of ib; done on focus change because
		// view positions are not yet laid out in onCreate.
		pop.setPadding(0, ib.getTop()+ib.getHeight()+2, 0, 0);
	}
	


}
