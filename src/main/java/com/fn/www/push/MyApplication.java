package com.fn.www.push;

import android.app.Application;
import android.content.Context;

/**
 * The application that the manifest names. It keeps its context for the helpers that have none of
 * their own (Token, Pid, AppNameUtis).
 */
public class MyApplication extends ExampleApplication {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
