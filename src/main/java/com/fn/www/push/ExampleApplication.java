/*
 * An Application subclass that logs a debug line under the JPush tag when it is created, then
 * continues normal startup.
 */
package com.fn.www.push;

import android.app.Application;
import android.util.Log;

public class ExampleApplication extends Application implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "JPush";

    @Override
    public void onCreate() {
        Log.d(TAG, "[ExampleApplication] onCreate");

        super.onCreate();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    }

}
