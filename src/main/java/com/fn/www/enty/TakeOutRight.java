package com.fn.www.enty;

/**
 * All fields are public text with no checks. Unset fields stay null, and the cart fields below are
 * separate from the goods fields.
 */
public class TakeOutRight {

	public String id;
	public String goods_title;
	public String goods_price;
	public String goods_sales;
	public String fcommission;
	public String goods_type;
	public String shoppingcart_id;
	/**
	 * The quantity is held as text. Changing it means calling Integer.parseInt and then
	 * String.valueOf, and the parse throws on null, empty or non-digit values.
	 */
	public String shoppingcart_num;

	public String goods_img;

	/**
	 * @return the shoppingcart_id
	 */
	public String getShoppingcart_id() {
		return shoppingcart_id;
	}

	/**
	 * @param shoppingcart_id
	 *            the shoppingcart_id to set
	 */
	public void setShoppingcart_id(String shoppingcart_id) {
		this.shoppingcart_id = shoppingcart_id;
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
	 * @return the goods_sales
	 */
	public String getGoods_sales() {
		return goods_sales;
	}

	/**
	 * @param goods_sales
	 *            the goods_sales to set
	 */
	public void setGoods_sales(String goods_sales) {
		this.goods_sales = goods_sales;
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
	 * @return the shoppingcart_num
	 */
	public String getShoppingcart_num() {
		return shoppingcart_num;
	}

	/**
	 * @param shoppingcart_num
	 *            the shoppingcart_num to set
	 */
	public void setShoppingcart_num(String shoppingcart_num) {
		this.shoppingcart_num = shoppingcart_num;
	}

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

}
