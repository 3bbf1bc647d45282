package com.lanvavia.uhmsco.bean;

import java.util.ArrayList;

/**
 * Answer of Supermarket/getGrouponCategory; also the form the category cache is saved in.
 */
public class CategoryListBean {

    private int code;
    private ArrayList<CategoryListModel> data;

    public int getCode() {
        return code;
    }

    public ArrayList<CategoryListModel> getData() {
        return data;
    }

    public void setData(ArrayList<CategoryListModel> data) {
        this.data = data;
    }

    /**
     * id is matched against the goods' comma-separated category_ids; an empty id is "all".
     */
    public static class CategoryListModel {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
