/*
 * Edits the images of one album: it loads them from the server ten per page, lets the user reorder
 * them by dragging, rename them, delete or move selected ones, and replace a placeholder picture
 * with a camera or gallery photo. Each server action is queued on MainService as a Task that
 * carries a refresh_type code and this activity as listener, and onRefreshPerformed routes each
 * result back by that code. Rows live in data, a list of maps holding a checked flag, an editing
 * flag and the PhotoImgItem; the inner adapter reads and writes that same list. currPage and
 * pageCount decide whether a trailing "more" row is shown, and currEditIdx and currClickImgIdx
 * carry the row a user picked into the request that follows.
 */
package com.torremex.ztc.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgPhotoImgListRes;
import com.dorravik.net114.api.message.MsgPhotoUploadImgRes;
import com.dorravik.net114.api.message.MsgResponse;
import com.dorravik.net114.api.util.Base64;
import com.dorravik.net114.po.PhotoImgItem;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.AsyncImageLoader;
import com.torremex.ztc.constants.ConstantsMgr;
import com.torremex.ztc.customview.ConfirmDialog;
import com.torremex.ztc.customview.CustomDialog;
import com.torremex.ztc.customview.DragListView;
import com.torremex.ztc.customview.ListViewExchangeListener;
import com.torremex.ztc.customview.PromptDialog;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.PhotoUtil;
import com.torremex.ztc.utils.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册编辑
 */
public class PhotoEditActivity extends BaseActivity implements RefreshLiestener {

	/**
	 * 拖动排序List
	 */
	private DragListView dlv_photo_edit;
	
	/**
	 * 编辑图片标题Dialog
	 */
	private CustomDialog titleEditDlg;
	
	/**
	 * 编辑图片标题Dialog中的标题输入框
	 */
	private EditText etImgTitle;
	
	/**
	 * 编辑图片标题确定按钮
	 */
	private Button btnOk;
	
	/**
	 * 编辑图片标题取消按钮
	 */
	private Button btnCancel;
	
	/**
	 * 没有图片的提示
	 */
	private TextView tvNoRecord;
	
	/**
	 * 当前图片列表
	 */
	private PhotoListAdapter photoListAdapter;
	
	/**
	 * REQUEST_CODE = 0，从上一个activity获得返回结果
	 */
	private static final int REQ_CODE_GET_PHOTO_LIB = 0x00;

	/**
	 * 当前编辑图片序号
	 */
	private int currEditIdx;
	
	/**
	 * 当前编辑选中文本
	 */
	private String currEditTextStr;

	/**
	 * 相册名
	 */
	private String photoLibName;

	/**
	 * 按钮 移动
	 */
	private Button btnMove;
	
	/**
	 * 按钮 删除
	 */
	private Button btnDel;
	
	/**
	 * 上传按钮
	 */
	private Button btnUpload;
	
	/**
	 * 选择照片对话框
	 */
	private CustomDialog photoPickerDlg;
	
	/**
	 * 选择照片List
	 */
	private ListView lvMenu;
	
	/**
	 * 当前点击上传图片序号
	 */
	private int currClickImgIdx;

	/**
	 * Set to the file returned by PhotoUtil.doTakePhoto when the camera is chosen; the
	 * CAMERA_WITH_DATA result starts cropping only while this is non-null.
	 */
	protected File mCurrentPhotoFile;
	
	/**
	 * 刷新图片列表（初次加载）
	 */
	private final int REF_PHOTO_LIST = 0x00;
	/**
	 * 刷新图片列表（load more）
	 */
	private final int REF_PHOTO_LIST_MORE = 0x01;
	/**
	 * 移动图片
	 */
	private final int REF_PHOTO_MOVE = 0x02;
	/**
	 * 编辑图片标题
	 */
	private final int REF_PHOTO_EDIT_IMG_TITLE = 0x03;
	/**
	 * 删除图片
	 */
	private final int REF_PHOTO_DEL_IMG = 0x04;
	/**
	 * 上传图片
	 */
	private final int REF_PHOTO_UPLOAD_IMG = 0x05;
	/**
	 * 图片序号重排。
	 */
	private final int REF_PHOTO_IMG_ORDER = 0x06;
	
	/**
	 * listview adapter bean
	 */
	private static final String ITEM_IS_CHECKED = "ischecked";
	
	/**
	 * listview adapter bean
	 */
	private static final String ITEM_IS_EDITTING = "isEditting";
	
	/**
	 * listview adapter bean
	 */
	private static final String ITEM_DATA = "data";
	
	/**
	 * 数据列表
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	
	/**
	 * 加载的页码
	 */
	private int currPage = 1;
	
	/**
	 * 总页码
	 */
	private int pageCount;
	
	/**
	 * 加载更多中
	 */
	private boolean isMoreLoading = false;

	/**
	 * 图片总数
	 */
	private int totalCount = 0;

	/**
	 * 编辑输入框tag前缀
	 */
	private final String TAG_PRE_EDIT = "edit_";

	/**
	 * Adds nothing to the base onCreate; the layout is built in initViews and the handlers are
	 * attached in initViewsLsnr.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void initViews() {
		// The launching intent must carry extras with "photoName", because getExtras() is used
		// without a check; that album name becomes the screen title and the first parameter of
		// every list request.
		super.initViews();
		setContentView(R.layout.layout_photo_list_edit);	
		photoLibName = getIntent().getExtras().getString("photoName");
		((TextView)findViewById(R.id.tvTitle)).setText(photoLibName);
		btnUpload = (Button) findViewById(R.id.btn_upload);
		tvNoRecord = (TextView) findViewById(R.id.tv_no_record);
		dlv_photo_edit = (DragListView) findViewById(R.id.dlv_photo_edit);
		dlv_photo_edit.setResDragItemImage(R.id.drag_list_item_image);
		// The adapter is attached before any rows exist; it reads the shared data list, so it
		// shows nothing until the first page response fills data.
		photoListAdapter = new PhotoListAdapter(this);
		dlv_photo_edit.setAdapter(photoListAdapter);
		btnMove = (Button) findViewById(R.id.btn_move);
		btnDel = (Button) findViewById(R.id.btn_delete);
		photoPickerDlg = new CustomDialog(this);
		// buildPhotoPicker fills the picker dialog and returns its menu list; initViewsLsnr treats
		// positions 0, 1 and 2 of that menu as camera, gallery and close.
		lvMenu = PhotoUtil.buildPhotoPicker(this,photoPickerDlg);
		titleEditDlg = new CustomDialog(this);
		titleEditDlg.setTitle("编辑图片标题");
		// The title dialog content is inflated once and reused for every row, so etImgTitle always
		// holds the text of the most recent edit.
		View view = getLayoutInflater().inflate(R.layout.layout_photo_img_title_edit,null);
		btnOk = (Button) view.findViewById(R.id.dialog_ok_btn_id);
		btnCancel = (Button) view.findViewById(R.id.dialog_cancel_btn_id);
		etImgTitle = (EditText) view.findViewById(R.id.et_img_title);
		titleEditDlg.setView(view);
		
		// Delete and move stay hidden until a row checkbox is ticked; the adapter's checkbox
		// handler shows or hides them again.
		btnDel.setVisibility(View.GONE);
		btnMove.setVisibility(View.GONE);
		
		// 载入图片
		Utils.showLoading(this, null, getResources().getString(R.string.loading_promt));
		// Requests page currPage (1 at start); the answer arrives in onRefreshPerformed as
		// REF_PHOTO_LIST, which also dismisses the loading indicator.
		loadPhotoList();
	}

	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		
		dlv_photo_edit.setOnExchangeListener(new ListViewExchangeListener() {
			public void onExchange(BaseAdapter adapter,final int dragSrcPosition,final int dragPosition) {
				// Rejects drops on the "more" row or beyond the list. With more pages left and 10
				// loaded rows, getCount() is 11, so target 10 (the "more" row) is refused; on the
				// last page getCount() equals data.size(), so only a target equal to that size is
				// refused.
				if(currPage != pageCount && dragPosition == adapter.getCount() -1 ){
					return;
				}else if(currPage == pageCount && dragPosition == adapter.getCount()){
					return ;
				}
				
				final ConfirmDialog cd = new ConfirmDialog(PhotoEditActivity.this);
				cd.setMsg(R.string.is_adjust_order);
				cd.setOkCancelLsnr(new View.OnClickListener() {
					public void onClick(View v) {
						// The two row maps are read when the user confirms and sent along as
						// local_param, so the response handler swaps exactly these maps; data
						// itself is not changed until the server answers.
						final Map<String, Object> dragItemSrc = data.get(dragSrcPosition);
						final Map<String, Object> dragItemDest = data.get(dragPosition);
						// 到服务器更新
						doPhotoImgOrder(dragSrcPosition, dragItemSrc, dragPosition,dragItemDest);
						cd.dismiss();
					}
				}, 
				new View.OnClickListener() {
					public void onClick(View v) {
						cd.dismiss();
					}
				});
				cd.show();
			}
		});
		
		btnMove.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Moving needs at least one ticked row; the album picker is given the "photoList"
				// extra from this activity's own intent and the current album name.
				List<Map<String, Object>> selList = photoListAdapter.getSelected();
				if(selList.size() == 0){
					Toast.makeText(PhotoEditActivity.this, "请至少选择一个选项.", Toast.LENGTH_SHORT).show();
					return;
				}
				
				Intent intent = new Intent();
				intent.setClass(PhotoEditActivity.this,
						ShowPhotoLibActivity.class);
				intent.putStringArrayListExtra("photoList", getIntent()
						.getExtras().getStringArrayList("photoList"));
				intent.putExtra("curr_photo_lib_name", photoLibName);
				// 启动一个子Activity.当该Activity关闭时，可以接收到相册名
				startActivityForResult(intent, REQ_CODE_GET_PHOTO_LIB);
			}
		});
		
		btnDel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doPhotoDelImgReq();
			}
		});
		
		// Clicks on a photo row go to promptAction; clicks on the "more" row, whose id is -1, load
		// the next page.
		dlv_photo_edit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(id == -1){
					View v = view.findViewById(R.id.ll_loading);
					// 正在加载
					if(!isMoreLoading){
						v.setVisibility(View.VISIBLE);
						view.findViewById(R.id.tv_more).setVisibility(View.GONE);
						isMoreLoading = true;
						loadMorePhotoList();
					}
					Toast.makeText(PhotoEditActivity.this, "more", Toast.LENGTH_SHORT).show();
				}else{
					promptAction(position);
				}
			}
		});
		
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cases follow the picker menu order. For the camera the returned file is kept
				// so that the CAMERA_WITH_DATA result can hand it to the crop step.
				switch (position) {
				case 0:
					photoPickerDlg.dismiss();
					mCurrentPhotoFile = PhotoUtil.doTakePhoto(PhotoEditActivity.this);
					break;
				case 1:
					PhotoUtil.doPickPhotoFromGallery(PhotoEditActivity.this);
					photoPickerDlg.dismiss();
					break;
				case 2:
					photoPickerDlg.dismiss();
					break;
				default:
					break;
				}
			}
		});
		// UploadImageActivity gets the album name; when it returns RESULT_OK the list is reloaded
		// from page 1 in onActivityResult.
		btnUpload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PhotoEditActivity.this,
						UploadImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("curr_photo_lib_name", photoLibName);
				intent.putExtras(bundle);
				startActivityForResult(intent, ConstantsMgr.REQ_CODE_UPLOAD_PHOTO_IMG);
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titleEditDlg.dismiss();
			}
		});
		
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A blank or whitespace-only title keeps the dialog open with a hint; a valid one
				// closes it, shows the loading indicator and sends the request.
				if(validate()){
					titleEditDlg.dismiss();
					Utils.showLoading(PhotoEditActivity.this, null, "正在修改图片标题，请稍候......");
					doUpdateImgTitleReq();
				}
			}
			
			private boolean validate() {
				boolean ret = true;
				
				if("".equals(etImgTitle.getText().toString().trim())){
					Toast.makeText(PhotoEditActivity.this, "请输入图片标题。", 
							Toast.LENGTH_SHORT).show();
					ret = false;
				}
				return ret;
			}
		});
		
		// Tapping the empty-album hint resets to page 1 and requests the first page again.
		tvNoRecord.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currPage = 1;
				Utils.showLoading(PhotoEditActivity.this, null, PhotoEditActivity.this.getString(R.string.loading_promt));
				loadPhotoList();
			}
		});
	}
	
	/**
	 * Sends the id of the row at currEditIdx, set by editTitleClick, with the trimmed title; the
	 * local title changes only after the reply, in doUpdateImgTitleResut.
	 */
	protected void doUpdateImgTitleReq() {
		String newTitle = etImgTitle.getText().toString().trim();		
		String id = ((PhotoImgItem)data.get(currEditIdx).get(ITEM_DATA)).getId();
		
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("refresh_type", REF_PHOTO_EDIT_IMG_TITLE);
		taskParam.put("listener_interface", this);
		taskParam.put("http_req_params", new String[]{id,newTitle});
		Task task = new Task(TaskID.PHOTO_EDITIMG_TITLE, taskParam);
		MainService.addTask(task);
	}

	/**
	 * Asks the server to swap the two images' order numbers: each id is paired with the other
	 * item's orderno. Example: source id A with order 3 and target id B with order 7 give the
	 * parameters {A, 7, B, 3}.
	 */
	private void doPhotoImgOrder(final int dragSrcPosition,
			final Map<String, Object> dragItemSrc, final int dragDestPosition,
			final Map<String, Object> dragItemDest) {
		
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_PHOTO_IMG_ORDER);
		PhotoImgItem srcItem = (PhotoImgItem)dragItemSrc.get(ITEM_DATA);
		PhotoImgItem destItem = (PhotoImgItem)dragItemDest.get(ITEM_DATA);
		taskParam.put("http_req_params", new String[]{srcItem.getId(),destItem.getOrderno(),destItem.getId(),srcItem.getOrderno()});
		// Positions and row maps go along as local_param and come back in the response as
		// params[2], which doPhotoImgOrderRes reads to update the list.
		taskParam.put("local_param", new Object[]{dragSrcPosition, dragItemSrc, dragDestPosition, dragItemDest});
		Task task = new Task(TaskID.PHOTO_IMGORDER, taskParam);
		MainService.addTask(task);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each case handles the result of one request code started from this screen; super is
		// called for every code afterwards.
		switch (requestCode) {
		// 下一个Activity执行完毕返回
		case REQ_CODE_GET_PHOTO_LIB:
			// A result code of 1 from the album picker means an album was chosen; its name is read
			// from the "which" extra in doMoveImgReq.
			if (resultCode == 1) {
				Utils.showLoading(this, null, "正在移动图片到其它相册，请稍候...");
				doMoveImgReq(data);
			}
			break;
		// 拍照返回，进行裁剪
		case PhotoUtil.CAMERA_WITH_DATA:
			// The captured photo is opened for cropping, and the cropped result comes back under
			// PHOTO_PICKED_WITH_DATA; any failure to build or start that intent is shown as a
			// toast.
			if(resultCode == RESULT_OK && mCurrentPhotoFile != null){
				try {
					Uri u = Uri.fromFile(mCurrentPhotoFile);
					Intent intent = PhotoUtil.getCropImageIntent(u);
					startActivityForResult(intent, PhotoUtil.PHOTO_PICKED_WITH_DATA);
				} catch (Exception e) {
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
			break;
		// 裁剪完成，上传图片
		case PhotoUtil.PHOTO_PICKED_WITH_DATA:
			// A cancelled or empty result ends here. Otherwise the bitmap in the "data" extra is
			// turned into bytes, Base64-encoded and sent as a UTF-8 string for the row at
			// currClickImgIdx.
			if (resultCode != RESULT_OK || data == null)
				break;
			Bitmap photo = data.getParcelableExtra("data");
			byte[] buf = PhotoUtil.bitmap2bytes(photo);
			System.out.println(buf.length);
			try {
				// UTF-8 is a charset every Java platform must support, so the catch below is not
				// expected to run.
				String photoEnc = new String(Base64.encode(buf),"utf-8");
				Utils.showLoading(this, null, "正在上传图片，请稍候...");
				doUploadPhotoReq(photoEnc);	
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;

		case ConstantsMgr.REQ_CODE_UPLOAD_PHOTO_IMG:
			// Only a successful upload triggers a reload; currPage goes back to 1 so the first
			// page replaces the current rows.
			if(resultCode == RESULT_OK){
				Utils.showLoading(this, null, getResources().getString(R.string.loading_promt));
				currPage = 1;
				loadPhotoList();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Targets the row at currClickImgIdx, which clickPic records. The parameters are the image id,
	 * an empty string, the fixed file name "1.jpg" and the encoded picture.
	 */
	private void doUploadPhotoReq(String photoEnc) {
		PhotoImgItem pii = (PhotoImgItem)data.get(currClickImgIdx).get(ITEM_DATA);
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_PHOTO_UPLOAD_IMG);
		taskParam.put("http_req_params", new String[]{pii.getId(),"","1.jpg",photoEnc});
		Task task = new Task(TaskID.PHOTO_UPLOADIMG, taskParam);
		MainService.addTask(task);
	}

	/**
	 * getSelIds returns an empty string when nothing is ticked, which stops here with a hint;
	 * otherwise the comma-joined ids are sent only after the user confirms.
	 */
	protected void doPhotoDelImgReq() {
		final String selIds = getSelIds();
		if(selIds.length() == 0){
			Toast.makeText(PhotoEditActivity.this, "请至少选择一个选项.", Toast.LENGTH_SHORT).show();
			return;
		}
		
		final ConfirmDialog cd = new ConfirmDialog(this);
		cd.setMsg(R.string.img_del_prompt);
		cd.setOkCancelLsnr(new View.OnClickListener() {
			public void onClick(View v) {
				// 到服务器更新
				Map<String, Object> taskParam = new HashMap<String, Object>();
				taskParam.put("listener_interface", PhotoEditActivity.this);
				taskParam.put("refresh_type", REF_PHOTO_DEL_IMG);
				taskParam.put("http_req_params", new String[]{selIds});
				Task task = new Task(TaskID.PHOTO_DELIMG, taskParam);
				MainService.addTask(task);
				Utils.showLoading(PhotoEditActivity.this, null, "正在删除，请稍候......");
				cd.dismiss();
			}
		},
		new View.OnClickListener() {
			public void onClick(View v) {
				cd.dismiss();
			}
		});
		cd.show();
	}

	@Deprecated
	private void promptAction(final int position) {
		// Acts only when some row is in inline edit mode and a different row was tapped;
		// currEditIdx must then point at the editing row.
		if(isEditting() && position != currEditIdx 
				&& currEditIdx != -1){
			final ConfirmDialog cd = new ConfirmDialog(this);
			cd.setMsg("是否提交修改？");
			
			// Discarding clears the editing flag on that row so getView shows its plain title
			// again.
			cd.setGiveUpLsnr(new View.OnClickListener() {
				public void onClick(View v) {
					data.get(currEditIdx).put(ITEM_IS_EDITTING, false);
					photoListAdapter.notifyDataSetChanged();
					cd.dismiss();
				}
			});
			
			cd.setOkCancelLsnr(new View.OnClickListener() {
				public void onClick(View v) {
					// The inline EditText is found by the "edit_" plus index tag that getView puts
					// on it while the row is in edit mode.
					String newTitle = ((EditText)dlv_photo_edit.findViewWithTag(
							"edit_"+currEditIdx)).getText().toString();
					String id = ((PhotoImgItem)data.get(currEditIdx).get(ITEM_DATA)).getId();
					
					Map<String, Object> taskParam = new HashMap<String, Object>();
					taskParam.put("refresh_type", REF_PHOTO_EDIT_IMG_TITLE);
					taskParam.put("listener_interface", PhotoEditActivity.this);
					taskParam.put("http_req_params", new String[]{id,newTitle});
					Task task = new Task(TaskID.PHOTO_EDITIMG_TITLE, taskParam);
					MainService.addTask(task);
					cd.dismiss();
					Utils.showLoading(PhotoEditActivity.this, null, "正在修改，请稍候......");
				}
			}, 
			new View.OnClickListener() {
				public void onClick(View v) {
					cd.dismiss();
				}
			});
			cd.show();
		}
	}

	/**
	 * True as soon as any row has its editing flag set; every row map gets that flag as false when
	 * it is added in onRefreshPerformed.
	 */
	private boolean isEditting() {
		for(Map<String, Object> map : data){
			if((Boolean)map.get(ITEM_IS_EDITTING)){
				return true;
			}
		}
		return false;
	}

	/**
	 * The target album comes from the picker's "which" extra and the ids from the current
	 * selection; the rows stay ticked so doMoveResut can remove them afterwards.
	 */
	private void doMoveImgReq(Intent data) {
		String selPhotoLibName = data.getExtras().getString("which");
		final String selIds = getSelIds();
		
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_PHOTO_MOVE);
		taskParam.put("http_req_params", new String[]{selPhotoLibName,selIds});
		Task task = new Task(TaskID.PHOTO_MOVEING, taskParam);
		MainService.addTask(task);
	}

	private String getSelIds() {
		// Builds "id," for each ticked row and then drops the last comma. Example: ids 12 and 15
		// give "12,15," and then "12,15"; with nothing ticked the result is "".
		StringBuffer sb = new StringBuffer(10);
		List<Map<String, Object>> selList = photoListAdapter.getSelected();
		for(Map<String, Object> map : selList){
			PhotoImgItem pii = (PhotoImgItem)map.get(ITEM_DATA);
			sb.append(pii.getId()).append(",");
		}
		int len = sb.length();
		if(len > 0){
			sb.delete(len-1, len);
		}
		return sb.toString();
	}

	/**
	 * 读入图片列表
	 */
	private void loadPhotoList() {
		// Page size is fixed at 10. Callers set currPage first (1 for a fresh load); the reply
		// replaces all rows.
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_PHOTO_LIST);
		taskParam.put("http_req_params", new String[]{photoLibName,String.valueOf(currPage),"10"});
		Task task = new Task(TaskID.PHOTO_IMGLIST, taskParam);
		MainService.addTask(task);
	}
	
	/**
	 * 加载更多图片
	 */
	private void loadMorePhotoList() {
		// The page number goes up before the request; onRefreshPerformed steps it back if the
		// server does not answer with status "200".
		currPage++;
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_PHOTO_LIST_MORE);
		taskParam.put("http_req_params", new String[]{photoLibName,String.valueOf(currPage),"10"});
		Task task = new Task(TaskID.PHOTO_IMGLIST, taskParam);
		MainService.addTask(task);
	}

	@Override
	public void onRefreshPerformed(Object... params) {
		// params[0] is the refresh_type given with the task and params[1] the response;
		// REF_PHOTO_IMG_ORDER also reads the local_param at params[2].
		int refreshType = (Integer) params[0];
		switch (refreshType) {
		case REF_PHOTO_LIST:
			MsgPhotoImgListRes res = (MsgPhotoImgListRes)params[1];
			// A positive count shows the list and rebuilds data from this page; a zero count shows
			// the tap-to-refresh hint and hides the list.
			if(res.getCount() > 0){
				tvNoRecord.setVisibility(View.GONE);
				((LinearLayout)tvNoRecord.getParent()).setVisibility(View.GONE);
				dlv_photo_edit.setVisibility(View.VISIBLE);
				// Cleared first so that a reload from page 1 replaces rows instead of adding to
				// them.
				data.clear();
				totalCount = res.getCount();
				// pageCount decides in the adapter whether the "more" row is shown after the
				// loaded rows.
				pageCount = res.getPagecount();
				for(PhotoImgItem pii : res.itemlist){
					Map<String, Object> item = new HashMap<String, Object>();
					item.put(ITEM_IS_CHECKED, false);
					item.put(ITEM_IS_EDITTING, false);
					item.put(ITEM_DATA, pii);
					data.add(item);
				}
			}else{
				tvNoRecord.setText("此相册暂无图片，点击刷新");
				tvNoRecord.setVisibility(View.VISIBLE);
				((LinearLayout)tvNoRecord.getParent()).setVisibility(View.VISIBLE);
				dlv_photo_edit.setVisibility(View.GONE);
			}
			photoListAdapter.notifyDataSetChanged();
			break;
			
		case REF_PHOTO_LIST_MORE:
			MsgPhotoImgListRes moreRes = (MsgPhotoImgListRes)params[1];
			// Rows are appended only on status "200", and totals and page count are updated from
			// the same reply.
			if("200".equals(moreRes.getStatus())){
				totalCount = moreRes.getCount();
				pageCount = moreRes.getPagecount();
				for(PhotoImgItem pii : moreRes.itemlist){
					Map<String, Object> item = new HashMap<String, Object>();
					item.put(ITEM_IS_CHECKED, false);
					item.put(ITEM_IS_EDITTING, false);
					item.put(ITEM_DATA, pii);
					data.add(item);
				}						
			}else{
				// Steps back so the next tap on "more" requests the same page again.
				currPage--;
				Toast.makeText(this, moreRes.getInfo(), Toast.LENGTH_SHORT).show();
			}
			// Reset in both branches so the "more" row can be tapped again, and redrawn so the row
			// switches from its loading view back to its text.
			isMoreLoading = false;
			photoListAdapter.notifyDataSetChanged();
			break;
			
		case REF_PHOTO_MOVE:
			doMoveResut(params[1]);
			break;
			
		case REF_PHOTO_EDIT_IMG_TITLE:
			doUpdateImgTitleResut(params[1]);
			break;
			
		case REF_PHOTO_DEL_IMG:
			doDelImgResut(params[1]);
			break;
			
		case REF_PHOTO_UPLOAD_IMG:
			doUploadImg(params[1]);
			break;
			
		case REF_PHOTO_IMG_ORDER:
			doPhotoImgOrderRes(params);
			break;
		}
		// Runs after every result type, so each loading indicator shown before a request is closed
		// here.
		Utils.dismissLoading();
	}

	/**
	 * On status "200" the two row maps change places in data. Example: source 2 and target 5 put
	 * the old row 5 map at index 2 and the old row 2 map at index 5. The server message is shown
	 * whatever the status.
	 */
	private void doPhotoImgOrderRes(final Object... obj) {
		MsgResponse res = (MsgResponse)obj[1];		
		if("200".equals(res.getStatus())){
			Object[] localObj = (Object[])obj[2];
			int dragSrcPosition = (Integer)localObj[0];
			Map<String, Object> dragItemSrc = (Map<String, Object>)localObj[1];
			int dragPosition = (Integer)localObj[2];
			Map<String, Object> dragItemDest = (Map<String, Object>)localObj[3];
			// 在界面上做对应的更新
			data.set(dragSrcPosition, dragItemDest);
			data.set(dragPosition, dragItemSrc);
			// The two items trade order numbers too, so the next drag sends the order now shown.
			PhotoImgItem srcItem = (PhotoImgItem)dragItemSrc.get(ITEM_DATA);
			PhotoImgItem destItem = (PhotoImgItem)dragItemDest.get(ITEM_DATA);
			String orderno = srcItem.getOrderno();
			srcItem.setOrderno(destItem.getOrderno());
			destItem.setOrderno(orderno);
			photoListAdapter.notifyDataSetChanged();
		}
		
		Toast.makeText(PhotoEditActivity.this, res.getInfo(), Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Only reports the server message; the list is not reloaded, so the new picture shows only
	 * after a later reload.
	 */
	private void doUploadImg(Object obj) {
		MsgPhotoUploadImgRes res = (MsgPhotoUploadImgRes)obj;		
		if("200".equals(res.getStatus())){
			
		}
		Toast.makeText(PhotoEditActivity.this, res.getInfo(), Toast.LENGTH_LONG).show();
	}

	/**
	 * On success a dialog shows the server message, and both of its buttons write the trimmed text
	 * of etImgTitle into the item at currEditIdx and redraw the list; on failure only a toast is
	 * shown and the title stays unchanged.
	 */
	private void doUpdateImgTitleResut(Object object) {
		final MsgResponse res = (MsgResponse)object;		
		if("200".equals(res.getStatus())){
			final ConfirmDialog cd = new ConfirmDialog(PhotoEditActivity.this);
			cd.setMsg(res.getInfo());
			if("200".equals(res.getStatus())){
				cd.setOkLsnr(new View.OnClickListener() {
					public void onClick(View v) {
						((PhotoImgItem)data.get(currEditIdx).get(ITEM_DATA)).setTitle(
								etImgTitle.getText().toString().trim());
						cd.dismiss();
						photoListAdapter.notifyDataSetChanged();
					}
				});
			}
			cd.setCancelLsnr(new View.OnClickListener() {
				public void onClick(View v) {
					cd.dismiss();
					((PhotoImgItem)data.get(currEditIdx).get(ITEM_DATA)).setTitle(
							etImgTitle.getText().toString().trim());
					photoListAdapter.notifyDataSetChanged();
				}
			});
			cd.show();
		}else{
			Toast.makeText(PhotoEditActivity.this, res.getInfo(), 
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * On success the selected rows stay visible until the user taps OK in the prompt; then each
	 * ticked map is removed from data and the list is redrawn.
	 */
	private void doDelImgResut(Object object) {
		final MsgResponse res = (MsgResponse)object;		
		if("200".equals(res.getStatus())){
			final PromptDialog cd = new PromptDialog(this);
			cd.setMsg(res.getInfo());
			if("200".equals(res.getStatus())){
				cd.setOkLsnr(new View.OnClickListener() {
					public void onClick(View v) {
						List<Map<String, Object>> selList = photoListAdapter.getSelected();
						for(Map<String, Object> item : selList){
							data.remove(item);
						}
						cd.dismiss();
						photoListAdapter.notifyDataSetChanged();
					}
				});
			}
			cd.show();
		}else{
			Toast.makeText(this, res.getInfo(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same flow as deletion: after the server confirms the move and the user taps OK, the ticked
	 * rows leave this album's list.
	 */
	private void doMoveResut(Object object) {
		final MsgResponse res = (MsgResponse)object;		
		if("200".equals(res.getStatus())){
			final PromptDialog cd = new PromptDialog(this);
			cd.setMsg(res.getInfo());
			if("200".equals(res.getStatus())){
				cd.setOkLsnr(new View.OnClickListener() {
					public void onClick(View v) {
						List<Map<String, Object>> selList = photoListAdapter.getSelected();
						for(Map<String, Object> item : selList){
							data.remove(item);
						}
						cd.dismiss();
						photoListAdapter.notifyDataSetChanged();
					}
				});
			}
			cd.show();
		}else{
			Toast.makeText(this, res.getInfo(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Shows the rows of the outer data list, plus a trailing "more" row while pages remain; row
	 * clicks, title taps, picture taps and checkboxes all write back into the same row maps.
	 */
	class PhotoListAdapter extends BaseAdapter{
		
		private LayoutInflater mInflater = null;
		
		public PhotoListAdapter(Context ctx){
			this.mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Example: 10 rows loaded on page 1 of 3 gives 11 (one extra for "more"); on the last
			// page it gives data.size(). Before any successful page, pageCount is 0 and the count
			// is 0.
			int size = -1;
			
			if(currPage == pageCount){
				size = data.size();
			}else{
				if(pageCount == 0){
					// 没有记录时
					size = 0;
				}else{
					// 最后一项需要显示更多
					size = data.size() + 1;
				}
			} 
			return size;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions beyond the loaded rows, namely the "more" row, report id -1, which the
			// item click handler tests for.
			return position < data.size() ? position : -1;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			View view = null;
			final int position = pos;
			// While pages remain, the last position is a freshly inflated "more" row that shows
			// either the loading view or the "more" text, following isMoreLoading.
			if(pageCount != currPage && position == getCount() - 1){
				view = mInflater.inflate(R.layout.moredata, null);
				if(isMoreLoading){
					view.findViewById(R.id.ll_loading).setVisibility(View.VISIBLE);
					view.findViewById(R.id.tv_more).setVisibility(View.GONE);
				}else{
					view.findViewById(R.id.ll_loading).setVisibility(View.GONE);
					view.findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
				}
			}else{
				// A recycled view is reused only if it holds R.id.title, so a recycled "more" row
				// is never filled as a photo row.
				if(convertView != null && convertView.findViewById(R.id.title) != null){
					view = convertView;
				}else{
					view = mInflater.inflate(R.layout.listitem_photo_list_edit, null);					
				}
				
				// 设置标题
				final TextView tvTitle = ((TextView)view.findViewById(R.id.title));
				tvTitle.setText(((PhotoImgItem)data.get(position).get(ITEM_DATA)).getTitle());
				// The position is read back from the tag at click time, so a recycled view edits
				// the row it now shows.
				tvTitle.setTag(pos); // 与dragPosition对应
				final EditText etTitle = (EditText) view.findViewById(R.id.etTitle);
				boolean isEditing = (Boolean) data.get(position).get(ITEM_IS_EDITTING);
				
				tvTitle.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						int pos = (Integer) tvTitle.getTag();
						editTitleClick(pos, tvTitle);
					}
				});
				
				// In inline edit mode the EditText shows currEditTextStr and gets the "edit_" plus
				// position tag that promptAction searches for; currEditTextStr must be non-null
				// whenever a row is flagged as editing.
				if(isEditing){
					tvTitle.setVisibility(View.GONE);
					etTitle.setVisibility(View.VISIBLE);
					etTitle.setText(currEditTextStr);
					etTitle.setTag("edit_"+position);
					etTitle.requestFocus();
					etTitle.setSelection(currEditTextStr.length());
				}else{
					tvTitle.setVisibility(View.VISIBLE);
					etTitle.setVisibility(View.GONE);
				}				
				
				// 加载图片
				final ImageView ivPic = ((ImageView)view.findViewById(R.id.ivPic));
				// The callback finds the view by this position tag and sets the picture only if a
				// view is found and the drawable is non-null.
				ivPic.setTag(pos); // 与异步tag对应
				String imageUrl = ((PhotoImgItem)data.get(pos).get(ITEM_DATA)).getImgsrc();
				Drawable cachedImage =  AsyncImageLoader.getInstance()
							.loadDrawable(pos,imageUrl, new AsyncImageLoader.ImageCallback() {
									public void imageLoaded(int position, Drawable imageDrawable,
											String imageUrl) {
										ImageView imageViewByTag = (ImageView) dlv_photo_edit
												.findViewWithTag((Integer)position);
										if (imageViewByTag != null && imageDrawable != null) {
											imageViewByTag.setImageDrawable(imageDrawable);
											// The keyed tag marks a loaded picture; clickPic reads
											// it, and it stays false while the placeholder is
											// shown.
											imageViewByTag.setTag(R.drawable.no_pic_test, true);
										}
									}
							});
				if (cachedImage != null) {
				    ivPic.setImageDrawable(cachedImage);
				    ivPic.setTag(R.drawable.no_pic_test, true);
				} 
				else {
					ivPic.setImageResource(R.drawable.no_pic_test);
					ivPic.setTag(R.drawable.no_pic_test, false);
				}
				
				ivPic.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						clickPic(v);
					}
				});
				
				final CheckBox ckSelect = (CheckBox)view.findViewById(R.id.ckSelect);
				ckSelect.setChecked((Boolean) data.get(position).get(ITEM_IS_CHECKED));
				// The tick is stored in the row map, and move and delete are shown only while at
				// least one row is ticked.
				ckSelect.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						data.get(pos).put(ITEM_IS_CHECKED, ckSelect.isChecked());
						
						if(getSelected().size() > 0){
							btnDel.setVisibility(View.VISIBLE);
							btnMove.setVisibility(View.VISIBLE);
						}else{
							btnDel.setVisibility(View.GONE);
							btnMove.setVisibility(View.GONE);
						}
					}
				});
			}
			return view;
		}

		/**
		 * Records the row for doUpdateImgTitleReq and fills the dialog with that row's current
		 * title before showing it.
		 */
		protected void editTitleClick(int pos, TextView tvTitle) {
			currEditIdx = pos;
			etImgTitle.setText(((PhotoImgItem)data.get(pos).get(ITEM_DATA)).getTitle());
			titleEditDlg.show();
		}

		/**
		 * Returns the same map objects that are stored in data, in list order, so the delete and
		 * move handlers can remove them from data directly.
		 */
		public List<Map<String, Object>> getSelected() {
			List<Map<String, Object>> selList = new ArrayList<Map<String, Object>>();
			int len = data.size();
			for(int i=0; i<len; i++){
				if((Boolean) data.get(i).get(ITEM_IS_CHECKED)){
					selList.add(data.get(i));
				}
			}
			return selList;
		}
	}
	
	// 仅在图片尚未加载时弹出上传选择框
	private void clickPic(View v) {
		if(!(Boolean)v.getTag(R.drawable.no_pic_test)){
			// The row index comes from the position tag set in getView, and doUploadPhotoReq later
			// uses it once the crop result arrives.
			currClickImgIdx = (Integer) v.getTag();
			photoPickerDlg.setTitle("请选择上传图片");
			photoPickerDlg.show();
		}
	}
}
