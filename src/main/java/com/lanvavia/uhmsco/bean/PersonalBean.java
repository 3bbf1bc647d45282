/*
 * Serializable response holder: a status code, message and time string wrapping a list of DataBean
 * records, each with an integer id and several string fields. All state lives in private fields
 * reached through plain getters and setters, with no validation and no defaults beyond Java's zero
 * and null.
 */
package com.lanvavia.uhmsco.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalBean implements Serializable {

    private int code;
    private String msg;
    private String time;
    /**
     * Null until setData is called or the field is filled; getData returns this same list, so
     * changes made through it alter the bean.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Must itself be Serializable because the outer bean's list holds these objects; serializing a
     * PersonalBean would otherwise fail.
     */
    public static class DataBean implements Serializable {

        private int id;
        /**
         * Only id is numeric; the other identifiers, including basics_id and shop_id, are kept as
         * strings.
         */
        private String basics_id;
        private String staffavatar;
        private String name;
        private String genderdata;
        private String mobile;
        private String urgentmobile;
        private String shop_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBasics_id() {
            return basics_id;
        }

        public void setBasics_id(String basics_id) {
            this.basics_id = basics_id;
        }

        public String getStaffavatar() {
            return staffavatar;
        }

        public void setStaffavatar(String staffavatar) {
            this.staffavatar = staffavatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGenderdata() {
            return genderdata;
        }

        public void setGenderdata(String genderdata) {
            this.genderdata = genderdata;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUrgentmobile() {
            return urgentmobile;
        }

        public void setUrgentmobile(String urgentmobile) {
            this.urgentmobile = urgentmobile;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }
    }
}
