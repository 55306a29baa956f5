/*
 * Stand-in for the ConvenientBanner library (see ConvenientBanner): a page was clicked.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
