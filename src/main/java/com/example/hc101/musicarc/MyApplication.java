package com.example.hc101.musicarc;

import android.app.Application;

/**
 * Holds the running application, so that fragments can read a context while they are constructed.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
