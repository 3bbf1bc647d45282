package com.lanvavia.uhmsco.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

public class Utilis {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * True for a tap within 500 ms after the last accepted one: the caller drops it. Only accepted
     * taps restart the window. A clock that has not moved on (or was reset, as between test runs)
     * does not count as a fast tap.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long since = now - lastClickTime;
        if (since > 0 && since < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * The installed versionName, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
