/*
 * Shows the user's location on an AMap map and lets five checkboxes add or remove nearby POI
 * markers. onCreate asks for GPS, shows a loading dialog and adds a location overlay whose first
 * fix posts FIRST_LOCATION to the handler. The handler then centres the map, stores the fix in
 * point and closes the dialog. Checking a box runs doSearchQuery, whose worker thread searches
 * around point, stores the outcome in the shared result and cnt fields and posts POISEARCH or
 * ERROR. The handler draws the results as an overlay kept in poiOverlay under the query string,
 * and unchecking the box removes that overlay from the map.
 */
package com.torremex.ztc.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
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
import com.amap.mapapi.map.PoiOverlay;
import com.amap.mapapi.poisearch.PoiPagedResult;
import com.amap.mapapi.poisearch.PoiSearch;
import com.torremex.data.MapData;
import com.torremex.maps.MyPoiOverlay;
import com.torremex.ztc.R;
import com.torremex.ztc.constants.ConstantsMgr;
import com.torremex.ztc.utils.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * 我的位置View
 */
public class MylocActivity extends MapActivity{

	//弹出菜单
	protected ImageButton ib;
	/**
	 * Tracks whether pop is shown; it starts false and is flipped by each click on ib, which also
	 * swaps the button image.
	 */
	protected boolean isShow;
	protected View pop;
	/**
	 * Each box stands for one fixed query string: checking it starts a search, and unchecking it
	 * removes the overlay stored under that same string.
	 */
	protected CheckBox corp,restaurant,bank,hospital,hotel;
	
	//地图相关属性
	protected MapView mMapView;
    protected MyLocationOverlay mLocationOverlay;
    protected MapController  mMapController;
    protected Activity act;
    /**
     * Set from the overlay on the first fix; doSearchQuery uses it as the centre of the search
     * bound.
     */
    protected GeoPoint point;
    
    //poi查询相关
    protected String query = null;
    /**
     * Written by the search thread, then read by the handler once POISEARCH arrives.
     */
    protected PoiPagedResult result;
    /**
     * Both are reset by every search; cnt then takes the page count of the new result and stays 0
     * when the result is null.
     */
    protected int curpage = 1;
	protected int cnt = 0;
	
	//mark用的
	protected HashMap<String,PoiOverlay> poiOverlay = new HashMap<String, PoiOverlay>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before the layout is set; when GPS is off it opens the system location settings
		// over this screen.
		openGPSSettings(MylocActivity.this);//提示开启GPS
		Utils.showLoading(MylocActivity.this, null, "正在定位中，请稍候...");
		setContentView(R.layout.mapview);
		
		mMapView = (MapView) findViewById(R.id.mapView);
		mLocationOverlay = new MyLocationOverlay(this, mMapView);
		// The first-fix callback only posts FIRST_LOCATION, so centring the map runs on the thread
		// that created the handler.
		mLocationOverlay.runOnFirstFix(new Runnable() {
			public void run() {
				handler.sendMessage(Message.obtain(handler,ConstantsMgr.FIRST_LOCATION));// 会进行地图的中心化，对应着地图操作的handler事件
			}
		});
		mMapView.setBuiltInZoomControls(true);
		mMapController = mMapView.getController();
		// Zoom 16 is also reapplied each time POI results are drawn.
		mMapController.setZoom(16);
		// The overlay only draws the marker; location updates start when onResume calls
		// enableMyLocation.
		mMapView.getOverlays().add(mLocationOverlay);
		
		act = this;
		
		// initview must come first, because initlistener attaches listeners to the views it looks
		// up.
		initview();
		initlistener();
	}

	/**
	 * 地图相关的handler事件
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
			// FIRST_LOCATION arrives after the first location fix and POISEARCH after a POI search
			// finishes.
			switch (msg.what) {
			case ConstantsMgr.FIRST_LOCATION:// 定位处理
				mMapController.animateTo(mLocationOverlay.getMyLocation()); // 移动到我的位置
				point = mLocationOverlay.getMyLocation();
				Utils.dismissLoading();
				break;
			case ConstantsMgr.POISEARCH:// POI搜索结束处理
				try {
					
					if (result != null) {
						// Only page 1 is drawn, whatever cnt is; with a page size of 8 that is at
						// most 8 markers.
						List<PoiItem> poiItems = result.getPage(1);
						if (poiItems != null && poiItems.size() > 0){
							mMapController.setZoom(16); //缩放级别
							// The marker icon is looked up by the current query string, so each
							// checkbox's string needs an entry in MapData.mark_ico().
							Drawable img = MylocActivity.this.getResources().getDrawable(MapData.mark_ico().get(query));
							MyPoiOverlay poiOverlay = new MyPoiOverlay(MylocActivity.this,img, poiItems);	// 自己编制覆盖物
							poiOverlay.addToMap(mMapView);
							// Stored under the query so that the matching checkbox can find it and
							// remove it when unchecked.
							MylocActivity.this.poiOverlay.put(query, poiOverlay);
							Utils.dismissLoading();
						}else{
							Utils.dismissLoading();
							Toast.makeText(getApplicationContext(),"无相关结果！", Toast.LENGTH_SHORT).show();
						}
					}else{
						Utils.dismissLoading();
						Toast.makeText(getApplicationContext(), "无相关结果！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (AMapException e) {
					Utils.dismissLoading();
					Toast.makeText(getApplicationContext(), "网络连接错误！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Posted by the search thread when searchPOI throws AMapException.
			case ConstantsMgr.ERROR:
				Utils.dismissLoading();
				Toast.makeText(getApplicationContext(), "网络连接错误！",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	/**
	 * 地图页面window上的poi切图事件
	 */
	public void initview(){
		ib = (ImageButton) findViewById(R.id.pop_but);
		pop = findViewById(R.id.ic_pop_layer);
		// Because this starts false, the first click on ib shows pop and sets the close image.
		isShow = false;
		corp = (CheckBox) pop.findViewById(R.id.select_0);
		restaurant = (CheckBox) pop.findViewById(R.id.select_1);
		bank = (CheckBox) pop.findViewById(R.id.select_2);
		hospital = (CheckBox) pop.findViewById(R.id.select_3);
		hotel = (CheckBox) pop.findViewById(R.id.select_4);
	}
	
	/**
	 * 地图页面window上poi自定义的事件
	 */
	public void initlistener(){
		ib.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(isShow){
					isShow = false;
					ib.setImageResource(R.drawable.main_map_popdialog_open_btn);
					pop.setVisibility(View.GONE);
				}else{
					isShow = true;
					ib.setImageResource(R.drawable.main_map_popdialog_close_btn);
					pop.setVisibility(View.VISIBLE);
				}
			}
		});
		
		corp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					Intent it = new Intent();
					it.putExtra("query","公司");
					doSearchQuery(it);//用图标点击
				}else{
					// get returns null when no search for this category has produced an overlay
					// yet, hence the check.
					PoiOverlay overlay = poiOverlay.get("公司");
					if(overlay!=null)
						overlay.removeFromMap();
					
				}
			}
		});
		
		restaurant.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					Intent it = new Intent();
					it.putExtra("query","餐饮");
					doSearchQuery(it);//用图标点击
				}else{
					PoiOverlay overlay = poiOverlay.get("餐饮");
					if(overlay!=null)
						overlay.removeFromMap();
				}
			}
		});
		
		bank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					Intent it = new Intent();
					it.putExtra("query","银行");
					doSearchQuery(it);//用图标点击
				}else{
					PoiOverlay overlay = poiOverlay.get("银行");
					if(overlay!=null)
						overlay.removeFromMap();
				}
			}
		});
		
		hospital.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					Intent it = new Intent();
					it.putExtra("query","医院");
					doSearchQuery(it);//用图标点击
				}else{
					PoiOverlay overlay = poiOverlay.get("医院");
					if(overlay!=null)
						overlay.removeFromMap();
				}
			}
		});
		
		hotel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					Intent it = new Intent();
					it.putExtra("query","酒店");
					doSearchQuery(it);//用图标点击
				}else{
					PoiOverlay overlay = poiOverlay.get("酒店");
					if(overlay!=null)
						overlay.removeFromMap();
				}
			}
		});
	}
	
	/**
	 * poi搜索
	 * @param intent
	 */
	protected void doSearchQuery(Intent intent) {
		
		// The listeners put this extra, so it is one of the five category strings.
		query = intent.getStringExtra("query");
		curpage = 1 ;
		cnt = 0;
		
		// searchPOI is a blocking network call, so it runs off the UI thread. The result goes back
		// through message POISEARCH, or ERROR on AMapException.
		Thread t = new Thread(new Runnable() {
				
				public void run() {
				
					try {
						PoiSearch poiSearch = new PoiSearch(MylocActivity.this,new PoiSearch.Query(query,"",""));
						// Results are limited to a radius of 2000 around the first-fix location.
						poiSearch.setBound(new PoiSearch.SearchBound(point,2000));
						// Eight items per page, and the handler draws only the first page.
						poiSearch.setPageSize(8);
						result = poiSearch.searchPOI();
						if (result != null) {
							cnt = result.getPageCount();
						}
						handler.sendMessage(Message.obtain(handler,ConstantsMgr.POISEARCH));
					} catch (AMapException e) {
						handler.sendMessage(Message.obtain(handler,ConstantsMgr.ERROR));
						e.printStackTrace();
					}
				}
			});
		
		// The dialog is shown before the thread starts, so it exists when message POISEARCH dismisses
		// it.
		Utils.showLoading(MylocActivity.this, null, "正在搜索，请稍候...");
		t.start();
	}
	
	/**
	 * 打开设置GPS
	 */
	public static void openGPSSettings(Activity currentActivity) {
		// Static, so any Activity can use it: it returns at once if the GPS provider is on, and
		// otherwise shows a toast and opens location settings with request code 0.
		LocationManager alm = (LocationManager) currentActivity.getSystemService(Context.LOCATION_SERVICE);
	   if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
	    return;
	   } else {
		   Toast.makeText(currentActivity, "请开启GPS！", Toast.LENGTH_SHORT).show();
		   Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		   currentActivity.startActivityForResult(intent, 0);
	   }
	}
	
	@Override
	protected void onPause() {
		// Location updates and the compass stop while the screen is paused; onResume turns
		// location back on, but not the compass.
		mLocationOverlay.disableMyLocation();
		mLocationOverlay.disableCompass();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mLocationOverlay.enableMyLocation();
		super.onResume();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs here because ib's position is known once the window is laid out: with ib top 10 and
		// height 40, pop gets a top padding of 52 so it starts just below the button.
		pop.setPadding(0, ib.getTop()+ib.getHeight()+2, 0, 0);
		
	}
}
