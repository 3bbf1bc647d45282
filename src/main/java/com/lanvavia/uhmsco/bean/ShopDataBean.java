package com.lanvavia.uhmsco.bean;

import java.util.List;

/**
 * Answer of shop/list; the first shop in data is the one the app works for.
 */
public class ShopDataBean {

    private int code;
    private String msg;
    private List<ShopData> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ShopData> getData() {
        return data;
    }

    public static class ShopData {

        /**
         * Sent as shop_id in the shop's requests.
         */
        private String shopuid;
        private String name;

        public String getShopuid() {
            return shopuid;
        }

        public String getName() {
            return name;
        }
    }
}
