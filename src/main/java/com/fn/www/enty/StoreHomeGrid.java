package com.fn.www.enty;

/**
 * The fields are public and have no checks, so any of them can be null when the source leaves them
 * out. Every numeric-looking field is text and must be parsed before use.
 */
public class StoreHomeGrid {

	public String id;
	public String goods_img;
	public String fnuo_id;
	public String goods_title;
	/**
	 * Both prices are strings. Comparing them as text misorders values like "9.90" and "10.00".
	 * Parse them first; parsing throws on null or empty text.
	 */
	public String goods_price;
	public String goods_cost_price;
	public String goods_type;
	public String commission;
	public String postage;
	/**
	 * The field name starts with a capital, but the accessors are getCashonDelivery and
	 * setCashonDelivery, which JavaBeans maps to the property "cashonDelivery". Mapping by field
	 * name uses "CashonDelivery", while mapping through the accessors uses the lowercase form.
	 */
	public String CashonDelivery;
	public String fcommission;
	public String fbili;
	public String zhe;
			
	public String fcommissionshow;		//分享推荐收益
	
	public String detailurl;			//商品连接
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the fnuo_id
	 */
	public String getFnuo_id() {
		return fnuo_id;
	}

	/**
	 * @param fnuo_id
	 *            the fnuo_id to set
	 */
	public void setFnuo_id(String fnuo_id) {
		this.fnuo_id = fnuo_id;
	}

	/**
	 * @return the goods_title
	 */
	public String getGoods_title() {
		return goods_title;
	}

	/**
	 * @param goods_title
	 *            the goods_title to set
	 */
	public void setGoods_title(String goods_title) {
		this.goods_title = goods_title;
	}

	/**
	 * @return the goods_price
	 */
	public String getGoods_price() {
		return goods_price;
	}

	/**
	 * @param goods_price
	 *            the goods_price to set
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
	 * @param goods_cost_price
	 *            the goods_cost_price to set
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
	 * @param goods_img
	 *            the goods_img to set
	 */
	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	/**
	 * @return the commission
	 */
	public String getCommission() {
		return commission;
	}

	/**
	 * @param commission
	 *            the commission to set
	 */
	public void setCommission(String commission) {
		this.commission = commission;
	}

	/**
	 * @return the postage
	 */
	public String getPostage() {
		return postage;
	}

	/**
	 * @param postage
	 *            the postage to set
	 */
	public void setPostage(String postage) {
		this.postage = postage;
	}

	/**
	 * @return the cashonDelivery
	 */
	public String getCashonDelivery() {
		return CashonDelivery;
	}

	/**
	 * @param cashonDelivery
	 *            the cashonDelivery to set
	 */
	public void setCashonDelivery(String cashonDelivery) {
		// No "this." is needed here because the parameter differs from the field only in the case
		// of its first letter. If the parameter is renamed to match the field exactly, this line
		// would assign the parameter to itself.
		CashonDelivery = cashonDelivery;
	}

	/**
	 * @return the goods_type
	 */
	public String getGoods_type() {
		return goods_type;
	}

	/**
	 * @param goods_type
	 *            the goods_type to set
	 */
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	/**
	 * @return the fcommission
	 */
	public String getFcommission() {
		return fcommission;
	}

	/**
	 * @param fcommission
	 *            the fcommission to set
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
	 * @param fbili
	 *            the fbili to set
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
	 * @param zhe
	 *            the zhe to set
	 */
	public void setZhe(String zhe) {
		this.zhe = zhe;
	}

	/**
	 * @return the fcommissionshow
	 */
	public String getFcommissionshow() {
		return fcommissionshow;
	}

	/**
	 * @param fcommissionshow the fcommissionshow to set
	 */
	public void setFcommissionshow(String fcommissionshow) {
		this.fcommissionshow = fcommissionshow;
	}

	/**
	 * @return the detailurl
	 */
	public String getDetailurl() {
		return detailurl;
	}

	/**
	 * @param detailurl the detailurl to set
	 */
	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}

}
