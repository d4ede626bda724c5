/*
 * Creates the single AppOpenManager when the app process starts, before any activity.
 */
package com.velreria.birthdaysongwithname;

import android.app.Application;

public class MyApplication extends Application {
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
