/*
 * Holds a product's introduction fields with plain getters and setters. Every value, including
 * price and minimum count, is a string, so any number parsing or formatting happens in the
 * callers.
 */
package com.dorravik.net114.po;

public class ProductIntroduct {
	private String model;
	private String spec;
	private String price_info;
	private String min_count;
	private String deliver_city;
	private String supplier;
	public String getPrice_info() {
		return price_info;
	}
	public void setPrice_info(String price_info) {
		this.price_info = price_info;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getSpec() {
		return spec;
	}
	public void setSpec(String spec) {
		this.spec = spec;
	}
	public String getMin_count() {
		return min_count;
	}
	public void setMin_count(String min_count) {
		this.min_count = min_count;
	}
	public String getDeliver_city() {
		return deliver_city;
	}
	public void setDeliver_city(String deliver_city) {
		this.deliver_city = deliver_city;
	}
	public String getSupplier() {
		return supplier;
	}
	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}
	
}
