/*
 * Small stand-in for the Tencent map web-service search (com.tencent.lbssearch), which can't be had
 * here. It keeps only the members the app calls and answers from a small place list in code.
 */
package com.tencent.lbssearch.object.param;

/**
 * Coordinate systems a query can be given in.
 */
public enum CoordTypeEnum {
    GPS, SOGOU, BAIDU, MAPBAR, DEFAULT, SOGOUMERCATOR
}
