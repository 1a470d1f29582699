/*
 * Checks, under Robolectric, that SearchResultAdapter clears the badge image's background when a
 * row view made for one product is reused for another. The two rows differ only in their isauth
 * value. getView is called first with no view to reuse and then with the view it returned, as
 * ListView does when it recycles rows.
 */
package com.torremex.ztc.adapter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.dorravik.net114.po.ProductItem;
import com.torremex.ztc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchResultAdapterTest {

	/**
	 * Builds one row map holding the ProductItem under the key "data". Supplier and product names
	 * are fixed, so only the isauth value differs between rows.
	 */
	private static Map<String, Object> row(String auth) {
		ProductItem p = new ProductItem();
		p.setSpname("宏达农机制造厂");
		p.setName("宏达小型拖拉机");
		p.setIsauth(auth);
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("data", p);
		return m;
	}

	/** A verified product's row, recycled for an unverified one, drops the verified badge. */
	@Test
	public void recycledRowDropsTheVerifiedBadge() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		data.add(row("\u5df2\u8ba4\u8bc1"));
		data.add(row("未认证"));
		ListView lv = new ListView(RuntimeEnvironment.getApplication());
		SearchResultAdapter adapter = new SearchResultAdapter(RuntimeEnvironment.getApplication(), data, lv);
		View v = adapter.getView(0, null, lv);
		assertNotNull(v.findViewById(R.id.iv_is_auth).getBackground());
		// Because v is passed back for reuse, the adapter has to clear the background in the
		// no-badge case, not only set it in the badge case, or row 0's badge would stay.
		v = adapter.getView(1, v, lv);
		assertNull(v.findViewById(R.id.iv_is_auth).getBackground());
	}
}
