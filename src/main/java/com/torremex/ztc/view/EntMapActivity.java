/*
 * Shows a company's position on a map and lets the user lay nearby points of interest over it by
 * category. onCreate reads company_id and queues a contact-info task with MainService. The reply
 * comes back through onRefreshPerformed, which parses the coordinates into point, centres the map
 * there and adds a MyOverlay that draws a marker at that spot. Each category checkbox in the pop
 * layer, which the image button shows and hides, starts a background POI search around point. The
 * worker thread hands its result to handler, which builds the overlay and keeps it in poiOverlay
 * by keyword. A search needs point to be set first, and an "exit" broadcast finishes the activity.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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
 * 企业地图显示
 */
public class EntMapActivity extends MapActivity implements RefreshLiestener {

	/**
	 * Refresh-type tag sent with the contact task and matched again in onRefreshPerformed.
	 */
	private final int REF_ENT_CONTACT = 0;

	private MapView mMapView;

	private MapController mMapController;

	private String spid;

	private MyLocationOverlay mLocationOverlay;

	/**
	 * Company position in microdegrees. It stays null until a contact reply is parsed, and
	 * doSearchQuery refuses to search while it is null; MyOverlay.draw reads it, and the
	 * FIRST_LOCATION message can overwrite it.
	 */
	private GeoPoint point;

	protected View pop;

	protected Activity act;

	/**
	 * True while the pop layer with the category checkboxes is visible; the image button flips it.
	 */
	protected boolean isShow;

	protected ImageButton ib;

	private CheckBox corp, restaurant, bank, hospital, hotel;

	// poi查询结果
	private PoiPagedResult result;

	/**
	 * POI overlays keyed by category keyword, so that unchecking a box can find and remove the
	 * overlay its search added. A later search for the same keyword overwrites the entry.
	 */
	private HashMap<String, PoiOverlay> poiOverlay = new HashMap<String, PoiOverlay>();

	/**
	 * Keyword of the latest search, read by the worker thread to build the query and by handler to
	 * pick the marker icon and the map key.
	 */
	private String query = null;

	// poi搜索当前页
	private int curpage = 1;

	// poi搜索结果总页数
	private int cnt = 0;

	/**
	 * Created in onCreate; doSearchQuery creates it again only if it is null.
	 */
	private ProgressDialog progDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview);
		progDialog = new ProgressDialog(this);
		initview();
		initlistener();
		// Without extras no request is sent, so point stays null and every category search is
		// refused.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			spid = bundle.getString("company_id");
			Utils.showLoading(this, null,
					getResources().getString(R.string.loading_promt));
			// The answer arrives later through onRefreshPerformed with REF_ENT_CONTACT.
			doEntContactReq(spid);
		}
	}

	private void initview() {
		mMapView = (MapView) findViewById(R.id.mapView);
		mMapView.setBuiltInZoomControls(true);
		mMapController = mMapView.getController();
		ib = (ImageButton) findViewById(R.id.pop_but);
		pop = findViewById(R.id.ic_pop_layer);
		isShow = false;
		corp = (CheckBox) pop.findViewById(R.id.select_0);
		restaurant = (CheckBox) pop.findViewById(R.id.select_1);
		bank = (CheckBox) pop.findViewById(R.id.select_2);
		hospital = (CheckBox) pop.findViewById(R.id.select_3);
		hotel = (CheckBox) pop.findViewById(R.id.select_4);
	}

	/**
	 * Each checkbox follows the same pattern. Checking it searches for its fixed keyword.
	 * Unchecking it removes the overlay stored under that keyword, if a search ever produced one,
	 * but leaves the map entry, so checking again runs a new search that replaces it.
	 */
	private void initlistener() {
		ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the pop layer and swaps the button icon between its open and close
				// images.
				if (isShow) {
					isShow = false;
					pop.setVisibility(View.GONE);
					ib.setImageResource(R.drawable.main_map_popdialog_open_btn);
				} else {
					isShow = true;
					pop.setVisibility(View.VISIBLE);
					ib.setImageResource(R.drawable.main_map_popdialog_close_btn);
				}
			}
		});
		corp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Intent i = new Intent();
					i.putExtra("query", "公司");
					doSearchQuery(i);
				} else {
					PoiOverlay poi = poiOverlay.get("公司");
					if (poi != null) {
						poi.removeFromMap();
					}
				}
			}
		});
		restaurant.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Intent i = new Intent();
					i.putExtra("query", "餐饮");
					doSearchQuery(i);
				} else {
					PoiOverlay poi = poiOverlay.get("餐饮");
					if (poi != null) {
						poi.removeFromMap();
					}
				}
			}
		});
		bank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Intent i = new Intent();
					i.putExtra("query", "银行");
					doSearchQuery(i);
				} else {
					PoiOverlay poi = poiOverlay.get("银行");
					if (poi != null) {
						poi.removeFromMap();
					}
				}
			}
		});
		hospital.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Intent i = new Intent();
					i.putExtra("query", "医院");
					doSearchQuery(i);
				} else {
					PoiOverlay poi = poiOverlay.get("医院");
					if (poi != null) {
						poi.removeFromMap();
					}
				}
			}
		});
		hotel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Intent i = new Intent();
					i.putExtra("query", "酒店");
					doSearchQuery(i);
				} else {
					PoiOverlay poi = poiOverlay.get("酒店");
					if (poi != null) {
						poi.removeFromMap();
					}
				}
			}
		});

	}

	@Override
	public void onRefreshPerformed(Object... params) {
		// params[0] is the refresh type and params[1] the response. The loading dialog is
		// dismissed for every type, including unknown ones.
		int refreshType = (Integer) params[0];
		switch (refreshType) {
		case REF_ENT_CONTACT:
			doEntContactRes(params[1]);
			break;
		default:
			break;
		}
		Utils.dismissLoading();
	}

	/**
	 * 企业联系方式
	 * 
	 * @param spid
	 */
	private void doEntContactReq(String spid) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_ENT_CONTACT);
		taskParam.put("http_req_params", new Object[] { spid });
		Task task = new Task(TaskID.PRODUCT_CONTACT_INFO, taskParam);
		MainService.addTask(task);
	}

	/**
	 * 企业联系方式
	 * 
	 * @param response
	 */
	private void doEntContactRes(Object response) {
		// A status of "200" means success. Each coordinate string is parsed as a float and scaled
		// by 1E6 into the integer microdegrees GeoPoint takes, for example "23.5" gives 23500000.
		// A missing string keeps the default value. A non-numeric string leaves point unset and
		// shows a toast instead.
		final MsgProductContactorInfoRes res = (MsgProductContactorInfoRes) response;
		if ("200".equals(res.getStatus())) {
			double lonValue = 1.1326011658E8;
			double latValue = 2.3146042479999997E7;
			try {
				String latStr = res.item.getLa();
				String lonStr = res.item.getLo();
				if (latStr != null) {
					latValue = Float.parseFloat(latStr) * 1E6;
				}
				if (lonStr != null) {
					lonValue = Float.parseFloat(lonStr) * 1E6;
				}
				// GeoPoint takes latitude first, then longitude.
				point = new GeoPoint((int) latValue, (int) lonValue);
				mMapController.setCenter(point);
				mMapController.setZoom(15);
				// Adds the marker overlay once for each successful reply.
				mMapView.getOverlays().add(new MyOverlay());
			} catch (NumberFormatException e) {
				Toast.makeText(this, "非有效定位信息!", Toast.LENGTH_LONG).show();
			}
			Utils.dismissLoading();
		} else {
			Utils.dismissLoading();
			String msg = res.getInfo();
			// One server message is swapped for a notice that the company is not yet marked.
			if ("不存在该产品".equals(msg)) {
				msg = "该公司还未标注!";
			}
			Log.e("sss", "66666");
			// Hiding the toggle button keeps the category checkboxes out of reach, since there is
			// no position to search around.
			ib.setVisibility(View.GONE);
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
	}

	protected void doSearchQuery(Intent intent) {
		// Without the company position there is no centre to search around.
		if (point == null) {
			Toast.makeText(this, "非有效定位信息!", Toast.LENGTH_LONG).show();
			return;
		}
		query = intent.getStringExtra("query");
		// Paging counters restart for each new keyword; handler only ever shows page 1.
		curpage = 1;
		cnt = 0;
		// The search blocks on the network, so it runs on its own thread. It passes its output
		// through the result and cnt fields and then posts a message to handler, which runs on the
		// main thread that created it.
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					PoiSearch poiSearch = new PoiSearch(EntMapActivity.this,
							new PoiSearch.Query(query, "", ""));
					// The search is limited to a radius of 2000 around point.
					poiSearch.setBound(new PoiSearch.SearchBound(point, 2000));
					// Eight items per page, so the overlay shows at most eight markers.
					poiSearch.setPageSize(8);
					result = poiSearch.searchPOI();
					if (result != null) {
						cnt = result.getPageCount();
					}

					// POISEARCH is sent even when result is null; the handler covers that case.
					handler.sendMessage(Message.obtain(handler, ConstantsMgr.POISEARCH));
				} catch (AMapException e) {
					handler.sendMessage(Message.obtain(handler, ConstantsMgr.ERROR));
					e.printStackTrace();
				}
			}
		});
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索:\n");
		// The dialog is shown before the thread starts, so each handler branch dismisses a dialog
		// that is already showing.
		progDialog.show();
		t.start();
	}

	/**
	 * POISEARCH draws page 1 of result with the icon MapData.mark_ico() maps to the current
	 * keyword. ERROR reports a network failure. FIRST_LOCATION moves the map to the location
	 * overlay's position and makes that the search centre.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConstantsMgr.POISEARCH:
				try {
					if (result != null) {
						// The catch below handles the AMapException this page fetch can throw, and
						// reports it as a network error.
						List<PoiItem> poiItems = result.getPage(1);
						if (poiItems != null && poiItems.size() > 0) {
							mMapController.setZoom(15);
							Drawable drawable = getResources()
									.getDrawable(
											MapData.mark_ico()
													.get(query));
							MyPoiOverlay poiOverlays = new MyPoiOverlay(
									EntMapActivity.this, drawable, poiItems);
							poiOverlays.addToMap(mMapView);
							// Opens the popup for the first result so the user sees one item at
							// once.
							poiOverlays.showPopupWindow(0);
							poiOverlay.put(query, poiOverlays);
							progDialog.dismiss();
						} else {
							progDialog.dismiss();
							Toast.makeText(getApplicationContext(),
									"无相关结果！", Toast.LENGTH_SHORT).show();
						}
					} else {
						progDialog.dismiss();
						Toast.makeText(getApplicationContext(), "无相关结果！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (AMapException e) {
					progDialog.dismiss();
					Toast.makeText(getApplicationContext(), "网络连接错误！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case ConstantsMgr.ERROR:
				progDialog.dismiss();
				Toast.makeText(getApplicationContext(), "网络连接错误！",
						Toast.LENGTH_SHORT).show();
				break;
			case ConstantsMgr.FIRST_LOCATION:
				mMapController.animateTo(mLocationOverlay.getMyLocation());
				point = mLocationOverlay.getMyLocation();
				break;
			}
		}
	};

	/**
	 * Marker for the company position. On each draw it converts point into screen pixels for the
	 * current pan and zoom, then paints the map_location bitmap there, raised by 50 pixels.
	 */
	public class MyOverlay extends Overlay {

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);
			Point myScreenCoords = new Point();
			mapView.getProjection().toPixels(point, myScreenCoords);
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.map_location);
			canvas.drawBitmap(bmp, myScreenCoords.x, myScreenCoords.y - 50,
					null);
		}

		@Override
		public boolean onTap(GeoPoint geoPoint, MapView mapView) {

			return super.onTap(geoPoint, mapView);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 使用xml文件来设置Menu的内容， 把自己的定义的menu.xml文件通过MenuInflater设置给Menu对象
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// getParent is non-null when this activity is hosted inside another one. Home switches the
		// tab of a MainActivity that is the parent or the grandparent. Otherwise it starts
		// MainActivity with CLEAR_TOP and finishes this one.
		Activity act = getParent();
		switch (item.getItemId()) {
		case R.id.menu_home_page: {
			if (act != null && act instanceof MainActivity) {
				((MainActivity) act).setHomeTab();
			} else if (act != null && act.getParent() instanceof MainActivity) {
				((MainActivity) act.getParent()).setHomeTab();
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			break;
		}
		case R.id.menu_exit: {
			// The dialog is built on the host activity when there is one, and on this one
			// otherwise.
			if (act == null) {
				act = this;
			}
			final ConfirmDialog cd = new ConfirmDialog(act);
			cd.setMsg(R.string.exit_prompt);
			cd.setOkCancelLsnr(new View.OnClickListener() {
				public void onClick(View v) {
					cd.dismiss();
					Intent intent = new Intent();
					// Every activity listening for "exit" finishes, this one through
					// broadcastReceiver. The service is then stopped and this activity finishes
					// directly as well.
					intent.setAction("exit");
					EntMapActivity.this.sendBroadcast(intent);

					MainService.stop();
					finish();
				}
			}, new View.OnClickListener() {
				public void onClick(View v) {
					cd.dismiss();
				}
			});
			cd.show();
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Finishes this activity when the "exit" broadcast arrives.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("exit");
		// Registered on each resume and unregistered only in onDestroy, whose try block logs the
		// error if unregistering fails.
		this.registerReceiver(broadcastReceiver, filter);

	}

	@Override
	protected void onDestroy() {
		try {
			this.unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Pads the pop layer so its content starts 2 pixels below the toggle button. It runs on
		// focus change because the button's position is only known after layout.
		pop.setPadding(0, ib.getTop() + ib.getHeight() + 2, 0, 0);
	}
}
