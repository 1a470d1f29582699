/*
 * Plain holder for one call record, every field a string that is set and read through accessor
 * pairs with no checks or conversion.
 */
package com.torremex.ztc.bean;

public class UpPhone {
	
	/**
	 * getId and setId read and write _id; in the same way getSend and getOk drop the is prefix of
	 * isSend and isOk.
	 */
	private String _id;
	private String cid;
	private String isSend;
	private String isOk;
	private String etime;
	private String myphone;
	private String Ophone;
	private String stime;

	public String getId() {
		return _id;
	}

	public void setId(String id) {
		this._id = id;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String id) {
		this.cid = id;
	}

	public String getSend() {
		return isSend;
	}

	public void setSend(String isSend) {
		this.isSend = isSend;
	}

	public String getOk() {
		return isOk;
	}

	public void setOk(String isOk) {
		this.isOk = isOk;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String time) {
		this.etime = time;
	}

	public void setMyphone(String phone) {
		this.myphone = phone;
	}

	public String getMyphone() {
		return myphone;
	}

	public String getOphone() {
		return Ophone;
	}

	public void setOphone(String phone) {
		this.Ophone = phone;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String time) {
		this.stime = time;
	}

}
