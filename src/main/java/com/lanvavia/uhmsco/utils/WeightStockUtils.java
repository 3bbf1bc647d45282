/*
 * Checks whether a product can be added to a cart without exceeding its stock. Cart lines that
 * match the product by id, sn or goods_sn are summed, with weight-type lines counted in grams and
 * others by item count. canAdd compares that total plus the new quantity with the product's stock,
 * and isSoldOut is canAdd for one unit.
 */
package com.lanvavia.uhmsco.utils;

import android.text.TextUtils;

import com.lanvavia.uhmsco.bean.GrouponGoodsBean;

import java.util.List;

public final class WeightStockUtils {
    private WeightStockUtils() {
    }

    public static boolean isWeightType(String onlineType) {
        return "weight".equals(onlineType);
    }

    public static int parseWeightGrams(String weightGrams) {
        if (TextUtils.isEmpty(weightGrams)) {
            return 0;
        }
        try {
            // Fractional text is rounded to whole grams and negatives clamp to 0. For example, "
            // 249.6 " gives 250, "-5" gives 0 and "abc" gives 0.
            return Math.max(0, Math.round(Float.parseFloat(weightGrams.trim())));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The keys are tried in order: id, sn, then goods_sn. Each key counts only when a's value is
     * non-empty and equals b's, and one matching key is enough even if the others differ. Two
     * items with all three keys empty never match.
     */
    public static boolean sameProduct(GrouponGoodsBean.GrouponGoodsModel a,
                                      GrouponGoodsBean.GrouponGoodsModel b) {
        if (a == null || b == null) {
            return false;
        }
        String aId = a.getId();
        String bId = b.getId();
        if (!TextUtils.isEmpty(aId) && aId.equals(bId)) {
            return true;
        }
        if (!TextUtils.isEmpty(a.getSn()) && a.getSn().equals(b.getSn())) {
            return true;
        }
        return !TextUtils.isEmpty(a.getGoods_sn()) && a.getGoods_sn().equals(b.getGoods_sn());
    }

    public static int reservedInCart(List<GrouponGoodsBean.GrouponGoodsModel> cartList,
                                     GrouponGoodsBean.GrouponGoodsModel product) {
        if (cartList == null || product == null) {
            return 0;
        }
        int reserved = 0;
        for (GrouponGoodsBean.GrouponGoodsModel item : cartList) {
            if (!sameProduct(item, product)) {
                continue;
            }
            reserved += isWeightType(item.getOnline_type())
                    ? parseWeightGrams(item.getGoods_weight())
                    : Math.max(0, item.getShuliang());
        }
        return reserved;
    }

    public static boolean canAdd(List<GrouponGoodsBean.GrouponGoodsModel> cartList,
                                 GrouponGoodsBean.GrouponGoodsModel product,
                                 int quantityToAdd) {
        if (product == null || quantityToAdd <= 0) {
            return false;
        }
        // Example: with stock 10 and 7 already in the cart, adding 3 passes (10 >= 10) but adding
        // 4 fails.
        return product.getStock() >= reservedInCart(cartList, product) + quantityToAdd;
    }

    public static boolean isSoldOut(List<GrouponGoodsBean.GrouponGoodsModel> cartList,
                                    GrouponGoodsBean.GrouponGoodsModel product) {
        return !canAdd(cartList, product, 1);
    }
}
