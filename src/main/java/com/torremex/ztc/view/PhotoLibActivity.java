/*
 * Shows a grid of photo albums for one company id, taken from the intent extras or, if that is
 * missing or empty, from the current user's spid. Loading is queued as a MainService task with
 * this activity as the listener, and the result arrives in onRefreshPerformed. That method refills
 * the list the adapter shares and, in new-album mode, appends a placeholder item. A reload runs on
 * pull-down, on a tap on the empty-state text, on resume when AppContext flags the albums as
 * stale, and when the add-album screen returns its OK code. Most of these reloads first show a
 * loading dialog on the parent, and the result handler dismisses it.
 */
package com.torremex.ztc.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgPhotoListRes;
import com.dorravik.net114.po.PhotoItem;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.app.AppContext;
import com.torremex.ztc.constants.ConstantsMgr;
import com.torremex.ztc.customview.BaseSpecActivity;
import com.torremex.ztc.customview.BaseSpecStackActivity;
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

public class PhotoLibActivity extends BaseSpecActivity implements RefreshLiestener{
	private GridView gvPhotoList;
	private PhotoAdapter photoAdapter;
	private Bundle bundle ;
	private TextView tvNoRecord;
	private Button btnSettting;
	private PullDownView pdv;
	/**
	 * When true, the grid ends with a "新建相册" placeholder and taps open the add or edit screens;
	 * when false, taps open the album contents in the parent stack.
	 */
	private boolean isShowNewPhotoLib;
	private boolean isShowTitle;
	private LinearLayout llTitleBar;
	/**
	 * Sent as refresh_type with each load and expected back as params[0] in onRefreshPerformed,
	 * where it selects the handling branch.
	 */
	private final int REF_LOAD_PHOTO_LIB = 0 ;
	private String spid = null;
	/**
	 * The adapter is given this same instance, so the list is cleared and refilled in place before
	 * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
	 */
	private List<PhotoItem> list = new ArrayList<PhotoItem> ();
	private ArrayList<String> photoNameList = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initViews() {
       super.initViews();
       bundle = this.getIntent().getExtras();
       // Assumes the activity was started with extras; an absent boolean key reads as false.
       this.isShowNewPhotoLib = bundle.getBoolean("is_show_new_photo_lib");
       this.isShowTitle = bundle.getBoolean("is_show_title");
       spid = bundle.getString("company_id");
       if (spid == null || "".equals(spid)){
    	   spid = AppContext.getInstance().getUserInfo().getSpid();
       }
       this.setContentView(R.layout.layout_photo_lib);
       gvPhotoList = (GridView)this.findViewById(R.id.gvPhotoList);
       tvNoRecord = (TextView)this.findViewById(R.id.tv_no_record);
       photoAdapter = new PhotoAdapter(this, list);
       gvPhotoList.setAdapter(photoAdapter);
       btnSettting = (Button)this.findViewById(R.id.btnSetting);
       llTitleBar = (LinearLayout)this.findViewById(R.id.ll_title_bar);
       pdv = (PullDownView)this.findViewById(R.id.pullDownView);
       if (!isShowTitle){
    	   llTitleBar.setVisibility(View.GONE);
       }
        // The loading dialog is attached to the parent, since this screen is shown inside a group
        // activity.
        dialogActivity = this.getParent();
	   Utils.showLoading(this.getParent(), "", getString(R.string.loading_promt));
       this.loadPhotoLib();
    }
    @Override
    protected void initViewsLsnr() {
        btnSettting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PhotoLibActivity.this,PhotoSettingActivity.class);
				startActivity(intent);
			}
		});
        gvPhotoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int pos, long id) {
				if (isShowNewPhotoLib){
					// The placeholder is the last item, so with 3 albums plus the placeholder,
					// size is 4 and a tap at pos 3 opens the add screen.
					if (list.size() == (pos + 1)){
				        Intent intent = new Intent(PhotoLibActivity.this,AddPhotoLibActivity.class);
				        startActivityForResult(intent, ConstantsMgr.REQ_CODE_ADD_PHOTO_LIB);
					}else{
					    Intent it = new Intent(PhotoLibActivity.this,PhotoEditActivity.class);
					    it.putExtra("idx", pos);
					    it.putExtra("photoName", list.get(pos).getName());
					    // Rebuilt on every tap so the names follow the current list; the placeholder
					    // is no album and is left out.
					    initPhotoNameList();
					    it.putStringArrayListExtra("photoList", photoNameList);
					    startActivity(it);
					}
				}else{
					   Intent intent = new Intent(PhotoLibActivity.this, PhotoLibItemShowActivity.class);
					   Bundle photoBundle = new Bundle();
					   photoBundle.putInt("pos",pos);
					   photoBundle.putString("lib_name",list.get(pos).getName());
					   photoBundle.putString("company_id", spid);
					   photoBundle.putString("lib_name", list.get(pos).getName());
					   photoBundle.putString("lib_name", list.get(pos).getName());
					   photoBundle.putBoolean("is_show_title_bar_color", true);
					   intent.putExtras(photoBundle);
					   // Assumes the parent is a BaseSpecStackActivity; the album screen is pushed
					   // onto its stack with slide animations instead of being started directly.
					   BaseSpecStackActivity parentActivity = (BaseSpecStackActivity) (getParent());
					   parentActivity.startGroupActivity(PhotoLibItemShowActivity.class.getName(),
							         	   intent,R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});
        pdv.setOnUpdateListener(new PullDownView.UpdateListener() {
			@Override
			public void onUpdate() {
				// A pull-down reload shows no loading dialog; the result handler closes the
				// pull-down view through endUpdate.
				loadPhotoLib();
			}
		});
        tvNoRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   Utils.showLoading(PhotoLibActivity.this.getParent(), null, getString(R.string.loading_promt));
			   loadPhotoLib();
			}
		});
        
    }
    /**
     * Items whose logo is "local" are skipped, since that value marks the placeholder added by
     * addNewPhoto.
     */
    private void initPhotoNameList(){
    	//初始化照片名称集合
    	this.photoNameList.clear();
    	for (PhotoItem p : list){
    		if (!"local".equals(p.getLogo())){
    			photoNameList.add(p.getName());
    		}
    	}
    }
    @Override
    protected void onDestroy() {
       super.onDestroy();
       // Dismisses any loading dialog this screen started, so it does not stay on the parent after
       // the activity is gone.
       Utils.dismissLoading();
    }
    /**
     * 用于加载相册内容
     */
    private void loadPhotoLib(){
    	// listener_interface receives the callback, refresh_type is returned to it as params[0],
    	// and http_req_params carries spid as its only element.
    	Map<String, Object> taskParam = new HashMap<String, Object>();
    	taskParam.put("listener_interface", this);
    	taskParam.put("refresh_type", REF_LOAD_PHOTO_LIB);
    	taskParam.put("http_req_params", new String[]{spid});
    	Task task = new Task(TaskID.SP_PHOTO_LIST ,taskParam);
    	MainService.addTask(task);
    }
    /**
     * Reads the activity's list by reference and inflates one photo_lib_grid_item per entry.
     */
    class PhotoAdapter extends BaseAdapter{
    
		private List<PhotoItem> list;
		private LayoutInflater mInflater;
		public PhotoAdapter(Context ctx,List<PhotoItem> list){
			this.list = list;
			mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view =  convertView;
			// Recycled views are reused; only the title and icon are reset for the new position.
			if (view == null){
			    view = mInflater.inflate(R.layout.photo_lib_grid_item, null);
			}
			TextView itemName = (TextView) view.findViewById(R.id.item_title);
			itemName.setText(list.get(position).getName());
			ImageView logo = (ImageView)view.findViewById(R.id.item_icon);
			logo.setTag(position);
			// The placeholder gets the new-album icon; every other item gets the generic album
			// icon.
			if ("local".equals(list.get(position).getLogo())){
				logo.setImageResource(R.drawable.new_pic);
			}else{
				logo.setImageResource(R.drawable.pic_lib);
			}
			return view;
		}
    	
    }
    /**
     * 重写事件处理方法
     */
	@Override
	public void onRefreshPerformed(Object... params) {
		// params[0] must be an Integer refresh type; for REF_LOAD_PHOTO_LIB, params[1] is the
		// MsgPhotoListRes.
		int refreshType = (Integer)params[0];
		 switch (refreshType) {
		      case REF_LOAD_PHOTO_LIB:{
		    	  MsgPhotoListRes res = (MsgPhotoListRes)params[1];
		    	  // On status "200", the response is also stored in AppContext before the grid
		    	  // list is rebuilt from its itemlist.
		    	  if("200".equals(res.getStatus())){
		    		  AppContext.getInstance().setPhotoRes(res);
		    		  list.clear();
		    		  list.addAll(res.itemlist);
		    		  // Added after the server items so the placeholder stays last, which the
		    		  // click handler relies on.
		    		  if (isShowNewPhotoLib){
		    		     addNewPhoto();
		    		  }
		    		  // In new-album mode the placeholder keeps the size above zero, so the
		    		  // empty-state text stays hidden even when there are no albums.
		    		  if (list.size() > 0){
		    			  tvNoRecord.setVisibility(View.GONE);
		    			  ((LinearLayout)tvNoRecord.getParent()).setVisibility(View.GONE);
		    			  pdv.setVisibility(View.VISIBLE);
		    		  }else {
		    			  tvNoRecord.setText("暂无相册信息，点击刷新");
		    			  tvNoRecord.setVisibility(View.VISIBLE);
		    			  ((LinearLayout)tvNoRecord.getParent()).setVisibility(View.VISIBLE);
		    			  pdv.setVisibility(View.GONE);
		    		  }
		    		  pdv.endUpdate("更新于:"+DateUtil.getLongDate());
		    	  }else{
		    		  // On failure, the server's info text is shown and the pull-down closes
		    		  // without a timestamp; the list is emptied except for the placeholder in
		    		  // new-album mode.
		    		  Toast.makeText(this, res.getInfo(), Toast.LENGTH_SHORT).show();
		    		  pdv.endUpdate(null);
		    		  list.clear();
		    		  if (isShowNewPhotoLib){
		    		     addNewPhoto();
		    		  }
		    	  }
		    	  photoAdapter.notifyDataSetChanged();
		    	  // The flag is cleared after success or failure alike, so onResume will not
		    	  // reload again until the flag is set elsewhere.
		    	  AppContext.getInstance().setPhotoLibNeedRefresh(false);
		          break;
		      }
		 }
		// Runs for any refresh type, so the dialog from the load call is always dismissed once a
		// callback arrives.
		Utils.dismissLoading();
	}
	/**
	 * Builds the placeholder item; its "local" logo is what the adapter, the name list and the
	 * click handler use to recognise it.
	 */
	private void addNewPhoto(){
		PhotoItem newPi = new PhotoItem();
		newPi.setName("新建相册");
		newPi.setLogo("local");
		list.add(newPi);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when AppContext marks the albums as stale; onRefreshPerformed clears that
		// mark.
		if(AppContext.getInstance().isPhotoLibNeedRefresh()){
			Utils.showLoading(this.getParent(), "", getResources().getString(R.string.loading_promt));
			this.loadPhotoLib();
		}
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// The list is reloaded only when the add-album screen reports success; any other result
    	// leaves the grid as it is.
    	if (requestCode == ConstantsMgr.REQ_CODE_ADD_PHOTO_LIB && resultCode == ConstantsMgr.RESULT_CODE_ADD_PHOTO_OK){
    		Utils.showLoading(this.getParent(), "", getResources().getString(R.string.loading_promt));
    		loadPhotoLib();
    	}
    }
}
