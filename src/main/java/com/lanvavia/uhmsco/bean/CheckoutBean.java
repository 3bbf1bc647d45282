/*
 * Screens fill the order through setters; most fields have no getter, and their values leave the
 * object only through serialization. Because the bean is Serializable, its nested line class
 * included, it moves between activities whole through getSerializableExtra. Gson names each JSON
 * key after its field, so renaming a field changes the key the server receives.
 */
package com.lanvavia.uhmsco.bean;

import java.io.Serializable;

/**
 * The order being paid. Built on the shopping screen, handed to the payment screens as an Intent
 * extra, and posted as JSON (its Gson form) to Supermarket/addOrderzh. Amounts are decimal strings;
 * goodsjson holds the lines as a JSON array of GoodsJsonBean.
 */
public class CheckoutBean implements Serializable {

    /**
     * allNum and type are ints, so Gson always writes them, with 0 when they were never set.
     * String fields left null are omitted under Gson's default settings.
     */
    private int allNum;
    private String user_id;
    private String shop_id;
    private String machineNumber;
    /**
     * The lines are held as JSON array text, not a list, so the bean stays flat both as an Intent
     * extra and when posted. Reading the lines needs a second parse into GoodsJsonBean items.
     */
    private String goodsjson;
    /**
     * ScanPayActivity puts total_amount and pay_fee straight into text views, so they must already
     * be formatted decimal strings such as "12.50".
     */
    private String total_amount;
    private String goods_original_amount;
    /**
     * discount_fee and coupon_fee may be empty or null; ScanPayActivity shows "0.00" for either in
     * that case.
     */
    private String discount_fee;
    private String coupon_fee;
    private String total_fee;
    private String pay_fee;
    /**
     * The scan-pay screen compares this with "alipay" to choose its title, and any other value,
     * null included, shows the WeChat title. The same value is passed on as the payType extra.
     */
    private String pay_type;
    private String cash_price;
    private String cash_change;
    private int type;
    private String xf_type;
    private int order_status;
    private String member_name;
    private String member_phone;
    /**
     * The scan-pay screen sends the scanned code to SelectShopActivity as its own authCode extra,
     * not through this field.
     */
    private String authCode;
    private String outTradeNo;
    private String transaction_id;
    private String order_sn;
    private String nets_json;

    /**
     * Setters store values as given; nothing here checks that the amount strings parse as numbers
     * or that they add up.
     */
    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setMachineNumber(String machineNumber) {
        this.machineNumber = machineNumber;
    }

    public String getGoodsjson() {
        return goodsjson;
    }

    public void setGoodsjson(String goodsjson) {
        this.goodsjson = goodsjson;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setGoods_original_amount(String goods_original_amount) {
        this.goods_original_amount = goods_original_amount;
    }

    public String getDiscount_fee() {
        return discount_fee;
    }

    public void setDiscount_fee(String discount_fee) {
        this.discount_fee = discount_fee;
    }

    public String getCoupon_fee() {
        return coupon_fee;
    }

    public void setCoupon_fee(String coupon_fee) {
        this.coupon_fee = coupon_fee;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getPay_fee() {
        return pay_fee;
    }

    public void setPay_fee(String pay_fee) {
        this.pay_fee = pay_fee;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setCash_price(String cash_price) {
        this.cash_price = cash_price;
    }

    public void setCash_change(String cash_change) {
        this.cash_change = cash_change;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setXf_type(String xf_type) {
        this.xf_type = xf_type;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setMember_phone(String member_phone) {
        this.member_phone = member_phone;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setNets_json(String nets_json) {
        this.nets_json = nets_json;
    }

    /**
     * One cart line as sent in goodsjson.
     */
    public static class GoodsJsonBean implements Serializable {

        /**
         * Every field is a String except goods_num, so prices keep the exact decimal text they
         * were set with.
         */
        private String goods_id;
        private String goods_sku_price_id;
        private String title;
        private String goods_sn;
        private String sn;
        private String goods_price;
        /**
         * goods_num is an int and is written as 0 when never set.
         */
        private int goods_num;
        /**
         * In GrouponGoodsModel the field of this name holds grams for a weighed line and "0"
         * otherwise, e.g. "350" for 350 g.
         */
        private String goods_weight;
        /**
         * In GrouponGoodsModel, "weight" in this field marks goods sold by weight.
         */
        private String online_type;
        /**
         * discount, discounted_price and pay_price are strings here, while GrouponGoodsModel keeps
         * discounted_price as a BigDecimal, so a value copied across has to be turned into text.
         */
        private String discount;
        private String discounted_price;
        private String pay_price;
        private String goods_sku_text;

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_sku_price_id(String goods_sku_price_id) {
            this.goods_sku_price_id = goods_sku_price_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setGoods_sn(String goods_sn) {
            this.goods_sn = goods_sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public int getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(int goods_num) {
            this.goods_num = goods_num;
        }

        public String getGoods_weight() {
            return goods_weight;
        }

        public void setGoods_weight(String goods_weight) {
            this.goods_weight = goods_weight;
        }

        public String getOnline_type() {
            return online_type;
        }

        public void setOnline_type(String online_type) {
            this.online_type = online_type;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setDiscounted_price(String discounted_price) {
            this.discounted_price = discounted_price;
        }

        public String getPay_price() {
            return pay_price;
        }

        public void setPay_price(String pay_price) {
            this.pay_price = pay_price;
        }

        public void setGoods_sku_text(String goods_sku_text) {
            this.goods_sku_text = goods_sku_text;
        }
    }
}
