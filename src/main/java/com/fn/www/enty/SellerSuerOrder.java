package com.fn.www.enty;

public class SellerSuerOrder {
	private String shoppNmae;

	private String shoppPrice;

	private String shoppNum;

	/**
	 * @return the shoppNmae
	 */
	public String getShoppNmae() {
		return shoppNmae;
	}

	/**
	 * @param shoppNmae
	 *            the shoppNmae to set
	 */
	public void setShoppNmae(String shoppNmae) {
		this.shoppNmae = shoppNmae;
	}

	/**
	 * @return the shoppPrice
	 */
	public String getShoppPrice() {
		return shoppPrice;
	}

	/**
	 * @param shoppPrice
	 *            the shoppPrice to set
	 */
	public void setShoppPrice(String shoppPrice) {
		this.shoppPrice = shoppPrice;
	}

	/**
	 * @return the shoppNum
	 */
	public String getShoppNum() {
		return shoppNum;
	}

	/**
	 * @param shoppNum
	 *            the shoppNum to set
	 */
	public void setShoppNum(String shoppNum) {
		this.shoppNum = shoppNum;
	}

	/**
	 * The arguments come in the order name, count, price, which is not the order the fields are
	 * declared in. All three are Strings, so swapping count and price compiles and stores them
	 * silently swapped.
	 */
	public SellerSuerOrder(String shoppNmae, String shoppNum, String shoppPrice) {
		super();
		this.shoppNmae = shoppNmae;
		this.shoppPrice = shoppPrice;
		this.shoppNum = shoppNum;
	}

	
}
