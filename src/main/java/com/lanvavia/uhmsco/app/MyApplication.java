/*
 * Runs once per process before any screen starts, so UserUtils is ready when activities read it.
 */
package com.lanvavia.uhmsco.app;

import android.app.Application;

import com.lanvavia.uhmsco.utils.UserUtils;

/**
 * 应用入口：启动时从本地存储载入用户、店铺与设置。
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        UserUtils.getInstance().init(this);
    }
}
