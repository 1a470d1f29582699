/*
 * Shows one company's post, following and follower counts above a paged, pull-to-refresh list of
 * its posts. Loading runs as a chain: initViews sends a stat-info task, and its successful result
 * fills the counters and sends the first blog-list task. Each blog-list result then fills or
 * extends the shared data list that WeiBoAdapter renders. Both tasks pass this activity as
 * listener along with a refresh type, and onRefreshPerformed routes each result by that type.
 * Paging state (currPage, pageCount, isMoreLoading) lives on the adapter and is read by the
 * request builder, the response handler and the footer row.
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
import com.dorravik.net114.api.message.MsgBlogSTInfoRes;
import com.dorravik.net114.po.BlogItem;
import com.torremex.ztc.R;
import com.torremex.ztc.constants.ConstantsMgr;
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

public class EnterpriseDetailActivity extends BaseActivity implements RefreshLiestener {
    
    /**
     * Refresh types sent with each task and read back as objects[0] in onRefreshPerformed to pick
     * the handler.
     */
    private static final int REF_STAT_INFO = 0;
    private static final int REF_HIS_WEIBO_LIST = 1;
    
    private LinearLayout llWeibo, llConcern, llFans;
    
    private TextView tvTitle, tvWeiBoCount, tvConcernCount, tvFansCount;
    
    private TextView tvNoRecord;
        
    private WeiBoAdapter adapter;
    /**
     * Backing list for the adapter; cleared when a page-1 result arrives and appended to on later
     * pages.
     */
    private List<BlogItem> data = new ArrayList<BlogItem>();
    
    private Button btnOccasionally;
    
    private ListView lvHisWeibo;
    private PullDownView pdv;
    
    /**
     * Company id taken from the launching intent's company_id extra and sent as the first
     * parameter of both requests.
     */
    private String spId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.layout_enterprise_detail);
        
        lvHisWeibo = (ListView) findViewById(R.id.lv_his_weibo);
        
        tvNoRecord = (TextView) findViewById(R.id.tv_no_record);
        
        adapter = new WeiBoAdapter(this);
        lvHisWeibo.setAdapter(adapter);
        
        llWeibo = (LinearLayout) findViewById(R.id.ll_his_weibo);
        llConcern = (LinearLayout) findViewById(R.id.ll_concern);
        llFans = (LinearLayout) findViewById(R.id.ll_fans);
        tvTitle = (TextView) findViewById(R.id.tv_company_name);
        tvWeiBoCount = (TextView) findViewById(R.id.tv_weibo_count);
        tvConcernCount = (TextView) findViewById(R.id.tv_concern_count);
        tvFansCount = (TextView) findViewById(R.id.tv_fans_count);
        
        pdv = (PullDownView) findViewById(R.id.pullDownView);
        
        btnOccasionally = (Button)findViewById(R.id.btn_occasionally);
		btnOccasionally.setVisibility(View.GONE);
        
        
        // Loading starts only when the intent carries extras; the loading dialog stays up until
        // the stat-info handler fails or the blog-list handler finishes.
        Bundle extras = this.getIntent().getExtras();
        if(extras != null) {
            spId = extras.getString("company_id");
            tvTitle.setText(extras.getString("company_name"));
            
            Utils.showLoading(this, null, getString(R.string.loading_promt));
            doStatInfoReq();
        }
    }
    
    @Override
    protected void initViewsLsnr() {
        super.initViewsLsnr();
        // Each of the three counters opens its own list screen, forwarding this intent's extras so
        // the next screen gets the same company_id and company_name.
        llWeibo.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnterpriseDetailActivity.this, MyWeiboActivity.class);
                intent.putExtras(EnterpriseDetailActivity.this.getIntent());
                EnterpriseDetailActivity.this.startActivity(intent);
            }
        });
        
        llConcern.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnterpriseDetailActivity.this, MyConcernEnterpriseActivity.class);
                intent.putExtras(EnterpriseDetailActivity.this.getIntent());
                EnterpriseDetailActivity.this.startActivity(intent);
            }
        });
        
        llFans.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnterpriseDetailActivity.this, MyFansActivity.class);
                intent.putExtras(EnterpriseDetailActivity.this.getIntent());
                EnterpriseDetailActivity.this.startActivity(intent);
            }
        });
        
        pdv.setOnUpdateListener(new PullDownView.UpdateListener() {
			
			@Override
			public void onUpdate() {
				// Resetting to page 1 makes doHisWeiboListRes clear data before adding the result,
				// so a pull-down replaces the list rather than appending to it.
				adapter.currPage = 1;
				doHisBlogListReq();
			}
		});
        
        lvHisWeibo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // id -1 marks the "load more" footer row
                if(id == -1) {
                    View v = view.findViewById(R.id.ll_loading);
                    // isMoreLoading blocks repeated taps while a page is in flight; the clicked
                    // footer is switched to its spinner directly because notifyDataSetChanged only
                    // runs once the response arrives.
                    if(!adapter.isMoreLoading) {
                        v.setVisibility(View.VISIBLE);
                        view.findViewById(R.id.tv_more).setVisibility(View.GONE);
                        adapter.isMoreLoading = true;
                        loadMore();
                    }
                }
            }

            // Advances currPage before the request so the request asks for the next page; a failed
            // response steps it back.
            private void loadMore() {
                adapter.nextPage();
				doHisBlogListReq();
            }
        });
        
        tvNoRecord.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Tapping the empty-list prompt reloads from page 1, opening the loading dialog
                // that doHisWeiboListRes later dismisses.
                adapter.currPage = 1;
                Utils.showLoading(EnterpriseDetailActivity.this, null, getString(R.string.loading_promt));
                doHisBlogListReq();
            }
        });

    }
    
    /**
     * Sends the company id as the only parameter; the result comes back tagged REF_STAT_INFO.
     */
    private void doStatInfoReq() {
        Map<String, Object> taskParam = new HashMap<String, Object>();
        taskParam.put("listener_interface", this);
        taskParam.put("refresh_type", REF_STAT_INFO);
        taskParam.put("http_req_params", new String[]{spId});
        Task task = new Task(TaskID.BLOG_ST_INFO, taskParam);
        MainService.addTask(task);
    }
    
    @Override
    public void onRefreshPerformed(Object... objects) {
        // objects[0] holds the refresh_type put into the task map and objects[1] the response
        // message; any other type is ignored.
        int type = (Integer) objects[0];
        switch(type) {
            case REF_STAT_INFO:
                doStatInfoRes(objects[1]);
                break;
            case REF_HIS_WEIBO_LIST:
                doHisWeiboListRes(objects[1]);
                break;
        }

    }

    /**
     * Example: status 200 with count above 0 and pagecount 3 while currPage is 1 clears data, adds
     * the first page and sets pageCount to 3, so getCount adds a footer row. A count of 0 swaps
     * the list for the tap-to-refresh prompt instead.
     */
    private void doHisWeiboListRes(Object obj) {
        MsgBlogListRes res = (MsgBlogListRes) obj;
        if("200".equals(res.getStatus())) {
            if(res.getCount() > 0) {
            	tvNoRecord.setVisibility(View.GONE);
            	((LinearLayout)tvNoRecord.getParent()).setVisibility(View.GONE);
            	pdv.setVisibility(View.VISIBLE);
            	adapter.pageCount = res.getPagecount();
            	if(adapter.currPage == 1) {
            		data.clear();
            	}
            	// Later pages (currPage above 1) are appended after the rows already shown.
            	data.addAll(res.itemlist);
            } else {
            	tvNoRecord.setText("暂无他的微博信息，点击刷新");
            	tvNoRecord.setVisibility(View.VISIBLE);
            	((LinearLayout)tvNoRecord.getParent()).setVisibility(View.VISIBLE);
            	pdv.setVisibility(View.GONE);
            }
            
            // Any status-200 result, empty or not, ends the pull-down state with a last-updated
            // label built from the current date.
            pdv.endUpdate("上次更新于:"+DateUtil.getLongDate());
        } else {
			pdv.endUpdate(null);
			// Undoes the nextPage step so the next load-more asks for the same page again.
			adapter.currPage--;
        }
        // Runs for success and failure alike, so the loading dialog closes and the footer leaves
        // its spinner state after every result.
        Utils.dismissLoading();
        adapter.isMoreLoading = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * The blog list is requested only after the counters load with status 200; on failure the
     * server's info is toasted and no list request is made.
     */
    private void doStatInfoRes(Object obj) {
        MsgBlogSTInfoRes res = (MsgBlogSTInfoRes) obj;
        if("200".equals(res.getStatus())) {
            tvWeiBoCount.setText(res.getBlog_count());
            tvConcernCount.setText(res.getAttention_count());
            tvFansCount.setText(res.getFans_count());
            
            doHisBlogListReq();
        } else {
            Toast.makeText(this, res.getInfo(), Toast.LENGTH_LONG).show();
            Utils.dismissLoading();
        }
    }
    
    private void doHisBlogListReq() {
        Map<String, Object> taskParam = new HashMap<String, Object>();
        taskParam.put("listener_interface", this);
        taskParam.put("refresh_type", REF_HIS_WEIBO_LIST);
        // Parameters in order: company id, the adapter's current page number,
        // ConstantsMgr.PAGE_SIZE and a fixed "0"; currPage must be set before calling.
        taskParam.put("http_req_params", new String[]{spId, String.valueOf(adapter.currPage), 
                ConstantsMgr.PAGE_SIZE,
                "0"});
        Task task = new Task(TaskID.BLOG_LIST, taskParam);
        MainService.addTask(task);
    }

    /**
     * Renders data plus, while more pages remain, one extra footer row that loads the next page.
     */
    class WeiBoAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * Public so the activity can read and set the paging state: currPage is the last page
		 * requested and pageCount the total reported by the server.
		 */
		public boolean isMoreLoading;
		public int currPage = 1;
		public int pageCount = 1;

		public WeiBoAdapter(Context ctx) {
			mInflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void nextPage() {
			currPage++;
		}

		@Override
		public int getCount() {
			// Adds the footer row only while currPage differs from pageCount and pageCount is
			// nonzero. Example: 20 items on page 1 of 3 gives 21 rows; on page 3 of 3 it gives
			// exactly 20.
			return currPage==pageCount ?  data.size():(pageCount==0 ? 0 : data.size() + 1) ;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
		    // The footer position returns -1, which onItemClick uses to tell it apart from post
		    // rows.
		    return position < data.size() ? position : -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// The footer is inflated anew each time and never reused; it shows the spinner or the
			// "more" text according to isMoreLoading, so a redraw during a load keeps the spinner.
			if (pageCount != currPage && position == data.size()) {
				view = getLayoutInflater().inflate(R.layout.moredata, null);
				if (isMoreLoading) {
					view.findViewById(R.id.ll_loading).setVisibility(View.VISIBLE);
					view.findViewById(R.id.tv_more).setVisibility(View.GONE);
				} else {
					view.findViewById(R.id.ll_loading).setVisibility(View.GONE);
					view.findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
				}
			} else{
				// A recycled view is reused only if it is a post row (has tv_content); a recycled
				// footer lacks those views, so a fresh row is inflated.
				view = (convertView != null && convertView.findViewById(R.id.tv_content) != null ? convertView
						: mInflater.inflate(R.layout.listitem_my_weibo, null));
				
				view.setBackgroundResource(R.drawable.bg_inbox);

				final BlogItem item = data.get(position);
                TextView tvContent = ((TextView) view.findViewById(R.id.tv_content));
				tvContent.setText(item.getContent());
				
				((TextView) view.findViewById(R.id.tv_time))
						.setText(item.getPublish_time());
				
				// The delete action is hidden on every row of this list.
				View vDel = view.findViewById(R.id.tv_del);
				vDel.setVisibility(View.GONE);
			}

			return view;
		}
	}
}
