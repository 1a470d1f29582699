/*
 * Runs the home screen: a rotating advert pager with a row of indicator dots, a news list, and a
 * search box with voice input. initViews builds three default advert pages and queues two
 * background tasks through MainService. Their results come back through onRefreshPerformed, which
 * uses the refresh type to either fill the news list or swap in downloaded advert images. A
 * background AdThread posts a message every 8 seconds, the handler advances the pager on the UI
 * thread, and onDestroy stops that loop.
 */
package com.torremex.ztc.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dorravik.net114.api.business.SearchKeysInfoImpl;
import com.dorravik.net114.api.message.MsgAdvertiseImgListRes;
import com.dorravik.net114.api.message.MsgIndexNewsRes;
import com.dorravik.net114.api.util.DateUtil;
import com.dorravik.net114.po.SearchKeysInfo;
import com.torremex.ztc.R;
import com.torremex.ztc.adapter.NewsAda;
import com.torremex.ztc.bean.indexNews;
import com.torremex.ztc.cache.AsyncImageLoader;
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

public class HomePageActivity extends BaseActivity implements RefreshLiestener {
	
	private ViewPager viewPager;
	private List<View> listViews;
	private AdThread adThread;
	private ListView newsList;
	private int currIdx = 0; // 当前图片索引
	private LinearLayout llAdControlBar; // 广告控件条，即那些小圆点
	private PagerAdapter pAdapter;
	private NewsAda newsAdapter;
	private List<Map<String, Object>> newsData = new ArrayList<Map<String, Object>>();
	
	private EditText etSearchKey;
	private Button btnSearch;
	private ImageView ivSpeaker;
	
	private SearchKeysInfoImpl seachKeysImpl;
	
	/**
	 * Message 1 moves to the next page and wraps: with three pages, item 2 becomes (2 + 1) % 3 =
	 * 0. Message 2 hides the loading indicator.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int item = viewPager.getCurrentItem();
				item = (item + 1) % listViews.size();
				viewPager.setCurrentItem(item);
				break;
			case 2:
				Utils.dismissLoading();
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Relies on llAdControlBar and listViews already being set, which initViews does; the
		// first dot is drawn as focused.
		showAdCurrIdx(0);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_home_page);
		
		seachKeysImpl = new SearchKeysInfoImpl(this);
		
		viewPager = (ViewPager) findViewById(R.id.ad);
		
		listViews = new ArrayList<View>();
		// Only queues the advert task; when its result reaches onRefreshPerformed with type 1, the
		// downloaded images replace the default pages below by position.
		loadAdvimg();
		ImageView iv = new ImageView(this); // 默认的图片
		iv.setBackgroundResource(R.drawable.ad_1);
		listViews.add(iv);// 显示第一页

		ImageView iv1 = new ImageView(this); // 默认的图片
		iv1.setBackgroundResource(R.drawable.ad_2);
		listViews.add(iv1);// 显示第二页

		ImageView iv2 = new ImageView(this); // 默认的图片
		iv2.setBackgroundResource(R.drawable.ad_3);
		listViews.add(iv2);// 显示第三页

		llAdControlBar = (LinearLayout) findViewById(R.id.llAdControlBar);
		pAdapter = new MyPagerAdapter();
		// The pages are the ImageViews in listViews themselves, so the adapter reads that list for
		// every page it shows.
		viewPager.setAdapter(pAdapter);
		
		adThread = new AdThread();
		// Starts the 8-second auto-advance once the pager has its adapter.
		adThread.startAd();
		
		newsList = (ListView) findViewById(R.id.lvOtherFunc);
		newsAdapter = new NewsAda(this, newsData, newsList);
		newsList.setAdapter(newsAdapter);
		
		etSearchKey = (EditText) findViewById(R.id.etSearchKey);
		btnSearch = (Button) findViewById(R.id.bt_search);
		
		// Hides the loading indicator after 5 seconds even if no task result has arrived;
		// onRefreshPerformed also hides it when a result comes.
		handler.sendEmptyMessageDelayed(2, 5000);
		getNewsData();
		
		ivSpeaker = (ImageView) findViewById(R.id.iv_speaker);
	}
	
	/**
	 * Rebuilds the dots from scratch, one per page in listViews, with only the one at idx focused;
	 * with three pages and idx 1 the row reads plain, focused, plain.
	 */
	private void showAdCurrIdx(int idx) {
		llAdControlBar.removeAllViews();
		for (int i = 0; i < listViews.size(); i++) {
			ImageView imageView = new ImageView(this);
			if (i == idx)
				imageView.setImageResource(R.drawable.page_indicator_focused);
			else
				imageView.setImageResource(R.drawable.page_indicator);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// Layout margins are in pixels, so each dot gets 5 pixels on each side and
			// neighbouring dots sit 10 pixels apart.
			lp.setMargins(5, 0, 5, 0);
			llAdControlBar.addView(imageView, lp);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Each page object is the view from listViews itself, which is why isViewFromObject compares
	 * by identity.
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(listViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(listViews.get(position), 0);
			return listViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved, so restoreState has nothing to
			// restore.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}
	
	class AdThread implements Runnable {

		/**
		 * Volatile so that the false written by onDestroy on the UI thread is seen by the loop
		 * thread.
		 */
		private volatile boolean isRunning = false;

		@Override
		public void run() {
			// The loop keeps posting every 8 seconds until onDestroy clears isRunning. The page
			// change itself happens on the handler's thread, not here.
			while (isRunning) {
				Message msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
				try {
					Thread.sleep(8000);
				} catch (InterruptedException e) {
					// An interrupt is only logged; the loop goes on as long as isRunning stays
					// true.
					e.printStackTrace();
				}
			}
		}

		public void startAd() {
			// Set before the thread starts so that the loop does not find false on its first
			// check.
			isRunning = true;
			new Thread(this).start();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code must match the one passed to Utils.speech below.
		if (requestCode == ConstantsMgr.VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Only the first recognition candidate is used; an empty list leaves the search box
			// unchanged.
			if(results.size() > 0) etSearchKey.setText(results.get(0));
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// The dots are redrawn only once a swipe has settled.
				if (arg0 == ViewPager.SCROLL_STATE_IDLE)
					showAdCurrIdx(currIdx);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// arg0 is the position of the leftmost visible page, which equals the settled page
				// once scrolling is idle.
				currIdx = arg0;
			}

			@Override
			public void onPageSelected(int arg0) {

			}
		});
		
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getBaseContext(), EnterpriseSearchActivity.class);
				Bundle bundle = new Bundle();
				
				String key = etSearchKey.getText().toString().trim();
				// A key that is empty after trimming shows a toast and neither records the key nor
				// opens the search.
				if("".equals(key)) {
					Toast.makeText(getBaseContext(), getString(R.string.please_input_search_key), Toast.LENGTH_SHORT).show();
					return;
				} else {
					SearchKeysInfo keyInfo = new SearchKeysInfo();
					keyInfo.setKeys(key);
					keyInfo.setDo_time(DateUtil.getLongDate());
					// Each submitted key is stored with the current time before the search screen
					// opens.
					seachKeysImpl.add(keyInfo);
					
					bundle.putString("search_key", key);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		
		ivSpeaker.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.speech(HomePageActivity.this, ConstantsMgr.VOICE_RECOGNITION_REQUEST_CODE);
			}
		});
		
		newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getBaseContext(), NewsInfoActivity.class);
				Bundle bundle = new Bundle();
				
				// position indexes newsData directly; the "data" entry is the indexNews that
				// doNewsRes put there.
				indexNews item = (indexNews) newsData.get(position).get("data");
				bundle.putString("news_id", item.getId());
				bundle.putString("title", item.getText());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		newsList.requestFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loop checks the flag only after its sleep, so the thread may sleep up to 8 more
		// seconds before it ends.
		adThread.isRunning = false;
	}

	public void getNewsData() {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		// Refresh type 0 makes onRefreshPerformed route the result to doNewsRes.
		taskParam.put("refresh_type", 0);
		taskParam.put("http_req_params", new Object[]{String.valueOf(1), 4});
		Task task = new Task(TaskID.INDEX_NEWS, taskParam);
		MainService.addTask(task);
	}
	
	// 加载图片
	private void loadAdvimg() {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		// Refresh type 1 routes the result to doAdvimgRes; no request parameters are sent.
		taskParam.put("refresh_type", 1);
		taskParam.put("http_req_params", new Object[]{});
		Task task = new Task(TaskID.ADVERTISE, taskParam);
		MainService.addTask(task);
	}

	@Override
	public void onRefreshPerformed(Object... params) {
		// params[0] carries the refresh type put in the task parameters, and params[1] carries the
		// response object.
		int refreshType = (Integer) params[0];
		switch (refreshType) {
		case 0:
			doNewsRes(params[1], refreshType);
			break;
		case 1:
			doAdvimgRes(params[1]);
		default:
			break;
		}
		
		// The loading indicator is hidden after every result, whatever its type.
		Utils.dismissLoading();
	}
	
	 //处理新闻返回的数据
    private void doNewsRes(Object obj, int refreshType)
    {
        MsgIndexNewsRes res = (MsgIndexNewsRes)obj;
        // Items are appended, so entries already in newsData stay; each is wrapped under the
        // "data" key that the item click listener reads back.
        for (indexNews news : res.itemlist)
        {
        	Map<String, Object> item = new HashMap<String, Object>();
        	item.put("data", news);
        	newsData.add(item);
        }
        newsAdapter.notifyDataSetChanged();
    }
    
    //处理广告返回的图片数据
    private void doAdvimgRes(Object obj)
    {
        // The dot row is not rebuilt here, so it keeps the old page count until the next swipe
        // settles.
        MsgAdvertiseImgListRes res = (MsgAdvertiseImgListRes)obj;
        // With the three default pages, two URLs replace pages 0 and 1 and keep page 2; five URLs
        // replace all three and add two, giving five pages.
        int i = 0;
        for (String url : res.itemlist)
        {
        	ImageView iv = new ImageView(this); 
            Drawable imgDrawable = AsyncImageLoader.getInstance().loadImageFromUrl(url,null);
            iv.setBackgroundDrawable(imgDrawable);
            // Replaces the page at the same position; URLs past the default pages add pages.
            if (i < listViews.size()) listViews.set(i, iv); else listViews.add(iv);
            i++;
        }
        // Setting the adapter again drops the pages already shown and adds the new ones.
        viewPager.setAdapter(pAdapter);
    }

}
