package com.fn.www.enty;

/**
 * Every field is public, so callers can read and write without the accessors, and the accessors
 * add no checks. Any field not assigned stays null.
 */
public class SearchList {

	public String jd_url;//		京东连接
	public String highcommission_wap_url;
	/**
	 * Held as text rather than boolean. A test must compare strings, and an unset value is null,
	 * not false.
	 */
	public String is_mylike;
	public String open_iid;
	public String goods_type;
	public String goods_img;
	/**
	 * Counts are kept as text. Summing or sorting them needs parsing first, and Integer.parseInt
	 * throws on null, empty or non-digit text.
	 */
	public String goods_sales;
	public String goods_price;
	/**
	 * Prices are strings, so ordering them as text goes wrong. For example, "9.90" sorts after
	 * "10.00" as text but is the smaller number. Parse the values before comparing them.
	 */
	public String goods_cost_price;
	public String id;
	public String goods_title;
	public String postage;
	public String shop_type;
	public String shop_id;
	public String zhe;
	public String fnuo_id;
	
	/**
	 * This second group of fields sits beside the goods fields in one flat class. A record filled
	 * only for one group leaves the other group's fields null.
	 */
	public String storename;
	public String commission;
	public String name;
	public String val;
	public String score;
	
	/**
	 * These are plain text as well. Any numeric use, such as ordering by distance, needs parsing,
	 * and it will fail on null or empty values.
	 */
	public String logo;
	public String product;
	public String address;
	public String distance;
	public String md_str;
	public String wm_str;
	public String fbili;
	public String fcommission;
	
	
	/**
	 * @return the jd_url
	 */
	public String getJd_url() {
		return jd_url;
	}

	/**
	 * @param jd_url the jd_url to set
	 */
	public void setJd_url(String jd_url) {
		this.jd_url = jd_url;
	}

	/**
	 * @return the highcommission_wap_url
	 */
	public String getHighcommission_wap_url() {
		return highcommission_wap_url;
	}

	/**
	 * @param highcommission_wap_url the highcommission_wap_url to set
	 */
	public void setHighcommission_wap_url(String highcommission_wap_url) {
		this.highcommission_wap_url = highcommission_wap_url;
	}

	/**
	 * @return the is_mylike
	 */
	public String getIs_mylike() {
		return is_mylike;
	}

	/**
	 * @param is_mylike the is_mylike to set
	 */
	public void setIs_mylike(String is_mylike) {
		this.is_mylike = is_mylike;
	}

	/**
	 * @return the goods_sales
	 */
	public String getGoods_sales() {
		return goods_sales;
	}

	/**
	 * @param goods_sales the goods_sales to set
	 */
	public void setGoods_sales(String goods_sales) {
		this.goods_sales = goods_sales;
	}

	

	/**
	 * @return the shop_type
	 */
	public String getShop_type() {
		return shop_type;
	}

	/**
	 * @return the goods_type
	 */
	public String getGoods_type() {
		return goods_type;
	}

	/**
	 * @param goods_type the goods_type to set
	 */
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	/**
	 * @return the shop_id
	 */
	public String getShop_id() {
		return shop_id;
	}

	/**
	 * @param shop_id the shop_id to set
	 */
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * @return the md_str
	 */
	public String getMd_str() {
		return md_str;
	}

	/**
	 * @param md_str the md_str to set
	 */
	public void setMd_str(String md_str) {
		this.md_str = md_str;
	}

	/**
	 * @return the wm_str
	 */
	public String getWm_str() {
		return wm_str;
	}

	/**
	 * @param wm_str the wm_str to set
	 */
	public void setWm_str(String wm_str) {
		this.wm_str = wm_str;
	}

	/**
	 * @param shop_type the shop_type to set
	 */
	public void setShop_type(String shop_type) {
		this.shop_type = shop_type;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the zhe
	 */
	public String getZhe() {
		return zhe;
	}

	/**
	 * @param zhe the zhe to set
	 */
	public void setZhe(String zhe) {
		this.zhe = zhe;
	}

	/**
	 * @return the fbili
	 */
	public String getFbili() {
		return fbili;
	}

	/**
	 * @param fbili the fbili to set
	 */
	public void setFbili(String fbili) {
		this.fbili = fbili;
	}

	/**
	 * @return the postage
	 */
	public String getPostage() {
		return postage;
	}

	/**
	 * @param postage the postage to set
	 */
	public void setPostage(String postage) {
		this.postage = postage;
	}

	/**
	 * @return the commission
	 */
	public String getCommission() {
		return commission;
	}

	/**
	 * @param commission the commission to set
	 */
	public void setCommission(String commission) {
		this.commission = commission;
	}

	/**
	 * @return the goods_img
	 */
	public String getGoods_img() {
		return goods_img;
	}

	/**
	 * @param goods_img the goods_img to set
	 */
	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	/**
	 * @return the goods_cost_price
	 */
	public String getGoods_cost_price() {
		return goods_cost_price;
	}

	/**
	 * @param goods_cost_price the goods_cost_price to set
	 */
	public void setGoods_cost_price(String goods_cost_price) {
		this.goods_cost_price = goods_cost_price;
	}

	/**
	 * @return the goods_price
	 */
	public String getGoods_price() {
		return goods_price;
	}

	/**
	 * @param goods_price the goods_price to set
	 */
	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	/**
	 * @return the goods_title
	 */
	public String getGoods_title() {
		return goods_title;
	}

	/**
	 * @param goods_title the goods_title to set
	 */
	public void setGoods_title(String goods_title) {
		this.goods_title = goods_title;
	}

	/**
	 * @return the fnuo_id
	 */
	public String getFnuo_id() {
		return fnuo_id;
	}

	/**
	 * @param fnuo_id the fnuo_id to set
	 */
	public void setFnuo_id(String fnuo_id) {
		this.fnuo_id = fnuo_id;
	}

	/**
	 * @return the fcommission
	 */
	public String getFcommission() {
		return fcommission;
	}

	/**
	 * @param fcommission the fcommission to set
	 */
	public void setFcommission(String fcommission) {
		this.fcommission = fcommission;
	}

	/**
	 * @return the open_iid
	 */
	public String getOpen_iid() {
		return open_iid;
	}

	/**
	 * @param open_iid the open_iid to set
	 */
	public void setOpen_iid(String open_iid) {
		this.open_iid = open_iid;
	}

}
