/*
 * Shows a grid of five fixed shortcuts, each an icon and a title, and opens a separate activity
 * for the tapped one. onCreate fills the activity's list of maps through initDataList. initViews
 * gives that same list to CustomSettingAdapter, which reads each map by the ITEM_ICON and
 * ITEM_TITLE keys when it builds a cell. The order in which initDataList adds entries is the grid
 * position that onItemClick switches on, so the two must change together.
 */
package com.torremex.ztc.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torremex.ztc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomSettingActivity extends BaseActivity {

	private GridView gvCustomSetting;
	private CustomSettingAdapter adapter;
	/**
	 * These keys are shared by initDataList, which writes each map, and the adapter's getView,
	 * which casts the values back to Drawable and String.
	 */
	private final String ITEM_ICON = "icon";
	private final String ITEM_TITLE = "title";
	/**
	 * The adapter and the click handler both rely on this list keeping the order built by
	 * initDataList: position 0 is the suppliers entry and position 4 is the history entry.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDataList();
	}
	
	@Override
	protected void initViews() {
		setContentView(R.layout.layout_custom_setting);
		gvCustomSetting = (GridView) findViewById(R.id.gv_custom_setting);
		// The adapter stores this list reference rather than a copy, so the entries added to list
		// are the ones it shows.
		adapter = new CustomSettingAdapter(this, list);
		gvCustomSetting.setAdapter(adapter);
	}
	@Override
	protected void initViewsLsnr() {
		gvCustomSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int pos,
					long id) {
				// Positions match the insertion order in initDataList. Any position outside 0 to 4
				// falls through the switch and nothing opens.
				switch (pos) {
				case 0:
					Intent intent = new Intent(getBaseContext(), LatestSuppliersActivity.class);	
					startActivity(intent);
					break;
				case 1:
					Intent intent1 = new Intent(getBaseContext(), LatestServiceProvidersActivity.class);	
					startActivity(intent1);
					break;
				case 2:
					Intent intent2= new Intent(getBaseContext(), BuyDemandActivity.class);	
					startActivity(intent2);
					break;
				case 3:
					Intent intent3 = new Intent(getBaseContext(), FavoriteActivity.class);
					startActivity(intent3);
					break;
				case 4:
					Intent intent4 = new Intent(getBaseContext(), HistoryRecordActivity.class);
					startActivity(intent4);
					break;
				}

			}
		});
	}
	private void initDataList() {
		// Each resource is decoded to a Bitmap and wrapped in a BitmapDrawable, which stays in the
		// map for the life of the activity.
		Drawable dw1 = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.suppliers));
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put(ITEM_ICON, dw1);
		map1.put(ITEM_TITLE, getString(R.string.latest_suppliers));
		list.add(map1);
		Drawable dw2 = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.service_provider));
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put(ITEM_ICON, dw2);
		map2.put(ITEM_TITLE, getString(R.string.latest_sp));
		list.add(map2);
		Drawable dw3 = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.buy_demand));
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put(ITEM_ICON, dw3);
		map3.put(ITEM_TITLE, getString(R.string.buy_demand));
		list.add(map3);
		Drawable dw4 = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.favorite));
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put(ITEM_ICON, dw4);
		map4.put(ITEM_TITLE, getString(R.string.favorite));
		list.add(map4);
		Drawable dw5 = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.history_record));
		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put(ITEM_ICON, dw5);
		map5.put(ITEM_TITLE, getString(R.string.history_record));
		list.add(map5);

	}

	class CustomSettingAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<Map<String, Object>> list;

		/**
		 * Keeps the list passed in, so getCount and getView follow whatever the activity adds to
		 * it.
		 */
		public CustomSettingAdapter(Context ctx, List<Map<String, Object>> list) {
			this.list = list;
			mInflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled convertView is reused as is. Icon and title are set on every call, so a
			// reused cell never keeps the previous entry's contents.
			if (view == null) {
				view = mInflater.inflate(R.layout.photo_lib_grid_item, null);
			}
			ImageView imgView = (ImageView) view.findViewById(R.id.item_icon);
			imgView.setImageDrawable((Drawable) list.get(position)
					.get(ITEM_ICON));
			TextView tvTitle = (TextView) view.findViewById(R.id.item_title);
			tvTitle.setText((String) list.get(position).get(ITEM_TITLE));
			return view;
		}
	}
}
