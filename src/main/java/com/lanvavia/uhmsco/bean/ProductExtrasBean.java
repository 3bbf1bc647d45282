/*
 * Serializable holders for product option groups, their items, add-ons and chosen options, with
 * every price kept as a string.
 */
package com.lanvavia.uhmsco.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductExtrasBean implements Serializable {

    public static class SelectedOption implements Serializable {
        public String group;

        public String name;
        /**
         * Starts as "0" rather than null, so an unset price still reads as zero.
         */
        public String price = "0";
    }

    public static class Addon implements Serializable {
        public String name;
        public String price = "0";
        public boolean selected;
    }

    public static class OptionItem implements Serializable {
        public String name;

        public String price = "0";
    }

    public static class OptionGroup implements Serializable {
        public String name;

        /**
         * Starts empty, so a group without options gives an empty list, never null.
         */
        public List<OptionItem> options = new ArrayList<>();
        public boolean multi;
        public boolean required = true;
    }
}
