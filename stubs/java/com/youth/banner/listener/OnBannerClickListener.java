/*
 * Stand-in for the youth Banner library (com.youth.banner), which no registry serves: a small
 * replacement with only the members this app calls. See com.youth.banner.Banner.
 */
package com.youth.banner.listener;

/**
 * Told which page of a Banner was tapped. As in the library's old listener, the position counts
 * from 1: the first image is 1.
 */
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
