/*
 * Small stand-in for the Tencent map web-service search (com.tencent.lbssearch), which can't be had
 * here. It keeps only the members the app calls and answers from a small place list in code.
 */
package com.tencent.lbssearch.httpresponse;

/**
 * Receives the answer to one search, on the main thread.
 */
public interface HttpResponseListener {

    void onSuccess(int statusCode, BaseObject object);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}
