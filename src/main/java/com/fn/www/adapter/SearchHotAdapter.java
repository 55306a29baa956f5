/*
 * Declares an empty public class with no fields or methods.
 */
package com.fn.www.adapter;

public class SearchHotAdapter {

}
