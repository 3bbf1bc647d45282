/*
 * The outer class only namespaces GrouponGoodsModel. Gson fills the model from server goods arrays
 * and from the cached JSON, matching fields by name, and the cart then changes it through its
 * setters. Cart fields keep their defaults until the app sets them. Extras arrive as lists and are
 * also kept as JSON strings in sibling fields, next to the customer's selections.
 */
package com.lanvavia.uhmsco.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Holder of the goods model read from Supermarket/getGrouponGoods1 and from the goods cache.
 */
public class GrouponGoodsBean {

    /**
     * One goods item. The fields down to is_zengsong come from the server; heji, shuliang and
     * goods_weight are the cart line's own values. The server sends the item's remark tags, option
     * groups and add-ons as arrays under tag_list, option_group_list and addon_list; the app keeps
     * them as JSON strings in tags, option_groups and addons (see
     * ProductExtrasHelper.persistExtrasFromApi), next to the customer's selections.
     */
    public static class GrouponGoodsModel implements Serializable {

        /**
         * id, ids and goods_id are three separate server fields with only getters; nothing in this
         * class relates them to each other.
         */
        private String id;
        private String ids;
        private String goods_id;
        /**
         * ggspid has a setter as well as a getter, so the app can set or replace it after parsing.
         */
        private String ggspid;
        private String title;
        private String price;
        private String image;
        /**
         * sn and barcode can be rewritten after parsing, unlike goods_sn, which has only a getter.
         */
        private String sn;
        private String goods_sn;
        private String barcode;
        /**
         * Comma-separated category ids.
         */
        private String category_ids;
        /**
         * "weight" for goods sold by weight.
         */
        private String online_type;
        /**
         * "kg" prices per kilogram; anything else per 500 g.
         */
        private String unit;
        /**
         * Pieces, or grams for goods sold by weight.
         */
        private int stock;
        /**
         * Percent of the price paid, e.g. "80"; empty means no discount.
         */
        private String discount;
        /**
         * BigDecimal keeps the discounted price exact. With discount "80" and price "10.00", 8.00
         * is paid, but nothing in this class computes that value, so it is only as right as
         * whoever sets it.
         */
        private BigDecimal discounted_price;
        /**
         * Gson fills this from the JSON key is_zengsong; the boolean getter for a field of that
         * name is isIs_zengsong.
         */
        private boolean is_zengsong;

        /**
         * Line total in the cart.
         */
        private BigDecimal heji = new BigDecimal("0.00");
        /**
         * shuliang starts at 0 and heji at 0.00, because Gson builds the object through its
         * no-argument constructor and the field initialisers run. JSON without these keys keeps
         * those defaults.
         */
        private int shuliang;
        /**
         * Grams of a weighed line; "0" for other goods.
         */
        private String goods_weight;

        /**
         * The three list fields carry the server's names so that Gson fills them. getTagsFromApi
         * and its two siblings are their only readers, and there are no setters.
         */
        private List<String> tag_list;
        private List<ProductExtrasBean.OptionGroup> option_group_list;
        private List<ProductExtrasBean.Addon> addon_list;

        /**
         * JSON-string forms of the lists above; tags has a setter but no getter.
         */
        private String tags;
        private String option_groups;
        private String addons;
        /**
         * These three fields hold the customer's choices as JSON text, next to the available
         * choices in option_groups and addons.
         */
        private String selected_options_json;
        private String selected_addons_json;
        private String selected_remark_tags_json;
        private String custom_remark;
        /**
         * option_signature is stored as given; nothing in this class derives it from the
         * selections.
         */
        private String option_signature;
        /**
         * A field of the same name appears in CheckoutBean.GoodsJsonBean.
         */
        private String goods_sku_text;

        public String getId() {
            return id;
        }

        public String getIds() {
            return ids;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGgspid() {
            return ggspid;
        }

        public void setGgspid(String ggspid) {
            this.ggspid = ggspid;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getImage() {
            return image;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getGoods_sn() {
            return goods_sn;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getCategory_ids() {
            return category_ids;
        }

        public String getOnline_type() {
            return online_type;
        }

        /**
         * Any value other than "kg", null included, means the price is per 500 g: a price of 12.00
         * is then 24.00 per kilogram.
         */
        public String getUnit() {
            return unit;
        }

        /**
         * For goods sold by weight this is grams, so 2500 is 2.5 kg; for other goods it counts
         * pieces.
         */
        public int getStock() {
            return stock;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public BigDecimal getDiscounted_price() {
            return discounted_price;
        }

        public void setDiscounted_price(BigDecimal discounted_price) {
            this.discounted_price = discounted_price;
        }

        public boolean isIs_zengsong() {
            return is_zengsong;
        }

        /**
         * The stored object is returned as is; BigDecimal is immutable, so a new total is stored
         * with setHeji rather than by changing this one.
         */
        public BigDecimal getHeji() {
            return heji;
        }

        public void setHeji(BigDecimal heji) {
            this.heji = heji;
        }

        public int getShuliang() {
            return shuliang;
        }

        public void setShuliang(int shuliang) {
            this.shuliang = shuliang;
        }

        public String getGoods_weight() {
            return goods_weight;
        }

        /**
         * For example "350" for a 350 g weighed line.
         */
        public void setGoods_weight(String goods_weight) {
            this.goods_weight = goods_weight;
        }

        public List<String> getTagsFromApi() {
            return tag_list;
        }

        public List<ProductExtrasBean.OptionGroup> getOptionGroupsFromApi() {
            return option_group_list;
        }

        public List<ProductExtrasBean.Addon> getAddonsFromApi() {
            return addon_list;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getOption_groups() {
            return option_groups;
        }

        public void setOption_groups(String option_groups) {
            this.option_groups = option_groups;
        }

        public String getAddons() {
            return addons;
        }

        public void setAddons(String addons) {
            this.addons = addons;
        }

        public String getSelected_options_json() {
            return selected_options_json;
        }

        public void setSelected_options_json(String selected_options_json) {
            this.selected_options_json = selected_options_json;
        }

        public String getSelected_addons_json() {
            return selected_addons_json;
        }

        public void setSelected_addons_json(String selected_addons_json) {
            this.selected_addons_json = selected_addons_json;
        }

        public String getSelected_remark_tags_json() {
            return selected_remark_tags_json;
        }

        public void setSelected_remark_tags_json(String selected_remark_tags_json) {
            this.selected_remark_tags_json = selected_remark_tags_json;
        }

        public String getCustom_remark() {
            return custom_remark;
        }

        public void setCustom_remark(String custom_remark) {
            this.custom_remark = custom_remark;
        }

        public String getOption_signature() {
            return option_signature;
        }

        public void setOption_signature(String option_signature) {
            this.option_signature = option_signature;
        }

        public String getGoods_sku_text() {
            return goods_sku_text;
        }

        public void setGoods_sku_text(String goods_sku_text) {
            this.goods_sku_text = goods_sku_text;
        }
    }
}
