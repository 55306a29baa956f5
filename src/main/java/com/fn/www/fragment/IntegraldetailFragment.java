package com.fn.www.fragment;

/**
 * 积分明细
 */
public class IntegraldetailFragment {
}
