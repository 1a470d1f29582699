/*
 * Shows the first brand from a search result cached in AppContext, lets the user vote for it once
 * and opens that brand's industry ranking list. initViews binds the views and fills them from the
 * cache, and the click listeners then start either the vote request or the ranking screen. The
 * vote goes to MainService as a Task that carries this activity as its listener. The answer comes
 * back through onRefreshPerformed, which routes it by refresh type to doVoteRes, and the cached
 * result is cleared when the screen finishes.
 */
package com.torremex.ztc.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgResponse;
import com.dorravik.net114.api.message.MsgTopBrandSearchKeyRes;
import com.dorravik.net114.po.TopBrandItem;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.app.AppContext;
import com.torremex.ztc.customview.ConfirmDialog;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class BrandRankingActivity extends BaseActivity implements RefreshLiestener {
    
    private Button btnViewIndustryRank;
    private Button btnVote;
    private TextView tvBrandName;
    private TextView tvIndustryBelong;
    private TextView tvIndustryRank;
    private TextView tvTitle;
    
    /**
     * Brand that is shown and voted on. It is null when nothing was cached, and then both buttons
     * are disabled, so neither click path can reach it.
     */
    private TopBrandItem item;
    
    /**
     * Area id passed to the ranking list. Nothing in this class assigns it, so it is always the
     * empty string there.
     */
    private String selAreaId="";
    /**
     * Tag put into the task's refresh_type and read back as params[0] in onRefreshPerformed.
     */
    private static final int REF_VOTE = 0;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.layout_brand_ranking);
        tvBrandName = (TextView)findViewById(R.id.tv_brand_name);
        tvIndustryBelong = (TextView)findViewById(R.id.tv_industry_belong);
        tvIndustryRank = (TextView)findViewById(R.id.tv_industry_rank);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        btnVote =(Button)findViewById(R.id.btn_vote);
        btnViewIndustryRank = (Button)findViewById(R.id.btn_view_industry_rank);
        
        // Must run after setContentView and the lookups above, because initData writes into these
        // views.
        initData();
    }
    
    private void initData() {
        MsgTopBrandSearchKeyRes res = AppContext.getInstance().getMsgTopBrandSearchKeyRes();
        if (res!=null){
            // Only the first entry is shown, and an empty itemlist throws here. When nothing is
            // cached, item stays null, the views keep their layout text and both buttons are off.
            item = res.itemlist.get(0);
            tvTitle.setText(item.getName());
            tvBrandName.setText(item.getName());
            tvIndustryBelong.setText(item.getTypename());
            tvIndustryRank.setText(item.getOrderno());
            // An isvote of "1" marks the brand as already voted for and blocks a second vote. Any
            // other value, null included, enables the button.
            if ("1".equals(item.getIsvote())){
                btnVote.setEnabled(false);
            } else {
                btnVote.setEnabled(true);
            }
        } else {
            btnVote.setEnabled(false);
            btnViewIndustryRank.setEnabled(false);
        }
    }
    
    @Override
    protected void initViewsLsnr(){
        super.initViewsLsnr();
        btnVote.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The loading dialog opened here is closed in onRefreshPerformed once the vote
                // answer arrives.
                Utils.showLoading(BrandRankingActivity.this, null, "正在投票，请稍候...");
                doVoteReq();
            }
        });
        
        
        btnViewIndustryRank.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                gotoRankingList();
            }
        });
    }
    
    
    protected void doVoteReq() {
        Map<String, Object> taskParam = new HashMap<String, Object>();
        taskParam.put("listener_interface", this);
        taskParam.put("refresh_type", REF_VOTE);
        // Request arguments in order: brand name, an empty string, then the brand's type id. Their
        // meaning is set by the TOP_BRAND_VOTE task.
        taskParam.put("http_req_params", new Object[]{item.getName(),"",item.getTypeid()});
        Task task = new Task(TaskID.TOP_BRAND_VOTE, taskParam);
        // Returns at once, and the result arrives later through onRefreshPerformed tagged
        // REF_VOTE.
        MainService.addTask(task);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The search result is used up once this screen finishes. Clearing it means a later
        // BrandRankingActivity finds null and shows nothing stale; a recreated one still reads it.
        if (isFinishing()) AppContext.getInstance().setMsgTopBrandSearchKeyRes(null);
    }

    @Override
    public void onRefreshPerformed(Object... params) {
        // params[0] is the refresh_type stored in doVoteReq and params[1] is the response object.
        // Unknown types are ignored.
        int refreshType = (Integer)params[0];
        switch(refreshType){
            case REF_VOTE:
                doVoteRes(params[1]);
                break;
            default:
                break;
        }
        
        // Runs for every refresh type, so the loading dialog opened by the vote click is always
        // closed.
        Utils.dismissLoading();
    }
    
    private void doVoteRes(Object obj) {
        final MsgResponse res = (MsgResponse)obj;
        // Status "200" means success: the button is relabelled and disabled so the brand cannot be
        // voted for again from this screen, and a three-choice dialog shows the server's message.
        // Any other status only shows that message as a toast and leaves the button enabled for
        // another try.
        if ("200".equals(res.getStatus())){
            btnVote.setText("已投票");
            btnVote.setEnabled(false);
            final ConfirmDialog cd = new ConfirmDialog(BrandRankingActivity.this);
            cd.setMsg(res.getInfo());
            cd.setButton1("返回");
            cd.setButton2("查看排行榜");
            cd.setButton3("继续投票");
            // The three listeners finish this screen, close the dialog and open the ranking list,
            // or only close the dialog.
            cd.setOkLsnr(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    BrandRankingActivity.this.finish();
                }
            });
            
            cd.setCancelLsnr(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    cd.dismiss();
                    gotoRankingList();
                }
            });
            
            cd.setGiveUpLsnr(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    cd.dismiss();
                }
            });
            
            cd.show();
        }  else {
            Toast.makeText(BrandRankingActivity.this, res.getInfo(), Toast.LENGTH_LONG).show();
        }
    }
    
    private void gotoRankingList() {
        Intent intent = new Intent(getBaseContext(), RankingListActivity.class);
        Bundle bundle = new Bundle();
        // item is non-null here, since both paths that reach this method start from buttons that
        // are disabled when nothing was cached.
        bundle.putString("industry_name", item.getTypename());
        bundle.putString("area_id", selAreaId);
        bundle.putString("typeid", item.getTypeid());
        if (selAreaId == "") {
            
        }
        // area_name is a fixed value whatever selAreaId holds.
        bundle.putString("area_name", "全国");
        
        // Tells RankingListActivity which screen opened it.
        bundle.putInt("from", RankingListActivity.FROM_BRAND_RANKING);
        
        intent.putExtras(bundle);               
        startActivity(intent);
    }

}
