/*
 * Shows the user's photo albums in a draggable list and lets the user reorder, edit or delete
 * them. Each action builds a parameter map with this activity as listener and a refresh type, then
 * queues a Task on MainService. Results come back through onRefreshPerformed, which dispatches by
 * refresh type and then hides the loading indicator. The in-memory list is the adapter's only data
 * source: it is replaced on load, has two entries swapped after a successful reorder, and loses an
 * entry after a delete. Reorder and delete also flag the app context so other album screens
 * reload.
 */
package com.torremex.ztc.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgPhotoListRes;
import com.dorravik.net114.api.message.MsgResponse;
import com.dorravik.net114.po.PhotoItem;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.app.AppContext;
import com.torremex.ztc.constants.ConstantsMgr;
import com.torremex.ztc.customview.ConfirmDialog;
import com.torremex.ztc.customview.DragListView;
import com.torremex.ztc.customview.ListViewExchangeListener;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoSettingActivity extends BaseActivity implements RefreshLiestener{

	private DragListView dlv_photo_setting;
	private PhotoSettingAdapter photoSettingAdapter;
	
	/**
	 * Refresh type codes come back as params[0] in onRefreshPerformed and select the handler for
	 * the response.
	 */
	private final int REF_LOAD_PHOTO_LIB = 0;
	private final int REF_DEL_PHOTO_LIB = 1;
	private static final int REF_PHOTO_ORDER = 2;
	
	private final String ITEM_TITLE = "title";
	
	private ArrayList<String> photoNameList = new ArrayList<String>(); 
	/**
	 * Albums in display order; the adapter reads this list directly, so every change must be
	 * followed by notifyDataSetChanged.
	 */
	private List<PhotoItem> list = new ArrayList<PhotoItem>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_photo_setting);
		
		dlv_photo_setting = (DragListView) findViewById(R.id.dlv_photo_setting);
		photoSettingAdapter = new PhotoSettingAdapter(this);
		dlv_photo_setting.setResDragItemImage(R.id.drag_list_item_image);
		dlv_photo_setting.setAdapter(photoSettingAdapter);
		
		((TextView)findViewById(R.id.tvTitle)).setText("设置相册");
		
		// The loading indicator is hidden in onRefreshPerformed once the load response arrives.
		Utils.showLoading(this, "", getResources().getString(R.string.loading_promt));
		
		loadPhotoLib();
	}
	
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		dlv_photo_setting.setOnExchangeListener(new ListViewExchangeListener() {
			
			@Override
			public void onExchange(BaseAdapter adapter, final int dragSrcPosition,
					final int dragPosition) {
				//点击自定义项时不做变动
				if(dragPosition != adapter.getCount()) {
					final ConfirmDialog cd = new ConfirmDialog(PhotoSettingActivity.this);
					cd.setMsg(R.string.is_adjust_order);
					cd.setOkCancelLsnr(new View.OnClickListener() {
						public void onClick(View v) {
							// The items are fetched when the user confirms, so the positions index
							// the list as it stands at that moment.
							PhotoItem dragItemSrc = list.get(dragSrcPosition);
							PhotoItem dragItemDest = list.get(dragPosition);
							doPhotoOrder(dragSrcPosition, dragItemSrc, dragPosition, dragItemDest);
							cd.dismiss();
						}
					}, new View.OnClickListener() {
						public void onClick(View v) {
							cd.dismiss();
						}
					});
					cd.show();
				} 
				
			}
		});
	}
	
	
	
	//调整相册顺序
	private void doPhotoOrder(int dragSrcPosition, PhotoItem dragItemSrc, int dragDestPosition,
			PhotoItem dragItemDest) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_PHOTO_ORDER);
		// Order numbers are swapped crosswise: the source name is paired with the destination's
		// order number and the other way round. Example: album A with order "3" dragged onto B
		// with order "5" sends [A, "5", B, "3"].
		taskParam.put("http_req_params", new String[]{dragItemSrc.getName(), dragItemDest.getOrderno(),
				dragItemDest.getName(), dragItemSrc.getOrderno()});
		// Positions and items travel back to doPhotoOrderRes, so the list can be updated on
		// success without reloading it.
		taskParam.put("local_param", new Object[]{dragSrcPosition, dragItemSrc, dragDestPosition, dragItemDest});
		Task task = new Task(TaskID.PHOTO_ORDER, taskParam);
		MainService.addTask(task);
	}
	
	private void loadPhotoLib() {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_LOAD_PHOTO_LIB);
		Task task = new Task(TaskID.PHOTO_LIST, taskParam);
		MainService.addTask(task);
	}

	
	/**
	 * Adapter over the outer activity's list; it holds no copy of the data.
	 */
	class PhotoSettingAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		private Context ctx;
		
		public PhotoSettingAdapter(Context ctx) {
			this.ctx = ctx;
			mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Views are recycled, so both button listeners are reattached on every bind to act on
			// the row's current position.
			final int pos = position;
			if(view == null) {
				view = mInflater.inflate(R.layout.listitem_photo_setting, null);
			}
			((TextView)view.findViewById(R.id.title)).setText(list.get(position).getName());
			
			((Button)view.findViewById(R.id.btn_edit)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					editData(pos);
				}
			});
	
			((Button)view.findViewById(R.id.btn_delete)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					delData(pos);
				}
			});
			return view;
		}
	}
	
	private void editData(int pos) {
		
		Intent intent = new Intent(this, AddPhotoLibActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("curr_photo_lib_name", list.get(pos).getName());
		intent.putExtras(bundle);
		// onActivityResult reloads the whole album list, but only when the edit screen reports
		// success.
		startActivityForResult(intent, ConstantsMgr.REQ_CODE_UPDATE_PHOTO_LIB);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode) {
		case ConstantsMgr.REQ_CODE_UPDATE_PHOTO_LIB: 	
			// Any other result code leaves the list as it is.
			if(resultCode == ConstantsMgr.RESULT_CODE_UPDATE_PHOTO_OK) {
				Utils.showLoading(this, "", getResources().getString(R.string.loading_promt));
				loadPhotoLib();
			}
			break;
		
		}
	}

	
	private void delData(final int pos) {
		
		final ConfirmDialog cd = new ConfirmDialog(this);
		cd.setTextSize(18.0F);
		cd.setMsg("该操作将会删除该相册下所有的图片,是否确认删除？");
		cd.setOkCancelLsnr(new View.OnClickListener() {
			public void onClick(View v) {
				// The loading indicator is dismissed in onRefreshPerformed when the delete
				// response arrives.
				Utils.showLoading(PhotoSettingActivity.this, null, "正在删除相册，请稍候...");
				doDelReq(pos);
				cd.dismiss();
			}
		}, new View.OnClickListener() {
			public void onClick(View v) {
				cd.dismiss();
			}
		});
		cd.show();
	}
	
	private void doDelReq(int pos) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_DEL_PHOTO_LIB);
		taskParam.put("http_req_params", 
				new String[] {list.get(pos).getName()});
		// The row position comes back as local_param, so doDelPhotoLibRes knows which entry to
		// drop.
		taskParam.put("local_param", new int[]{pos});
		Task task = new Task(TaskID.PHOTO_DEL, taskParam);
		MainService.addTask(task);
	}

	private void initPhotoNameList() {
		photoNameList.clear();
		for(PhotoItem pi : list) {
			photoNameList.add(pi.getName());
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Keeps a loading indicator from outliving the activity if a response never arrives.
		Utils.dismissLoading();
	}
	
	public void onRefreshPerformed(Object... params) {
		// Handlers read params as [0] refresh type, [1] server response, [2] the local_param that
		// was sent.
		int refreshType = (Integer)params[0];
		switch(refreshType) {
		case REF_LOAD_PHOTO_LIB:
			doLoadPhotoLibRes(params);
			break;
		case REF_DEL_PHOTO_LIB:
			doDelPhotoLibRes(params);
			break;
		case REF_PHOTO_ORDER:
			doPhotoOrderRes(params);
			break;
		}
		
		// Runs for every refresh type, including unknown ones, so the indicator never stays up
		// after a response.
		Utils.dismissLoading();
	}
	
	private void doPhotoOrderRes(Object ...obj) {
		MsgResponse res = (MsgResponse) obj[1];
		// Only status "200" counts as success; on any other status only the server message is
		// shown.
		if("200".equals(res.getStatus())) {
			Object[] localObj = (Object[]) obj[2];
			int dragSrcPosition = (Integer) localObj[0]; 
			PhotoItem dragItemSrc = (PhotoItem) localObj[1];
			int dragPosition = (Integer) localObj[2];
			PhotoItem dragItemDest = (PhotoItem) localObj[3];
			// Swaps the rows and their order numbers to mirror the server. Example: source at row
			// 0 with order "3", destination at row 2 with order "5"; afterwards row 0 holds the
			// destination with "3" and row 2 holds the source with "5".
			list.set(dragSrcPosition, dragItemDest);
			list.set(dragPosition, dragItemSrc);
			String orderno = dragItemSrc.getOrderno();
			dragItemSrc.setOrderno(dragItemDest.getOrderno());
			dragItemDest.setOrderno(orderno);
			photoSettingAdapter.notifyDataSetChanged();
			// Tells other album screens that their cached data is stale.
			AppContext.getInstance().setPhotoLibNeedRefresh(true);
			
		}
		// The server message is shown on success and on failure.
		Toast.makeText(PhotoSettingActivity.this, res.getInfo(), Toast.LENGTH_LONG).show();
	}
	
	private void doDelPhotoLibRes(Object ...obj) {
		MsgResponse res = (MsgResponse) obj[1];
		Toast.makeText(PhotoSettingActivity.this, res.getInfo(), Toast.LENGTH_LONG).show();
		if("200".equals(res.getStatus())) {
			// The argument is a primitive int, so List.remove(int) removes by index, not by value.
			list.remove(((int[])obj[2])[0]);
			photoSettingAdapter.notifyDataSetChanged();
			AppContext.getInstance().setPhotoLibNeedRefresh(true);
		}
	}
	
	
	//获取相册
	@SuppressWarnings("unchecked")
	private void doLoadPhotoLibRes(Object ...params) {
		MsgPhotoListRes res = (MsgPhotoListRes) params[1];
		if("200".equals(res.getStatus())) {
			
			list.clear();
			list.addAll(res.itemlist);
			photoSettingAdapter.notifyDataSetChanged();
			
		} else {
			Toast.makeText(PhotoSettingActivity.this, res.getInfo(), Toast.LENGTH_SHORT).show();
		}
	}
}
