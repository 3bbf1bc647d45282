/*
 * Computes the server root and API prefix once, at class initialization: resolveBaseUrl takes the
 * shop.baseUrl system property if set and non-empty, else the production address, and a slash is
 * appended. isProbablyEmulator reports whether any known emulator marker appears in Build fields.
 */
package com.lanvavia.uhmsco.config;

import android.os.Build;

/**
 * 服务端接口地址配置：{@link #BASE_URL} 为根路径，{@link #API_PREFIX} = {@link #BASE_URL} + {@code api/}。
 */
public final class ApiConfig {

    /** 局域网地址（当前未参与拼接）。 */
    private static final String HOST_LAN = "192.168.110.3";
    private static final int PORT = 19090;

    /** 正式环境接口域名。 */
    private static final String PROD_BASE_URL = "https://api.shop.example";

    /**
     * 服务端根路径（含尾部斜杠）。
     */
    public static final String BASE_URL = resolveBaseUrl() + "/";

    /**
     * 业务接口前缀（含斜杠）。
     */
    public static final String API_PREFIX = BASE_URL + "api/";

    private ApiConfig() {
    }

    private static String resolveBaseUrl() {
        // A shop.baseUrl system property (e.g. a local server stand-in) replaces the production address.
        String url = System.getProperty("shop.baseUrl");
        if (url == null || url.isEmpty()) {
            return PROD_BASE_URL;
        }
        return url;
    }

    private static boolean isProbablyEmulator() {
        // Each Build value falls back to an empty string so the string tests below cannot throw on
        // null.
        String fp = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String md = Build.MODEL == null ? "" : Build.MODEL;
        String pr = Build.PRODUCT == null ? "" : Build.PRODUCT;
        String hw = Build.HARDWARE == null ? "" : Build.HARDWARE;
        return fp.startsWith("generic")
                || fp.contains("emulator")
                || fp.contains("sdk_gphone")
                || md.contains("Emulator")
                || md.contains("Android SDK built for")
                || pr.contains("sdk")
                || pr.contains("google_sdk")
                || pr.contains("sdk_gphone")
                || hw.contains("goldfish")
                || hw.contains("ranchu");
    }
}
