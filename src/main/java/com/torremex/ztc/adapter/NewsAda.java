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

import com.torremex.ztc.R;
import com.torremex.ztc.bean.indexNews;
import com.torremex.ztc.cache.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows news rows, each a map whose data entry holds an indexNews with text and an icon address.
 * Icons come from the shared AsyncImageLoader. The image view is tagged with its position, and the
 * load callback looks the view up by that tag in the ListView, so a late image lands only on a row
 * still showing that position.
 */
public class NewsAda extends BaseAdapter {
	private final String KEY_DATA = "data";
	private LayoutInflater mInflater;
	private List<Map<String, Object>> newsData = new ArrayList<Map<String, Object>>();
	private ListView lv;

	public NewsAda(Context ctx, List<Map<String, Object>> data, ListView lvs) {
		mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		newsData = data;
		this.lv = lvs;
	}

	@Override
	public int getCount() {
		return newsData.size();
	}

	@Override
	public Object getItem(int position) {
		return newsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A recycled row is reused as it is; every field is reset below, so no old content stays.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.listitem_index_news, parent,
					false);
		} else {
			view = convertView;
		}
		ImageView ivPic = (ImageView) view.findViewById(R.id.icon);
		indexNews iNew = (indexNews) newsData.get(position).get(KEY_DATA);
		ivPic.setTag(position);
		// loadDrawable returns the cached image at once or null, and in the null case it reports
		// later through the callback.
		Drawable cachedImage = AsyncImageLoader.getInstance().loadDrawable(
				position, iNew.getIco(), new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(int position, Drawable imageDrawable,
							String imageUrl) {
						ImageView imageViewByTag = (ImageView) lv
								.findViewWithTag(position);
						// The update is skipped when no visible view carries that position any
						// more or the load gave no image.
						if (imageViewByTag != null && imageDrawable != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
						}
					}

				});
		if (cachedImage != null) {
			ivPic.setImageDrawable(cachedImage);
		} else {
			// 默认图片
			ivPic.setImageResource(R.drawable.no_photo);
		}
		TextView tvText = (TextView) view.findViewById(R.id.text);
		tvText.setText(iNew.getText());
		return view;
	}
}
