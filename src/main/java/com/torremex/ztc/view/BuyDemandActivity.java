/*
 * Lists buy-demand entries fetched through MainService and opens a detail screen for the tapped
 * one. Loading starts in initViews and again on every pull-down refresh. Each time, a
 * CUSTOM_BUY_INFO Task is queued with this activity as listener, and onRefreshPerformed routes the
 * answer to doBuyDemandRes. That method caches the whole response in AppContext, where the detail
 * screen reads it for previous/next paging, and copies its items into the list that the inner
 * adapter draws.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgCustomBuyInfoRes;
import com.dorravik.net114.po.BuyInfoItem;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.app.AppContext;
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

public class BuyDemandActivity extends BaseActivity implements RefreshLiestener {

    private static final int REF_BUY_DEMAND = 0;

    private ListView lvBuyDemand;
    private PullDownView pullDownView;

    private BuyDemandAdapter adapter;
    /**
     * Backing list read directly by the adapter. It is cleared and refilled in place, so the
     * adapter always holds the same reference.
     */
    private List<BuyInfoItem> data = new ArrayList<BuyInfoItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.layout_buy_demand);
        lvBuyDemand = (ListView) findViewById(R.id.lv_buy_demand);
        pullDownView = (PullDownView) findViewById(R.id.pullDownView);
        adapter = new BuyDemandAdapter(BuyDemandActivity.this);
        lvBuyDemand.setAdapter(adapter);
        // Shown before the first request and closed by onRefreshPerformed.
        Utils.showLoading(this, null, getResources().getString(R.string.loading_promt));
        initData();
    }

    @Override
    protected void initViewsLsnr() {
        super.initViewsLsnr();
        lvBuyDemand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
                Intent intent = new Intent(getBaseContext(), BuyDemandDetailsActivity.class);
                BuyInfoItem item = data.get(pos);
                Bundle bundle = new Bundle();
                bundle.putString("buy_demand_id", item.getId());
                bundle.putString("buy_demand_title", item.getTitle());
                // pos is the index in data, which the detail screen uses as its starting index
                // into the cached response's itemlist.
                bundle.putInt("pos", pos);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        });
        
        pullDownView.setOnUpdateListener(new PullDownView.UpdateListener() {
            
            @Override
            public void onUpdate() {
                // A pull-down refresh reruns the same request without opening a loading dialog.
                // The pull-down header is closed in doBuyDemandRes.
                initData();
                
            }
        });
    }

    private void initData() {
        Map<String, Object> taskParam = new HashMap<String, Object>();
        taskParam.put("listener_interface", this);
        taskParam.put("refresh_type", REF_BUY_DEMAND);
        Task task = new Task(TaskID.CUSTOM_BUY_INFO, taskParam);
        MainService.addTask(task);
    }

    @Override
    public void onRefreshPerformed(Object... params) {
        // params[0] is the refresh_type stored in initData and params[1] is the response. The
        // loading dialog is dismissed for any type.
        int refreshType = (Integer) params[0];
        switch (refreshType) {
            case REF_BUY_DEMAND:
                doBuyDemandRes(params[1]);
                break;
            default:
                break;
        }
        
        Utils.dismissLoading();
    }

    private void doBuyDemandRes(Object obj) {
        MsgCustomBuyInfoRes res = (MsgCustomBuyInfoRes) obj;
        // Cached before the status check, so the detail screen sees the latest response even when
        // it failed.
        AppContext.getInstance().setBuyDemandRes(res);
        if ("200".equals(res.getStatus())) {
            // On success the list is replaced, not appended to, so repeated refreshes never
            // duplicate entries.
            data.clear();
            data.addAll(res.itemlist);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(BuyDemandActivity.this, res.getInfo(), Toast.LENGTH_LONG).show();
        }
        // Called on success and failure alike, so the pull-down header always stops, stamped with
        // the current time.
        pullDownView.endUpdate("更新于:"+DateUtil.getLongDate());
    }

    /**
     * Adapter over the activity's data list. It holds no copy, so notifyDataSetChanged after
     * changing data is enough to redraw.
     */
    class BuyDemandAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public BuyDemandAdapter(Context ctx) {
            mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions. The detail request uses each entry's own getId instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses a recycled row when the ListView passes one and inflates a new row only
            // otherwise. All three fields are rewritten, so no text from the old row remains.
            if (view == null)
                view = mInflater.inflate(R.layout.listitem_buy_demand, null);

            BuyInfoItem item = data.get(position);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTitle.setText(item.getTitle());

            TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvTime.setText(item.getPublish_time());

            TextView tvBuyer = (TextView) view.findViewById(R.id.tv_buyer);
            tvBuyer.setText(item.getPublisher());

            return view;
        }

    }
}
