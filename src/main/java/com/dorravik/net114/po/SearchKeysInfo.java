/*
 * Holds one search history row: an int seqid plus the keys text and do_time as Strings.
 */
package com.dorravik.net114.po;

/**
 * One row of the search_keys history table (SearchKeysInfoImpl).
 */
public class SearchKeysInfo {
	/**
	 * An int, so it reads 0 until setSeqid runs, never null.
	 */
	private int seqid;
	private String keys;
	private String do_time;

	public int getSeqid() {
		return seqid;
	}
	public void setSeqid(int seqid) {
		this.seqid = seqid;
	}
	public String getKeys() {
		return keys;
	}
	public void setKeys(String keys) {
		this.keys = keys;
	}
	public String getDo_time() {
		return do_time;
	}
	public void setDo_time(String do_time) {
		this.do_time = do_time;
	}
}
