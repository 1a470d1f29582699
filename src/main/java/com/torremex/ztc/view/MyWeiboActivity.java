/*
 * Shows a paged blog list for one supplier: the logged-in user's by default, or the company_id
 * passed in the extras. doMyWeiboListReq queues a BLOG_LIST task with the supplier id, the page
 * number, a page size of 10 and a type. The reply arrives in onRefreshPerformed. WeiBoAdapter
 * holds the paging state: currPage decides both the requested page and whether a reply replaces or
 * appends rows. When more pages remain, a footer row is added, and tapping it advances currPage
 * and loads the next page. Deleting, offered only on the user's own blog, goes through a
 * confirmation dialog and a BLOG_DEL task that carries the row index.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgBlogListRes;
import com.dorravik.net114.api.message.MsgResponse;
import com.dorravik.net114.po.BlogItem;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.app.AppContext;
import com.torremex.ztc.customview.ConfirmDialog;
import com.torremex.ztc.customview.PullDownView;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.DateUtil;
import com.torremex.ztc.utils.SmileParser;
import com.torremex.ztc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWeiboActivity extends BaseActivity implements RefreshLiestener {
	private ListView lvMyWeibo;
	private TextView tvNoRecord;
	private TextView tvTitle;
	
	private PullDownView pdv;
	private WeiBoAdapter adapter;
	private Button btnNewWeibo;
	
	/**
	 * Refresh types sent with each task and switched on in onRefreshPerformed.
	 */
	private static final int REF_MY_WEIBO_LIST=0;
	private static final int REF_MY_WEIBO_DEL=1;

	/**
	 * Blog rows in server order. Adapter positions below data.size() index this list, and position
	 * data.size() is the footer.
	 */
	private List<BlogItem> data = new ArrayList<BlogItem>();
	/**
	 * Read when the activity is constructed; initViews may replace it from the extras.
	 */
	private String spId=AppContext.getInstance().getUserInfo().getSpid();//该属性标识,用户自己的微博还是别的供应商的微博,默认是用户的微博
	private String type="0";//默认的类型为显示所有微博，该值对应了接口type参数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	protected void initViews() {
		super.initViews();
		
		setContentView(R.layout.layout_my_weibo);	
		
		lvMyWeibo = (ListView) findViewById(R.id.lv_my_weibo);
		tvNoRecord = (TextView) findViewById(R.id.tv_no_record);
		
		adapter=new WeiBoAdapter(this);
		lvMyWeibo.setAdapter(adapter);

		btnNewWeibo = (Button) findViewById(R.id.btn_new_weibo);

		pdv = (PullDownView) findViewById(R.id.pullDownView);
		
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		Bundle bundle = this.getIntent().getExtras();
		// A company_id other than the user's own means another supplier's blog. The title shows
		// that company and posting a new blog is hidden. An empty or absent one keeps the user's own.
		if (bundle != null && !"".equals(bundle.getString("company_id", ""))) {
			spId=bundle.getString("company_id");//获取被查询的供应商ID
			// A company_id equal to the user's own spid keeps the default title and the new-blog
			// button.
			if (!spId.equals(AppContext.getInstance().getUserInfo().getSpid())) {
				tvTitle.setText(bundle.getString("company_name")+"的微博");
				btnNewWeibo.setVisibility(View.GONE);//同时隐藏掉添加微博的按钮
			}
		}
	
	}
	
	@Override
	protected void onResume() {
		
		//每次回到页面时都刷新微博列表
		super.onResume();
		// Runs on every return to the screen, including the first start. It starts again from
		// page 1, so the reply replaces the rows instead of appending them again.
		adapter.currPage=1;
		Utils.showLoading(this, null,
				getString(R.string.loading_promt));
		doMyWeiboListReq();
	}
	
	/**
	 * Reads adapter.currPage at call time, so callers must set or advance it first. The parameter
	 * order is spId, page, page size "10", type.
	 */
	private void doMyWeiboListReq(){
		//创建任务参数
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);//将MyWeiboActivity本Activity传递给接口参数
		taskParam.put("refresh_type", REF_MY_WEIBO_LIST);//刷新类型
		taskParam.put("http_req_params", new String[] {
				spId, String.valueOf(adapter.currPage), "10",type });//传递spid
		
		////创建任务
		Task task = new Task(TaskID.BLOG_LIST, taskParam);
		////提交任务
		MainService.addTask(task);		
	}

	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		
		btnNewWeibo.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(MyWeiboActivity.this, IssueWeiboActivity.class);
				startActivity(intent);
			}
		});
		
		// A pull refresh restarts at page 1, so the reply replaces the rows.
		pdv.setOnUpdateListener(new PullDownView.UpdateListener() {

			public void onUpdate() {
				adapter.currPage=1;//刷新后跳到第一页
				Utils.showLoading(MyWeiboActivity.this, null,
						getString(R.string.loading_promt));
				doMyWeiboListReq();
			}
		});
		
		lvMyWeibo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				// getItemId returns -1 only for the footer. For example, with 10 blogs loaded,
				// position 10 is the footer and has id -1.
				if (id == -1) {
					View v = view.findViewById(R.id.ll_loading);
					// isMoreLoading keeps a second tap from sending another request while one is
					// pending. doMyWeiboListRes clears it on every list reply.
					if (!adapter.isMoreLoading) {
						// The spinner is shown in the tapped view at once, and getView redraws the
						// same state from isMoreLoading.
						v.setVisibility(View.VISIBLE);
						view.findViewById(R.id.tv_more).setVisibility(View.GONE);
						adapter.isMoreLoading = true;
						loadMore();
					}
				}
			}

			private void loadMore() {
				// Incremented before the request so it asks for the next page.
				adapter.nextPage();
				
				doMyWeiboListReq();
		}
				
		});
		
		tvNoRecord.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				adapter.currPage=1;//刷新后跳到第一页
				Utils.showLoading(MyWeiboActivity.this, null,
						getString(R.string.loading_promt));
				doMyWeiboListReq();
			}
		});

	}

	/**
	 * OK dismisses the dialog, shows the loading dialog and sends the delete; cancel only
	 * dismisses.
	 */
	private void confirmDeleteWeibo(final int pos) {
		final ConfirmDialog cd = new ConfirmDialog(
				MyWeiboActivity.this);
		cd.setMsg(R.string.blog_del_prompt);
		cd.setOkCancelLsnr(new View.OnClickListener() {

			public void onClick(View v) {
				cd.dismiss();
				Utils.showLoading(MyWeiboActivity.this, null,
						"正在删除微博，请稍候...");
				doDeleteWeiboReq(pos);
			}
		}, new View.OnClickListener() {

			public void onClick(View v) {
				cd.dismiss();
			}
		});
		cd.show();
	}
	
	private void doDeleteWeiboReq(int pos) {

		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_MY_WEIBO_DEL);
		// Sends the blog's id. The position travels back as obj[2] so the reply removes that row.
		taskParam.put("http_req_params", new String[] {data.get(pos).getId()});
		taskParam.put("local_param", new int[] {pos});//回调时可通过obj[2]获取
		Task task = new Task(TaskID.BLOG_DEL, taskParam);

		MainService.addTask(task);
	}
	
	/*作用：当网络请求返回数据时处理返回数据*/
	public void onRefreshPerformed(Object... obj) {
		// obj[0] is the refresh type and obj[1] the response; a delete reply also carries obj[2].
		int refreshType = (Integer) obj[0];
		switch (refreshType) {
		case REF_MY_WEIBO_LIST:
			doMyWeiboListRes(obj[1]);
			break;
		case REF_MY_WEIBO_DEL:
			doDeleteWeiboRes(obj);
			break;
		}		
		Utils.dismissLoading();
	}

	private void doDeleteWeiboRes(Object... obj) {
		MsgResponse res=(MsgResponse)obj[1];
		
		// The row is removed only on status "200". The server's info text is toasted either way.
		if ("200".equals(res.getStatus())) {
			int pos=((int[])obj[2])[0];//任务参数中local_param的值
			data.remove(pos);
			adapter.notifyDataSetChanged();
		}
		
		Toast.makeText(this, res.getInfo(), Toast.LENGTH_LONG).show();
		
	}
	
	/////获得微博列表方法
	private void doMyWeiboListRes(Object obj) {
		MsgBlogListRes res=(MsgBlogListRes)obj;
		
		if ("200".equals(res.getStatus())) {
			// pageCount is taken from each non-empty reply, which decides whether the footer row
			// appears.
			if (res.getCount()>0) {
				tvNoRecord.setVisibility(View.GONE);
				((LinearLayout)tvNoRecord.getParent()).setVisibility(View.GONE);
				pdv.setVisibility(View.VISIBLE);
				
				adapter.pageCount=res.getPagecount();
				// Page 1 replaces the list and later pages append. For example, 10 rows from page
				// 1 plus 10 from page 2 give 20 rows.
				if (adapter.currPage==1) {
					data.clear();
				}
				
				data.addAll(res.itemlist);

				pdv.endUpdate("上次更新于:"+DateUtil.getLongDate());
				
			}else {
				tvNoRecord.setText("暂无微博信息，点击刷新");
				tvNoRecord.setVisibility(View.VISIBLE);
				((LinearLayout)tvNoRecord.getParent()).setVisibility(View.VISIBLE);
				pdv.setVisibility(View.GONE);
			}
		}else {
			pdv.endUpdate(null);
			// Undoes the increment from loadMore, so a failed load of page 3 leaves currPage at 2
			// and the footer can retry it. A failed page 1 stays at page 1.
			if (adapter.currPage > 1)
				adapter.currPage--;
			Toast.makeText(MyWeiboActivity.this, res.getInfo(), Toast.LENGTH_SHORT)
				.show();
		}
		
		/*加载结束后隐藏加载更多的动画*/
		adapter.isMoreLoading=false;
		// Redraws so the footer drops its spinner and the row count follows the new paging state.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Holds the paging state that the activity's request and reply handlers read and change.
	 */
	class WeiBoAdapter extends BaseAdapter {
		SmileParser parser;//动态文字解析器
		private LayoutInflater mInflater;
		/**
		 * Starts equal to currPage, so no footer shows before the first reply sets the real page
		 * count.
		 */
		private int pageCount = 1;
		private int currPage = 1;
		private boolean isMoreLoading;

		public WeiBoAdapter(Context ctx) {
			parser = new SmileParser(ctx);
			mInflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		/* (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		public int getCount() {
			// Adds one footer row while the current page is not the last. For example, 3 pages
			// with currPage 1 and 10 blogs give 11 rows; on page 3 with 30 blogs, 30 rows.
			return (currPage==pageCount)?data.size():data.size()+1;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		public Object getItem(int position) {
			return data.get(position);
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		public long getItemId(int position) {
			// -1 marks the footer position for the item click handler.
			return position<data.size()?position:-1;
		}


		/* (non-Javadoc)作用：进行视图内容的设置
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			// The footer view is inflated fresh each time rather than taken from convertView.
			if((pageCount != currPage) && position==data.size())//如果不是最后一页，则把moredata一同显示出来
			{
				view = getLayoutInflater().inflate(R.layout.moredata, null);

				if (isMoreLoading) {
					view.findViewById(R.id.ll_loading).setVisibility(View.VISIBLE);
					view.findViewById(R.id.tv_more).setVisibility(View.GONE);
				}else {
					view.findViewById(R.id.ll_loading).setVisibility(View.GONE);
					view.findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
				}
			}else {
				view=convertView;
				// A recycled view without tv_company_name is not reused, and a fresh item row is
				// inflated instead.
				if (view==null||view.findViewById(R.id.tv_company_name)==null) {
					view = mInflater.inflate(R.layout.listitem_my_weibo, null);
				};

				BlogItem item=data.get(position);

				TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
				// The blog text goes through the SmileParser before it is shown.
				tvContent.setText(parser.replace(item.getContent()));

				TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
				tvTime.setText(item.getPublish_time());			
				
				TextView tvDel= (TextView) view.findViewById(R.id.tv_del);
				// The delete link works only on the user's own blog; otherwise it is hidden.
				if(spId.equals(AppContext.getInstance().getUserInfo().getSpid()))
				{
					tvDel.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							confirmDeleteWeibo(position);
						}
					});
				}else {
					tvDel.setVisibility(View.GONE);
				}
			}

			return view;
		}
		
		/**
		 * Called only from loadMore, before the next page's request.
		 */
		public void nextPage(){
			currPage++;
		}


	}
}
