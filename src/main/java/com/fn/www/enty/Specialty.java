package com.fn.www.enty;

/**
 * Repeats many field names from SearchList but has no common supertype with it. Moving data
 * between the two has to be done field by field. All fields are public, so the setters are not the
 * only way in.
 */
public class Specialty {
    
	public String id;
	/**
	 * Prices are text, so comparing them as strings misorders them. For example, "9.90" sorts
	 * after "10.00". Parse the values before any arithmetic or sorting.
	 */
	public String goods_price;
	public String goods_cost_price;
	public String goods_img;
	public String goods_title;
	public String fcommission;
	public String fbili;
	public String zhe;
	public String goods_sales;
	public String jd_url;//		京东连接
	public String highcommission_wap_url;
	public String shop_type;
	public String open_iid;
	/**
	 * A string flag. An unset value is null rather than false, so compare it with the receiver on
	 * a literal to stay safe when it is null.
	 */
	public String is_mylike;
	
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

	/**
	 * @return the shop_type
	 */
	public String getShop_type() {
		return shop_type;
	}

	/**
	 * @param shop_type the shop_type to set
	 */
	public void setShop_type(String shop_type) {
		this.shop_type = shop_type;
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

}
