/*
 * Checks the weighed-price and stock helpers against small goods parsed by Gson: calcAmount prices
 * grams at a per-kg or per-500 g rate, canAdd compares stock with cart contents plus the addition,
 * and isSoldOut compares stock with the cart.
 */
package com.lanvavia.uhmsco.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lanvavia.uhmsco.bean.GrouponGoodsBean.GrouponGoodsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The pricing and stock rules the shopping screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class WeightRulesTest {
    /**
     * Gson's lenient reading accepts the single-quoted, unquoted-key JSON used in these tests.
     */
    private static GrouponGoodsModel goods(String json) {
        return new Gson().fromJson(json, GrouponGoodsModel.class);
    }

    private static String amount(String grams, String price, String unit) {
        return WeightPriceUtils.calcAmount(grams, price, unit).toPlainString();
    }

    @Test
    public void weighedPriceIsPerKgOrPer500gTruncatedToCents() {
        assertEquals("6.00", amount("750", "8.00", "kg"));
        // 0.333 kg × 8.00 = 2.664, expected as 2.66; the unit is read without regard to case.
        assertEquals("2.66", amount("333", "8.00", "KG")); // 2.664
        // 1000 g is two 500 g units, so 2 × 2.49 = 4.98.
        assertEquals("4.98", amount("1000", "2.49", "500g")); // price and grams swapped would give 5.00
        // Unparseable grams with no unit give zero rather than an exception.
        assertEquals("0.00", amount("abc", "2.49", null));
    }

    @Test
    public void stockCountsPiecesOrGramsAlreadyInTheCart() {
        GrouponGoodsModel chips = goods("{id:'3', stock:5}");
        List<GrouponGoodsModel> cart = Collections.singletonList(goods("{id:'3', shuliang:3}"));
        // Stock 5 with 3 already in the cart leaves room for 2; 3 would make 6, and adding 0 is
        // refused.
        assertTrue(WeightStockUtils.canAdd(cart, chips, 2));
        assertFalse(WeightStockUtils.canAdd(cart, chips, 3));
        assertFalse(WeightStockUtils.canAdd(cart, chips, 0));

        GrouponGoodsModel apples = goods("{id:'6', stock:1000, online_type:'weight'}");
        GrouponGoodsModel line = goods("{id:'6', online_type:'weight', goods_weight:' 249.6 ', shuliang:1}");
        // Each padded '249.6' line is expected to count as 250 g, so 750 + 250 reaches the 1000 g
        // stock exactly and 251 exceeds it.
        assertTrue(WeightStockUtils.canAdd(Arrays.asList(line, line, line), apples, 250)); // 750 g reserved
        assertFalse(WeightStockUtils.canAdd(Arrays.asList(line, line, line), apples, 251));
        assertEquals(0, WeightStockUtils.parseWeightGrams("-5"));

        GrouponGoodsModel croissant = goods("{sn:'C014', stock:1}");
        // Goods with no id are matched by sn: one in the cart against stock 1 is sold out, while
        // an empty cart is not.
        assertTrue(WeightStockUtils.isSoldOut(Collections.singletonList(goods("{sn:'C014', shuliang:1}")), croissant));
        assertFalse(WeightStockUtils.isSoldOut(Collections.emptyList(), croissant));
    }
}
