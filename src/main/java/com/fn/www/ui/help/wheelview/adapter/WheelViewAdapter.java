package com.fn.www.ui.help.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * @Description :Wheel view adapter interface.  滚轮视图适配器
 */
public interface WheelViewAdapter {

	/**
	 * 获取item数量
	 */
	int getItemsCount();

	/**
	 * 根据index获取item
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 获取空的item（默认有上下一个空的item）
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 *  注册DataSetObserver
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 取消注册DataSetObserver
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
