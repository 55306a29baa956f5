package com.fn.www.enty;

import android.widget.ImageView;

/**
 * Holds a live ImageView. Through that view it also holds the view's Context, which stays
 * reachable for as long as this object is.
 */
public class SellerGridHeadRight {

	public ImageView headimage;

	/**
	 * @return the headimage
	 */
	public ImageView getHeadimage() {
		return headimage;
	}

	/**
	 * @param headimage
	 *            the headimage to set
	 */
	public void setHeadimage(ImageView headimage) {
		this.headimage = headimage;
	}
}
