/*
 * Small stand-in for the Tencent map web-service search (com.tencent.lbssearch), which can't be had
 * here. It keeps only the members the app calls and answers from a small place list in code.
 */
package com.tencent.lbssearch.httpresponse;

/**
 * Common type of every search result handed to HttpResponseListener.onSuccess.
 */
public class BaseObject {
    /** 0 for a good answer. */
    public int status;
    public String message;
}
