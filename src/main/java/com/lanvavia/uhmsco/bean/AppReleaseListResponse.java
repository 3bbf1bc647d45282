/*
 * Response envelope: status code and message around Data, which names an app type and lists its
 * releases.
 */
package com.lanvavia.uhmsco.bean;

import java.util.List;

public class AppReleaseListResponse {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public String app_type;
        public List<AppReleaseBean> releases;
    }
}
