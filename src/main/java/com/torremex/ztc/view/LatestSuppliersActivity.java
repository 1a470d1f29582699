/*
 * Shows a pull-to-refresh list of suppliers fetched through a queued background task, and lets the
 * user open a supplier's details, dial its phone or open a settings screen. initData queues a
 * CUSTOM_SUPPLIER task that carries this activity as its listener. The response comes back through
 * onRefreshPerformed, which refills the shared suppliersData list in place so the inner adapter,
 * which reads that same list, can redraw. A loading dialog shown when the views are built is
 * closed by every response, and each response also ends the pull-down animation.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgCustomSupplierRes;
import com.dorravik.net114.po.CallInfo;
import com.dorravik.net114.po.SupplierItem;
import com.torremex.ztc.R;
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

public class LatestSuppliersActivity extends BaseActivity implements
    RefreshLiestener {

  /**
   * Tag echoed back as the first callback argument, so onRefreshPerformed can tell which request a
   * response belongs to.
   */
  private final static int REF_LOAD_SUPPLIERS = 0;
  private ListView lvSuppliers;
  /**
   * The one list that the adapter and all click handlers read by position; it is cleared and
   * refilled but never replaced, so the adapter always sees the current rows.
   */
  private List<SupplierItem> suppliersData = new ArrayList<SupplierItem>();
  private SuppliersAdapter adapter;
  private PullDownView pullDownView;
  private Button btnSetting;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  protected void initViews() {
    super.initViews();
    setContentView(R.layout.layout_latest_suppliers);
    lvSuppliers = (ListView) findViewById(R.id.lv_suppliers);
    pullDownView = (PullDownView) findViewById(R.id.pullDownView);
    btnSetting = (Button) findViewById(R.id.btn_setting);
    adapter = new SuppliersAdapter(this);
    lvSuppliers.setAdapter(adapter);
    // The dialog stays up until onRefreshPerformed dismisses it after the first response.
    Utils.showLoading(this, null, getResources().getString(
        R.string.loading_promt));
    this.initData();
  }

  @Override
  protected void initViewsLsnr() {
    super.initViewsLsnr();
    lvSuppliers
        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> adapter, View v,
              int pos, long id) {
            Intent intent = new Intent(LatestSuppliersActivity.this,
                EnterpriseInfoActivity.class);
            Bundle bundle = new Bundle();
            // The row position indexes suppliersData directly, which holds because getView lays
            // out rows from the same list in the same order.
            SupplierItem item = suppliersData.get(pos);
            bundle.putString("company_name", item.getSpname());
            bundle.putString("company_id", item.getId());
            intent.putExtras(bundle);
            startActivity(intent);
          }
        });
    pullDownView.setOnUpdateListener(new PullDownView.UpdateListener() {
      @Override
      public void onUpdate() {
        // A pull-down reloads the whole list through the same task; no loading dialog is shown for
        // it, though the response still calls dismissLoading.
        initData();
      }
    });

    btnSetting.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(LatestSuppliersActivity.this,
            LatestCustomActivity.class);
        Bundle bundle = new Bundle();
        // Tells the settings screen that it was opened from the supplier list.
        bundle.putInt("from", LatestCustomActivity.FROM_SUPPLIER);
        intent.putExtras(bundle);
        startActivity(intent);
      }
    });
  }

  private void initData() {
    Map<String, Object> taskParam = new HashMap<String, Object>();
    taskParam.put("listener_interface", this);
    taskParam.put("refresh_type", REF_LOAD_SUPPLIERS);
    Task task = new Task(TaskID.CUSTOM_SUPPLIER, taskParam);
    MainService.addTask(task);
  }

  /**
   * Copies the tapped row's contact, phone, company name, id and product list into a CallInfo and
   * hands it to Utils.dial.
   */
  protected void dialOut(int position) {
    SupplierItem item = suppliersData.get(position);
    CallInfo callInfo = new CallInfo();
    callInfo.setContactor(item.getContactor());
    callInfo.setPhone(item.getPhone());
    callInfo.setSpname(item.getSpname());
    callInfo.setSpid(item.getId());
    callInfo.setProduct_list(item.getProductlist());
    Utils.dial(this, callInfo, true);
  }

  /**
   * params[0] is the refresh type and params[1] is the response object; an unrecognised type skips
   * parsing but still dismisses loading.
   */
  public void onRefreshPerformed(Object... params) {
    int refreshType = (Integer) params[0];
    switch (refreshType) {
      case REF_LOAD_SUPPLIERS:
        doSuppliersRes(params[1]);
        break;
    }
    Utils.dismissLoading();
  }

  private void doSuppliersRes(Object obj) {
    MsgCustomSupplierRes res = (MsgCustomSupplierRes) obj;
    // Only status "200" replaces the rows; on any other status the old rows stay and the server's
    // info text is shown.
    if ("200".equals(res.getStatus())) {
      suppliersData.clear();
      suppliersData.addAll(res.itemlist);
      adapter.notifyDataSetChanged();
    } else {
      Toast.makeText(this, res.getInfo(), Toast.LENGTH_LONG).show();
    }
    // Runs for both outcomes, so the pull-down header always stops, labelled with an "updated at"
    // prefix and the current date.
    pullDownView.endUpdate("更新于:" + DateUtil.getLongDate());
  }

  class SuppliersAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    public SuppliersAdapter(Context ctx) {
      mInflater = (LayoutInflater) ctx
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
      return suppliersData.size();
    }

    @Override
    public Object getItem(int position) {
      return suppliersData.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Rows have no separate id, so the position serves as one.
      return position;
    }

    @Override
    public View getView(final int position, View convertView,
        ViewGroup parent) {
      View view = convertView;
      if (view == null) {
        // A new row is inflated only when there is no recycled view to reuse; every field below is
        // rewritten either way, so values from an earlier supplier don't show.
        view = mInflater.inflate(R.layout.listitem_latest_suppliers, null);
      }
      SupplierItem item = suppliersData.get(position);
      ((TextView) view.findViewById(R.id.tv_company_name))
          .setText(item.getSpname());
      ((TextView) view.findViewById(R.id.tv_main_products))
          .setText(item.getProductlist());
      ((TextView) view.findViewById(R.id.tv_contacts)).setText(item
          .getContactor());
      ((TextView) view.findViewById(R.id.tv_tel)).setText(item.getPhone());
      ImageView ivDailout = (ImageView) view
          .findViewById(R.id.btn_dial_out);
      // A blank or whitespace-only phone hides the dial button; for example, " " trims to "".
      if ("".equals(item.getPhone().trim())) {
        ivDailout.setVisibility(View.GONE);
      } else {
        // a recycled row may have hidden the button
        ivDailout.setVisibility(View.VISIBLE);
        ivDailout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The listener is replaced on each bind and captures the final position, so a recycled
            // row's button dials the supplier the row currently shows.
            dialOut(position);
          }
        });
      }
      return view;
    }
  }
}
