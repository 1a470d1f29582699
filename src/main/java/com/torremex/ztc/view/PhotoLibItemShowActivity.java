/*
 * Shows the photos of one album at a time: the album is picked by index from the photo list held
 * by AppContext, and its pictures are paged in a ViewPager. Opening the screen or switching album
 * shows a loading prompt and queues a SP_PHOTO_IMGLIST task on MainService, with this activity
 * passed as its listener. The reply arrives in onRefreshPerformed, which builds one placeholder
 * page per photo in listViews, and PhotoPagerAdapter serves those same views. The button handlers,
 * the page listener and loadImage share currLibIdx, currPhotoIdx and lastPhotoIdx, and loadImage
 * fetches only the current photo's image through AsyncImageLoader.
 */
package com.torremex.ztc.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgPhotoImgListRes;
import com.dorravik.net114.po.PhotoImgItem;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.AsyncImageLoader;
import com.torremex.ztc.cache.app.AppContext;
import com.torremex.ztc.customview.BaseSpecActivity;
import com.torremex.ztc.customview.FloatButtonNavView;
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
 * Passes itself as each task's listener_interface, so photo-list replies are expected through
 * onRefreshPerformed.
 */
public class PhotoLibItemShowActivity extends BaseSpecActivity implements
		RefreshLiestener {

	/**
	 * Refresh type put into every photo-list request and matched again in onRefreshPerformed.
	 */
	private static final int REF_PHOTO_LIST = 0;
	
	private RelativeLayout rlPhotoTitleBar;
	private TextView tvPhotoLibName;
	private Button btnPre;
	private Button btnNext;
	private ImageView ivPhoto;
	private TextView tvPhotoName;
	private TextView tvNoRecord;
	private FloatButtonNavView floatNav;
	/**
	 * Set from the company_id extra only when is_show_title_bar_color is true; otherwise it stays
	 * null and is sent as null in the request parameters.
	 */
	private String spid;
	private ViewPager viewPager;
	/**
	 * One prebuilt page per photo of the current album; PhotoPagerAdapter reads this list
	 * directly, so it is refilled before a new adapter is set.
	 */
	private List<View> listViews;
	private PhotoPagerAdapter pAdapter;
	private List<PhotoImgItem> photoList;
	/**
	 * Index into AppContext's photo response itemlist; the prev and next buttons keep it within 0
	 * to size-1.
	 */
	private int currLibIdx;
	/**
	 * Index of the shown photo in photoList; reset to 1 when another album is requested and set to
	 * 0 once a non-empty list arrives.
	 */
	private int currPhotoIdx = 1;
	/**
	 * Photo index last loaded after the pager settled; it starts at -1, so the first settle never
	 * matches it and always loads.
	 */
	private int lastPhotoIdx = -1;
	
	private Bundle bundle;
	
	/**
	 * listViews is created here so it is non-null before any response or adapter touches it.
	 */
	public PhotoLibItemShowActivity() {
		listViews = new ArrayList<View>();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_photo_lib_item_show);

		floatNav = new FloatButtonNavView(getApplicationContext());

		rlPhotoTitleBar = (RelativeLayout) findViewById(R.id.rl_photo_title_bar);
		tvPhotoLibName = (TextView) findViewById(R.id.tv_photo_lib_name);
		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
		tvPhotoName = (TextView) findViewById(R.id.tv_photo_name);
		tvNoRecord = (TextView) findViewById(R.id.tv_no_record);

		btnPre = (Button) findViewById(R.id.btn_pre);
		btnNext = (Button) findViewById(R.id.btn_next);
		
		viewPager = (ViewPager) findViewById(R.id.vp_photo);
		
		// Extras are required here: pos picks the album, and the title-bar flag also decides
		// whether spid is read.
		bundle = getIntent().getExtras();
		boolean isShowTitleBarColor = bundle.getBoolean("is_show_title_bar_color");
		if (isShowTitleBarColor) {
			rlPhotoTitleBar.setBackgroundResource(R.drawable.menu_bar_bg);
			tvPhotoLibName.setTextColor(getResources().getColor(
					R.color.menu_tilte_text));
			spid = bundle.getString("company_id");
		} else {
			tvPhotoLibName.setTextColor(getResources().getColor(
					R.color.history_text));
		}
		// pos defaults to 0, the first album; its name is shown as the title and passed to
		// doShowPhotoReq.
		currLibIdx = bundle.getInt("pos", 0);
		String libName = AppContext.getInstance().getPhotoRes().itemlist.get(currLibIdx).getName();
		tvPhotoLibName.setText(libName);
		
		// The prompt is shown on the parent activity and dismissed in onRefreshPerformed when the
		// reply arrives.
		Utils.showLoading(getParent(), null, getString(R.string.loading_promt));
		
		doShowPhotoReq(libName);

		initData();
		
	}

	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		floatNav.setOnLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Steps the pager back one page; at index 0 it only toasts that this is the first
				// image.
				if(currPhotoIdx > 0) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
				} else {
					Toast.makeText(PhotoLibItemShowActivity.this, "已经是第一张图片了。", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		floatNav.setOnRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// photoList is null until the first successful reply, so the button then only
				// toasts; otherwise it advances one page unless the last photo is shown.
				if(photoList != null && currPhotoIdx < photoList.size() - 1) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				} else {
					Toast.makeText(PhotoLibItemShowActivity.this, "已经是最后一张图片了。", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		btnPre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves to the previous album: updates the title, resets currPhotoIdx and
				// re-requests; at album 0 it only toasts.
				if (currLibIdx > 0) {
					currLibIdx--;
					String libName = AppContext.getInstance().getPhotoRes().itemlist.get(currLibIdx).getName();
					tvPhotoLibName.setText(libName);
					
					Utils.showLoading(getParent(), null, getString(R.string.loading_promt));
					
					currPhotoIdx = 1;
					doShowPhotoReq(libName);
				} else {
					Toast.makeText(PhotoLibItemShowActivity.this, "已经是第一组相册了。", Toast.LENGTH_SHORT).show();
				}
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves to the next album the same way, stopping with a toast at the last index of
				// itemlist.
				if (currLibIdx < AppContext.getInstance().getPhotoRes().itemlist.size() - 1) {
					currLibIdx++;
					String libName = AppContext.getInstance().getPhotoRes().itemlist.get(currLibIdx).getName();
					tvPhotoLibName.setText(libName);
					
					currPhotoIdx = 1;
					
					Utils.showLoading(getParent(), null, getString(R.string.loading_promt));
					doShowPhotoReq(libName);
				} else {
					Toast.makeText(PhotoLibItemShowActivity.this, "已经是最后一组相册了。", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Returning false leaves the touch to the pager so swiping still works; the listener only
		// shows the floating nav while the finger is down or moving and hides it on release.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:  //按下
					floatNav.showImageButtonView();
					break;
				case MotionEvent.ACTION_MOVE:  //移动
					floatNav.showImageButtonView();
					break;
				case MotionEvent.ACTION_UP:  //抬起
					floatNav.hideImageButtonView();
					break;
				}
				return false;
			}
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				System.out.println("onPageScrolled####");
				// Keeps the position reported during scrolling, so once the pager is idle
				// currPhotoIdx holds the page it settled on.
				currPhotoIdx = position;
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				System.out.println("onPageScrollStateChanged####");
				// Acts once the pager settles: an unchanged index at either end means the swipe
				// went past the edge, so it toasts instead of loading. With 5 photos, settling on
				// 4 after 4 was loaded gives the last-image toast, while settling on 3 after 4
				// loads photo 3 and sets lastPhotoIdx to 3.
				if(state == ViewPager.SCROLL_STATE_IDLE) {
					if(currPhotoIdx == 0 && lastPhotoIdx == currPhotoIdx) {
						Toast.makeText(PhotoLibItemShowActivity.this, "已经是第一张图片了。", Toast.LENGTH_SHORT).show();
					} else if(currPhotoIdx == photoList.size()-1 && lastPhotoIdx == currPhotoIdx) {
						Toast.makeText(PhotoLibItemShowActivity.this, "已经是最后一张图片了。", Toast.LENGTH_SHORT).show();
					} else {
						loadImage();
						lastPhotoIdx = currPhotoIdx;
					}
				}
			}
		});
		
		// Tapping the empty-album text retries the request for the current album.
		tvNoRecord.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.showLoading(getParent(), null, getString(R.string.loading_promt));
				String libName = AppContext.getInstance().getPhotoRes().itemlist.get(currLibIdx).getName();
				doShowPhotoReq(libName);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		System.out.println("photoLibItemShowActivity onCreateOptionsMenu");
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	private void doShowPhotoReq(String libName) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		// REF_PHOTO_LIST routes the reply to doShowPhotoRes.
		taskParam.put("refresh_type", REF_PHOTO_LIST);
		// HTTP parameters go in this order: spid first, then the album name.
		taskParam.put("http_req_params", new String[] { spid, libName });
		Task task = new Task(TaskID.SP_PHOTO_IMGLIST, taskParam);
		MainService.addTask(task);
	}

	private void initData() {
		tvPhotoName.setText("");
	}

	/**
	 * Same show and hide of the floating nav as the pager's touch listener, for touches the pager
	 * does not take; returns false so the event is not consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:  //按下
			floatNav.showImageButtonView();
			break;
		case MotionEvent.ACTION_MOVE:  //移动
			floatNav.showImageButtonView();
			break;
		case MotionEvent.ACTION_UP:  //抬起
			floatNav.hideImageButtonView();
			break;
		}
		return false;
	}
	
	@Override
	public void keyBack() {
		// Base back handling runs first, then the floating nav buttons are removed.
		super.keyBack();
		floatNav.destroyNavButtons();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		floatNav.hideImageButtonViewNow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("PhotoLibItemShowActivity onKeyDown " + keyCode);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefreshPerformed(Object... objs) {
		// objs[0] must be the Integer refresh type and, for REF_PHOTO_LIST, objs[1] the
		// MsgPhotoImgListRes; the loading prompt is dismissed whatever the type.
		int refType = (Integer) objs[0];
		switch (refType) {
		case REF_PHOTO_LIST:
			doShowPhotoRes(objs[1]);
			break;
		}
		
		Utils.dismissLoading();
	}
	
	private void doShowPhotoRes(Object obj) {
		MsgPhotoImgListRes res = (MsgPhotoImgListRes) obj;
		// Only status 200 rebuilds the pages; any other status shows the response's info text and
		// leaves the current pages as they are.
		if("200".equals(res.getStatus())) {
			// Old pages are dropped from both the pager and listViews before new ones are built.
			viewPager.removeAllViews();
			listViews.clear();
			photoList = res.itemlist;
			int photoCount = res.itemlist.size();
			if(photoCount > 0) {
				RelativeLayout llItem;
				ImageView ivItem;
				RelativeLayout.LayoutParams lParams;
				for(int i = 0; i < photoCount; i++) {
					
					llItem = new RelativeLayout(this);
					
					ivItem = new ImageView(this); 
					// The i_0 tag lets loadImage find this page's image by photo index.
					ivItem.setTag(i+"_0");
					ivItem.setImageResource(R.drawable.post_image_loading);
					
					lParams = new RelativeLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					llItem.addView(ivItem, lParams);
					
					listViews.add(llItem);
					
					currPhotoIdx = 0;
				}
				tvNoRecord.setVisibility(View.GONE);
				((LinearLayout)tvNoRecord.getParent()).setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);
				
				// A fresh adapter is set so the pager rereads the rebuilt listViews from the first
				// page.
				pAdapter = new PhotoPagerAdapter();
				
				viewPager.setAdapter(pAdapter);
				
				// Only the first photo loads now; the others load as the pager settles on them.
				loadImage();
			} else {
				// Empty album: the message and its container are shown and the pager is hidden,
				// while photoList is still replaced by the empty list.
				tvNoRecord.setText("该相册暂未上传图片");
				tvNoRecord.setVisibility(View.VISIBLE);
				((LinearLayout)tvNoRecord.getParent()).setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.GONE);
			}
		}  else {
			Toast.makeText(PhotoLibItemShowActivity.this, res.getInfo(), Toast.LENGTH_LONG).show();
			Utils.dismissLoading();
		}
	}
	
	private void loadImage() {
		// currPhotoIdx must be a valid index into photoList here.
		tvPhotoName.setText(photoList.get(currPhotoIdx).getTitle());

		// tag "<index>_0" marks an image not loaded yet, "<index>_1" a loaded one
		final ImageView photoView = (ImageView) viewPager.findViewWithTag(currPhotoIdx+"_0");  
		// A null result means no attached page carries the _0 tag for this index, for example
		// because its image already loaded: once photo 2 loads its tag is 2_1, so a later search
		// for 2_0 finds nothing and nothing reloads.
		if (photoView != null) {
			Drawable cachedImg = AsyncImageLoader.getInstance().loadDrawable(0, photoList.get(currPhotoIdx).getImgsrc(), 
					new AsyncImageLoader.ImageCallback() {

						ImageView targetView;
						{
							// The view is captured when the request is made, so the callback fills
							// the page it was asked for even if currPhotoIdx has moved on.
							this.targetView = photoView;
						}

						@Override
						public void imageLoaded(int position, Drawable imageDrawable,
								String imageUrl) {
							System.out.println("imageLoaded return call....");
							// On a null drawable the failure image replaces the placeholder and
							// the tag stays _0, so a later loadImage for this index tries again.
							if (imageDrawable != null) {
								targetView.setImageDrawable(imageDrawable);  
								targetView.setTag(position+"_1");
							} else {
								targetView.setImageResource(R.drawable.post_image_loading_failed);
							}
						}
					}); 
			// A drawable returned directly is shown at once and marked loaded; otherwise the page
			// keeps the loading image until the callback fills it in.
			if(cachedImg!=null) { 
				System.out.println("cachedImg != null："+cachedImg);
				photoView.setImageDrawable(cachedImg);  
				photoView.setTag(currPhotoIdx+"_1");
			} else {
				photoView.setImageResource(R.drawable.post_image_loading);
			}
		}
	}
	
	/**
	 * Serves the prebuilt views from listViews, so each page object is its own View.
	 */
	class PhotoPagerAdapter extends PagerAdapter {

		/**
		 * Detaches the page the pager no longer keeps; the view stays in listViews and can be
		 * added again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}

		@Override
		public void finishUpdate(View arg0) {
			
		}

		@Override
		public int getCount() {
			return listViews.size();
		}

		/**
		 * Adds the prebuilt page for this position at child index 0 and returns the view itself as
		 * the key that isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			
			((ViewPager)container).addView(listViews.get(position), 0);
			return listViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			
		}

		/**
		 * Nothing is saved, so the pager has no adapter state to restore.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
			
		}
		
	}
}
