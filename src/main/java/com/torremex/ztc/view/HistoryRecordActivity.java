/*
 * Shows three history lists in one screen: dialed calls, browsed products and search keywords,
 * with title-bar buttons switching which list's area is visible. initViews sets the layout and
 * calls initData to query each table into a cursor the activity manages. It then wraps each cursor
 * in one of the inner CursorAdapter classes and opens the dialed tab. initViewsLsnr dereferences
 * the buttons, lists and adapters set there, so it needs initViews to have run first. The adapters
 * read row columns by name, so the aliases in initData's queries must match the names used in
 * bindView and the click handlers.
 */
package com.torremex.ztc.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravik.net114.api.business.CallInfoImpl;
import com.dorravik.net114.api.business.DataBaseManger;
import com.dorravik.net114.api.business.ProductBrowserInfoImpl;
import com.dorravik.net114.api.business.SearchKeysInfoImpl;
import com.dorravik.net114.po.CallInfo;
import com.dorravik.net114.po.SearchKeysInfo;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.AsyncImageLoader;
import com.torremex.ztc.utils.Utils;

public class HistoryRecordActivity extends BaseActivity {
	private LinearLayout llDialedArea;
	private LinearLayout llBrowsedArea;
	private LinearLayout llSearchedArea;
	
	private ListView lvDailed;
	private ListView lvBrowsed;
	private ListView lvSearched;
	
	private Button btnDialRecord;
	private Button btnBrosweRecord;
	private Button btnSearchRecord;
	
	/**
	 * Each cursor can be null if its getList returns null; an adapter built on a null cursor
	 * reports zero rows.
	 */
	private Cursor dialOutCursor;
	private DialedAdapter dialedAdapter;
	private Cursor brosweCursor;
	private BrowsedAdapter browsedAdapter;
	private Cursor searchCursor;
	private SearchedAdapter searchedAdapter;
	
	private CallInfoImpl callInfoImpl;
	private ProductBrowserInfoImpl browserInfoImpl;
	private SearchKeysInfoImpl searchKeysInfoImpl;
	
	private View dialoutNoRecord;
	private View browseredNoRecord;
	private TextView tvNoRecord;
	
	private boolean isSearchLongClk;
	
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_history_record);

		// Created here rather than in initData because initData queries through it without
		// creating it, and the search delete handler also uses it.
		searchKeysInfoImpl = new SearchKeysInfoImpl(this);
		btnDialRecord = (Button) findViewById(R.id.btn_title_dial_record);
		btnBrosweRecord = (Button) findViewById(R.id.btn_title_browse_record);
		btnSearchRecord = (Button) findViewById(R.id.btn_title_search_record);
		
		llDialedArea = (LinearLayout) findViewById(R.id.ll_dailed_area);
		llBrowsedArea = (LinearLayout) findViewById(R.id.ll_browsed_area);
		llSearchedArea = (LinearLayout) findViewById(R.id.ll_searched_area);

		lvDailed = (ListView) findViewById(R.id.lv_dailed_record);
		lvBrowsed = (ListView) findViewById(R.id.lv_browsed_record);
		lvSearched = (ListView) findViewById(R.id.lv_searched_record);
		
		dialoutNoRecord = findViewById(R.id.dialout_no_record);
		browseredNoRecord = findViewById(R.id.broswered_no_record);
		
		
		// Must run before the adapters are built, or they would receive the still-null cursor
		// fields and show nothing.
		initData();
		
		dialedAdapter = new DialedAdapter(this, dialOutCursor);
		browsedAdapter = new BrowsedAdapter(this, brosweCursor);
		
		searchedAdapter = new SearchedAdapter(this, searchCursor);
		
		lvDailed.setAdapter(dialedAdapter);
		lvBrowsed.setAdapter(browsedAdapter);
		lvSearched.setAdapter(searchedAdapter);
		
		
		// Starts on the dialed tab so exactly one area is visible when the screen first shows.
		showDialedRecord();
	}
	
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		btnDialRecord.setOnClickListener(titleBarOnClkLsnr);
		btnBrosweRecord.setOnClickListener(titleBarOnClkLsnr);
		btnSearchRecord.setOnClickListener(titleBarOnClkLsnr);

		
		lvSearched.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Moves the adapter's own cursor to the clicked row and reads the keyword, which
				// is passed on as the "search_key" extra.
				Cursor c = searchedAdapter.getCursor();
				c.moveToPosition(position);

				String key = c.getString(c.getColumnIndex("key"));

				Intent intent = new Intent(getBaseContext(),
						SearchProductsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("search_key", key);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		lvSearched.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Flips the flag on each long press and rebinds every search row; returning false
				// leaves the long press unconsumed.
				isSearchLongClk = !isSearchLongClk;
				searchedAdapter.notifyDataSetChanged();
				return false;
			}
		});
		
		lvBrowsed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 查看详情
				try {

					Intent intent = new Intent(getBaseContext(),
							ProductInfoActivity.class);
					Cursor c = browsedAdapter
							.getCursor();
					c.moveToPosition(position);

					Bundle bundle = new Bundle();
					// Every extra is copied as a string straight from the product_browser row
					// under the clicked position.
					bundle.putString("product_id", c.getString(c
							.getColumnIndex("productid")));
					bundle.putString("company_id", c
							.getString(c.getColumnIndex("spid")));
					bundle.putString("company_name", c
							.getString(c.getColumnIndex("spname")));
					bundle.putString("product_name", c.getString(c
							.getColumnIndex("productname")));
					bundle.putString("brand_type_name",
							c.getString(c.getColumnIndex("brand")));
					bundle.putString("product_img_url",
							c.getString(c.getColumnIndex("logo")));
					bundle.putString("product_list",
							c.getString(c.getColumnIndex("product_list")));
					bundle.putString("isauth",
							c.getString(c.getColumnIndex("isauth")));
					bundle.putString("ispay",
							c.getString(c.getColumnIndex("ispay")));

					intent.putExtras(bundle);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
	
	/**
	 * Matches the clicked view by identity against the three title buttons; clicks from any other
	 * view do nothing.
	 */
	private View.OnClickListener titleBarOnClkLsnr = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == btnDialRecord) {
				showDialedRecord();
			} else if (v == btnBrosweRecord) {
				showBrowsedRecord();
			} else if (v == btnSearchRecord) {
				showSearchedRecord();
			}
		}
	};
	
	/**
	 * Each of the three show methods selects one button and makes one area visible, so only one
	 * tab looks active at a time.
	 */
	private void showDialedRecord(){
		btnDialRecord.setSelected(true);
		btnBrosweRecord.setSelected(false);
		btnSearchRecord.setSelected(false);
		
		llDialedArea.setVisibility(View.VISIBLE);
		llBrowsedArea.setVisibility(View.GONE);
		llSearchedArea.setVisibility(View.GONE);
	}
	
	private void showSearchedRecord() {
		btnSearchRecord.setSelected(true);
		btnDialRecord.setSelected(false);
		btnBrosweRecord.setSelected(false);
		
		llDialedArea.setVisibility(View.GONE);
		llBrowsedArea.setVisibility(View.GONE);
		llSearchedArea.setVisibility(View.VISIBLE);
		
		// Rebinds the search rows each time this tab is opened.
		searchedAdapter.notifyDataSetChanged();
	}
	
	private void showBrowsedRecord() {
		btnBrosweRecord.setSelected(true);
		btnDialRecord.setSelected(false);
		btnSearchRecord.setSelected(false);

		llDialedArea.setVisibility(View.GONE);
		llBrowsedArea.setVisibility(View.VISIBLE);
		llSearchedArea.setVisibility(View.GONE);
	}
	
	/**
	 * Dialed-call rows; the third constructor argument turns on auto-requery, so content changes
	 * in the cursor refresh the list.
	 */
	class DialedAdapter extends CursorAdapter {

		private LayoutInflater mInflater;

		public DialedAdapter(Context context, Cursor c) {
			super(context, c, true);
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			
			// The ListView asks for the count whenever it lays out, so this check swaps between
			// the list and the placeholder each time, including after a requery empties or fills
			// the cursor.
			if (super.getCount() == 0) {
				// 隐藏listview
				lvDailed.setVisibility(View.GONE);
				dialoutNoRecord.setVisibility(View.VISIBLE);
				tvNoRecord = (TextView) dialoutNoRecord.findViewById(R.id.tv_no_record);
				tvNoRecord.setText("暂无拔打记录");
				tvNoRecord.setVisibility(View.VISIBLE);
			} else {
				// 显示listview
				lvDailed.setVisibility(View.VISIBLE);
				dialoutNoRecord.setVisibility(View.GONE);
			}
			return super.getCount();
		}

		@Override
		public View newView(Context context, final Cursor cursor,
				ViewGroup parent) {

			// Inflated with a null parent, so the layout_ attributes on the item's root element
			// are not applied.
			View view = mInflater
					.inflate(R.layout.listitem_dialed_record, null);
			

			return view;
		}

		@Override
		public void bindView(View view, Context context, final Cursor cursor) {
			//公司名称
			TextView tvCompanyName = ((TextView) view
					.findViewById(R.id.tv_company_name));
			// These names come from the aliases in initData: spname is cname, dnis and phone are
			// both ophone, and do_time is stime.
			tvCompanyName.setText(cursor.getString(cursor.getColumnIndex("spname")));
			
			//主营产品
			TextView tvMainProducts = ((TextView) view
					.findViewById(R.id.tv_main_products));
			tvMainProducts.setText(cursor.getString(cursor.getColumnIndex("product_list")));
			
			//联系人
			TextView tvContacts = ((TextView) view
					.findViewById(R.id.tv_contacts));
			tvContacts.setText(cursor.getString(cursor.getColumnIndex("contactor")));
			
			//电话
			TextView tvTel = ((TextView) view
					.findViewById(R.id.tv_tel));
			tvTel.setText(cursor.getString(cursor.getColumnIndex("dnis")));
			
			//拔打时间
			TextView tvDialedTime = ((TextView) view
					.findViewById(R.id.tv_dialed_time));
			tvDialedTime.setText(cursor.getString(cursor.getColumnIndex("do_time")));
			
			// row of this item; the shared cursor may have moved by click time
			final int rowPos = cursor.getPosition();
			//拔打按钮
			ImageView ivDialout = (ImageView) view
					.findViewById(R.id.btn_dial_out);
			ivDialout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 拔打电话
					cursor.moveToPosition(rowPos);
					// Builds the call details from the row's current values at click time rather
					// than at bind time.
					CallInfo callInfo = new CallInfo();
					callInfo.setContactor(cursor.getString(cursor
							.getColumnIndex("contactor")));
					callInfo.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
					callInfo.setSpname(cursor.getString(cursor.getColumnIndex("spname")));
					callInfo.setSpid(cursor.getString(cursor.getColumnIndex("spid")));
					Utils
					.dial(HistoryRecordActivity.this,
							callInfo, false);
				}
			});
		}

	}
	
	/**
	 * Search-keyword rows; with no getCount override, an empty history just leaves the list empty
	 * with no placeholder.
	 */
	class SearchedAdapter extends CursorAdapter {

		private LayoutInflater mInflater;

		public SearchedAdapter(Context context, Cursor c) {
			super(context, c, true);
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View newView(Context context, final Cursor cursor,
				ViewGroup parent) {

			View view = mInflater.inflate(R.layout.listitem_searched_record,
					null);
			return view;
		}

		@Override
		public void bindView(View view, Context context, final Cursor cursor) {

			
			((TextView) view.findViewById(R.id.tv_search_key)).setText(cursor
					.getString(cursor.getColumnIndex("key")));
			TextView tvDoTime = (TextView)view.findViewById(R.id.tv_search_time);
			// Shows the time after the keyword, wrapped in parentheses.
			tvDoTime.setText("(" + cursor.getString(cursor.getColumnIndex("do_time")) + ")");
			
			// row of this item; the shared cursor may have moved by click time
			final int rowPos = cursor.getPosition();
			final ImageView ivDel = (ImageView) view
					.findViewById(R.id.btn_del);

			ivDel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					cursor.moveToPosition(rowPos);
					// _id is the seqid aliased in the search query, so the delete targets the
					// search_keys row by its seqid.
					int seqid = cursor.getInt(cursor.getColumnIndex("_id"));
					SearchKeysInfo info = new SearchKeysInfo();
					info.setSeqid(seqid);
					searchKeysInfoImpl.delete(info);

					// Requerying the same cursor the adapter holds makes it report the remaining
					// rows, so the deleted keyword disappears from the list.
					searchCursor.requery();
				}
			});
		}

	}
	
	/**
	 * Each query orders by its time column, newest first, and returns at most 50 rows; a search
	 * history of 60 keys shows the latest 50.
	 */
	private void initData() {
		//拔打记录
		callInfoImpl = new CallInfoImpl(this);
		// call_info has its own "_id" (which CursorAdapter requires); its columns are named under the
		// names the rows read; rows are newest first, at most 50.
		dialOutCursor = callInfoImpl
				.getList("select *, cname as spname, cid as spid, ophone as phone, ophone as dnis, stime as do_time from call_info  order by stime desc limit 50");

		// Ties the cursor to the activity lifecycle; a null result is skipped, leaving that list
		// empty.
		if (dialOutCursor != null) {
			startManagingCursor(dialOutCursor);
		}
		
		//浏览记录
		browserInfoImpl = new ProductBrowserInfoImpl(this);
		// CursorAdapter needs a column named _id, so seqid is aliased to it ahead of the table's
		// own columns.
		brosweCursor = browserInfoImpl
				.getList("select seqid as _id, * from product_browser  order by do_time desc limit 50");

		if (brosweCursor != null) {
			startManagingCursor(brosweCursor);
		}
		
		//搜索记录
		searchCursor = searchKeysInfoImpl
				.getList("select seqid as _id, * from search_keys  order by do_time desc limit 50");
		
		if (searchCursor != null) {
			startManagingCursor(searchCursor);
		}
	}
	
	/**
	 * Browsed-product rows with a company logo loaded in the background and an empty-list
	 * placeholder like the dialed list.
	 */
	class BrowsedAdapter extends CursorAdapter {

		private LayoutInflater mInflater;

		public BrowsedAdapter(Context context, Cursor c) {
			super(context, c, true);
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {

			if (super.getCount() == 0) {
				// 隐藏listview
				lvBrowsed.setVisibility(View.GONE);
				browseredNoRecord.setVisibility(View.VISIBLE);
				TextView tvNoRecord = (TextView) browseredNoRecord.findViewById(R.id.tv_no_record);
				tvNoRecord.setText("暂无浏览记录");
				tvNoRecord.setVisibility(View.VISIBLE);
			} else {
				// 显示listview
				lvBrowsed.setVisibility(View.VISIBLE);
				browseredNoRecord.setVisibility(View.GONE);
			}

			return super.getCount();
		}

		@Override
		public View newView(Context context, final Cursor cursor,
				ViewGroup parent) {

			View view = mInflater.inflate(R.layout.listitem_browsed_record,
					null);

			return view;
		}

		@Override
		public void bindView(View view, Context context, final Cursor cursor) {

			((TextView) view.findViewById(R.id.tv_company_name)).setText(cursor
					.getString(cursor.getColumnIndex("spname")));
			((TextView)view.findViewById(R.id.tv_products)).setText(cursor
					.getString(cursor.getColumnIndex("product_list")));
			((TextView ) view.findViewById(R.id.tv_brand)).setText(cursor.getString(cursor.getColumnIndex("brand")));
			
			String auth = cursor.getString(cursor.getColumnIndex("isauth"));
			cursor.getString(cursor.getColumnIndex("ispay"));
			
			TextView tvIsAuth = ((TextView) view.findViewById(R.id.tv_is_auth));
			ImageView ivIsPaid = ((ImageView) view.findViewById(R.id.iv_is_paid));
			
			// Only the string "1" counts as authenticated; "0", any other value or a null column
			// shows no_auth.
			if("1".equals(auth)){
				tvIsAuth.setText(R.string.has_auth);
			}else{
				tvIsAuth.setText(R.string.no_auth);
			}
			
			// The row's cursor position serves both as the loader key and as the view tag used to
			// find this image again.
			final int pos = cursor.getPosition();
			final ImageView ivPic = (ImageView) view.findViewById(R.id.iv_pic);
			// tag lets the async callback find this view again
			ivPic.setTag(Integer.valueOf(pos));

			// A non-null return is a drawable that is ready now and is shown at once; otherwise
			// the placeholder is shown until the callback delivers the image.
			Drawable cacheImage = AsyncImageLoader.getInstance()
					.loadDrawable(pos,
							cursor.getString(cursor.getColumnIndex("logo")),
							new AsyncImageLoader.ImageCallback() {

								public void imageLoaded(int pos, Drawable imageDrawable,
										String imageUrl) {

									// Looks the view up by position at callback time instead of
									// holding ivPic, which may by then show another row.
									ImageView imageViewByTag = (ImageView) lvBrowsed
											.findViewWithTag(pos);
									// Skips the update if no visible view carries that tag any
									// more (for example the row has scrolled away) or the load
									// produced no drawable.
									if (imageViewByTag != null
											&& imageDrawable != null) {
										
										imageViewByTag
												.setImageDrawable(imageDrawable);
										
									}
								}
							});
			if (cacheImage != null) {
				ivPic.setImageDrawable(cacheImage);
			} else {
				ivPic.setImageResource(R.drawable.no_pic_test);
			}
		}

	}
	
	protected void onDestroy() {
		// Stops managing each cursor before closing it so the activity's lifecycle handling no
		// longer touches a closed cursor.
		if (searchCursor != null) {
			stopManagingCursor(searchCursor);
			searchCursor.close();
		}
		if (dialOutCursor != null) {
			stopManagingCursor(dialOutCursor);
			dialOutCursor.close();
		}
		if (brosweCursor != null) {
			stopManagingCursor(brosweCursor);
			brosweCursor.close();
		}

		// Closes the database manager instance for this context only after all three cursors are
		// closed, then lets the base class finish.
		DataBaseManger.getInstance(this).close();
		super.onDestroy();
	}
	
	
}
