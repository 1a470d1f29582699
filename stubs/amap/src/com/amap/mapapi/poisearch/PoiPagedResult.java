// Stand-in for the map SDK (com.amap.mapapi), for runs and tests on this machine.
package com.amap.mapapi.poisearch;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The places a PoiSearch found, nearest first, in pages of the search's page size.
 */
public class PoiPagedResult {

	private List<PoiItem> items;
	private int pageSize;

	PoiPagedResult(List<PoiItem> items, int pageSize) {
		this.items = items;
		this.pageSize = pageSize;
	}

	public int getPageCount() {
		return (items.size() + pageSize - 1) / pageSize;
	}

	/**
	 * Page numbers start at 1; a page past the last one is empty.
	 */
	public List<PoiItem> getPage(int pageNumber) throws AMapException {
		int from = Math.min((pageNumber - 1) * pageSize, items.size());
		int to = Math.min(from + pageSize, items.size());
		return new ArrayList<PoiItem>(items.subList(from, to));
	}
}
