/*
 * Shows the details of one buy-demand entry and pages to its neighbours in the list cached by the
 * list screen. initViews reads that cached response plus the tapped entry's position and id from
 * the intent, then requests the details. The previous and next buttons move the position and
 * request again. Every request goes through doBuyDemandDetailReq, which also sets button
 * visibility and the title, and the answer returns through onRefreshPerformed into
 * doBuyDemandDetailRes.
 */
package com.torremex.ztc.view;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorravik.net114.api.message.MsgCustomBuyDetailInfoRes;
import com.dorravik.net114.api.message.MsgCustomBuyInfoRes;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.app.AppContext;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class BuyDemandDetailsActivity extends BaseActivity implements RefreshLiestener {

    private static final int REF_BUY_DEMAND_DETAIL = 0;

    private TextView tvTitle;
    private TextView tvDemandContent;
    private TextView tvCompanyName;
    private TextView tvContacts;
    private TextView tvTel;
    private TextView tvMobile;
    private TextView tvEmail;

    private Button btnPre;
    private Button btnNext;

    /**
     * List response cached by BuyDemandActivity. idx indexes its itemlist.
     */
    private MsgCustomBuyInfoRes res;
    private int idx = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.layout_buy_demand_details);
        tvTitle = (TextView) findViewById(R.id.tv_demand_title);
        tvDemandContent = (TextView) findViewById(R.id.tv_demand_content);
        tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        tvContacts = (TextView) findViewById(R.id.tv_contacts);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        btnPre = (Button) findViewById(R.id.btn_pre);
        btnNext = (Button) findViewById(R.id.btn_next);
        
        // Read before the intent is handled, because doBuyDemandDetailReq needs it to size the
        // paging.
        res = AppContext.getInstance().getBuyDemandRes();
        
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null) {
            // Falls back to the first entry when pos is absent.
            idx = bundle.getInt("pos", 0);
            String id=bundle.getString("buy_demand_id");
            String title=bundle.getString("buy_demand_title");
            // The intent's title shows at once. doBuyDemandDetailReq then replaces it with the
            // title at idx in the cached list.
            tvTitle.setText(title);
            doBuyDemandDetailReq(id);
        }
    }
    
    
    @Override
    protected void initViewsLsnr() {
        super.initViewsLsnr();
        btnPre.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // idx moves before the request, so the visibility checks in doBuyDemandDetailReq
                // use the new position.
                idx--;
                doBuyDemandDetailReq(res.itemlist.get(idx).getId());
            }
        });
        
        
        btnNext.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                idx++;
                doBuyDemandDetailReq(res.itemlist.get(idx).getId());
            }
        });
    }


    private void doBuyDemandDetailReq(String id) {
        // Without a cached list nothing is requested and no loading dialog is shown.
        if (res!=null) {
            int size = res.itemlist.size();
            // Prev is hidden on the first item and Next on the last. With a single item, both are
            // hidden; with no cached list both stay hidden as the layout has them.
            if (idx == 0) {
                btnPre.setVisibility(View.GONE);
            } else {
                btnPre.setVisibility(View.VISIBLE);
            }
            
            // Example with three items: idx 0 hides only Prev, idx 1 shows both, idx 2 hides only
            // Next.
            if (idx == size-1) {
                btnNext.setVisibility(View.GONE);
            } else {
                btnNext.setVisibility(View.VISIBLE);
            }
            
            tvTitle.setText(res.itemlist.get(idx).getTitle());
            
            Utils.showLoading(this, null, getResources().getString(R.string.loading_promt));
            
            Map<String, Object> taskParam = new HashMap<String, Object>();
            taskParam.put("listener_interface", this);
            taskParam.put("refresh_type", REF_BUY_DEMAND_DETAIL);
            // The entry id is the only request argument, wrapped in a one-element array.
            taskParam.put("http_req_params", new String[]{id});
            Task task = new Task(TaskID.CUSTOM_BUY_DETAILINFO,
                    taskParam);
            MainService.addTask(task);
        }
    }


    @Override
    public void onRefreshPerformed(Object... params) {
        // params[0] is the refresh_type set in doBuyDemandDetailReq and params[1] is the detail
        // response. The loading dialog is closed for any type.
        int refreshType = (Integer) params[0];
        switch (refreshType) {
            case REF_BUY_DEMAND_DETAIL:
                doBuyDemandDetailRes(params[1]);
                break;
            default:
                break;
        }
        
        Utils.dismissLoading();
    }


    private void doBuyDemandDetailRes(Object obj) {
        // This local res shadows the field. It holds the detail response, not the cached list.
        MsgCustomBuyDetailInfoRes res = (MsgCustomBuyDetailInfoRes)obj;
        if ("200".equals(res.getStatus())) {
            // Content arrives as HTML and is rendered through Html.fromHtml. On a non-200 status
            // nothing is updated, so the fields keep the previous entry's text.
            tvDemandContent.setText(Html.fromHtml(res.item.getContent()));
            tvCompanyName.setText(res.item.getSpname());
            tvContacts.setText(res.item.getContactor());
            tvTel.setText(res.item.getPhone());
            tvMobile.setText(res.item.getMobile());
            tvEmail.setText(res.item.getEmail());
        } 
    }
}
