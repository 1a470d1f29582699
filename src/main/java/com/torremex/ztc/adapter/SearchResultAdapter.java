package com.torremex.ztc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravik.net114.po.ProductItem;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows paged product search results. When currPage differs from pageCount, a footer row after the
 * data shows either a loading indicator or a more prompt, depending on isMoreLoading. Product rows
 * show supplier, name, an authentication badge and an image loaded through AsyncImageLoader, which
 * uses the same position-tag lookup as the other lists.
 */
public class SearchResultAdapter extends BaseAdapter {

	private final String KEY_DATA = "data";
	private LayoutInflater mInflater;
	private List<Map<String, Object>> Data = new ArrayList<Map<String, Object>>();
	private ListView lv;
	private boolean isMoreLoading=false;
	private int pageCount=1;
	private int currPage=1;
	private Context Mctx;

	public SearchResultAdapter(Context ctx, List<Map<String, Object>> data,ListView lvs) {
		this.Mctx=ctx;
		mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Data = data;
		this.lv=lvs;
	}

	@Override
	public int getCount() {
		//如果为最后一页，则返回列表的项目数，不显示加载更多记录提示框
		//如果当前页 不是 最在页，则返回 列表项目数+1 
		return currPage == pageCount?Data.size():pageCount == 0?0:Data.size()+1;
	}

	public Object getItem(int position) {
		return Data.get(position);
	}

	public long getItemId(int position) {
		// The footer position gets -1 so it is not taken for a data row.
		return position<Data.size()?position:-1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// The footer is inflated afresh each time and never reuses convertView, since a recycled
		// product row would lack its views.
		if (pageCount != currPage && position == Data.size()) {
					view = ((LayoutInflater)Mctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.moredata, null) ;
			
			if(isMoreLoading){
				view.findViewById(R.id.ll_loading).setVisibility(View.VISIBLE);
				view.findViewById(R.id.tv_more).setVisibility(View.GONE);
			}else{
				view.findViewById(R.id.ll_loading).setVisibility(View.GONE);
				view.findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
			}
		} else {
				// A recycled view is reused only if it has the company-name view, meaning it is a
				// product row and not an old footer.
				if (convertView != null && convertView.findViewById(R.id.tv_company_name)!=null) {
					view = convertView;
				}else{
					view = mInflater.inflate(R.layout.listitem_products_search,null);
				}
		
				ProductItem product = (ProductItem) Data.get(position).get(KEY_DATA);
				TextView tv_company = (TextView) view.findViewById(R.id.tv_company_name);
				tv_company.setText(product.getSpname());
				TextView tv_products = (TextView) view.findViewById(R.id.tv_products);
				tv_products.setText(product.getName());
				String auth=product.getIsauth();
				ImageView is_auth=(ImageView)view.findViewById(R.id.iv_is_auth);
				// The background is set only for this exact text; otherwise it is cleared, as a
				// recycled row may still show it.
				if("\u5df2\u8ba4\u8bc1".equals(auth)){
					is_auth.setBackgroundResource(R.drawable.zheng);
				}else{
					is_auth.setBackgroundResource(0);
				}
				ImageView ivPic=(ImageView)view.findViewById(R.id.iv_pic);
				// The position tag lets the callback find this view later; a recycled row gets the
				// new position, so a stale load cannot reach it.
				ivPic.setTag(position);
				Drawable cachedImage=AsyncImageLoader.getInstance().loadDrawable(position, product.getImgsrc(), new AsyncImageLoader.ImageCallback(){

					@Override
					public void imageLoaded(int position,Drawable imageDrawable, String imageUrl) {
						ImageView imageViewByTag=(ImageView)lv.findViewWithTag(position);
						if(imageViewByTag!=null && imageDrawable!=null){
							imageViewByTag.setImageDrawable(imageDrawable);
						}
					}
					
				});
				if (cachedImage != null){
					ivPic.setImageDrawable(cachedImage);
				}else{
					//默认图片
					ivPic.setImageResource(R.drawable.no_pic_test);
				}
		}
		return view;
	}
	
}
