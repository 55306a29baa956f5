/*
 * Empty class that holds no state and defines no behaviour.
 */
package com.fn.www.enty;

/**
 * Only the implicit public no-argument constructor is available.
 */
public class SearchHot {
}
