/*
 * Holds one coupon record as text fields with JavaBean getters and setters and no logic of its
 * own.
 */
package com.fn.www.fragment;

public class CouponsUsableDetails {
	/**
	 * Every field is a String, including price, full_price, discount_num and the start and end
	 * times. Values are kept exactly as supplied, so callers must convert or compare them
	 * themselves.
	 */
	private String id;
	private String discount_title;
	private String price;
	private String start_time;
	private String end_time;
	private String usetype;
	private String discount_details;
	private String full_price;
	private String discount_num;
	private String store_id;
	private String goods_id;
	private String is_use;
	private String user_id;
	private String cid;
	/**
	 * Getter and setter names match the field names, underscores included, so a mapper that binds
	 * by bean property name, such as fastjson used elsewhere in this package, fills them from keys
	 * spelled the same way.
	 */
	private String on;

	/**
	 * Setters store the value as given, with no check for null, empty text or format, and getters
	 * return it unchanged.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getDiscount_details() {
		return discount_details;
	}

	public void setDiscount_details(String discount_details) {
		this.discount_details = discount_details;
	}

	public String getFull_price() {
		return full_price;
	}

	public void setFull_price(String full_price) {
		this.full_price = full_price;
	}

	public String getIs_use() {
		return is_use;
	}

	public void setIs_use(String is_use) {
		this.is_use = is_use;
	}

	public String getDiscount_num() {
		return discount_num;
	}

	public void setDiscount_num(String discount_num) {
		this.discount_num = discount_num;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getDiscount_title() {
		return discount_title;
	}

	public void setDiscount_title(String discount_title) {
		this.discount_title = discount_title;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getUsetype() {
		return usetype;
	}

	public void setUsetype(String usetype) {
		this.usetype = usetype;
	}

	public String getOn() {
		return on;
	}

	public void setOn(String on) {
		this.on = on;
	}

}
