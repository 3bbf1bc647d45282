/*
 * Binds cart rows for selected goods: title, price text, spec summary, line total and image. Goods
 * with online type "weight" show their weight in the price text and get a delete button. Other
 * goods get quantity controls with a press animation instead. Catering mode, set through
 * setCateringMode, shows a remark button on goods that are not sold by weight. Taps on plus,
 * minus, delete and remark reach the adapter's child-click listener.
 */
package com.lanvavia.uhmsco.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.bean.GrouponGoodsBean;
import com.lanvavia.uhmsco.utils.CurrencyUtils;
import com.lanvavia.uhmsco.utils.GlideUtils;
import com.lanvavia.uhmsco.utils.ProductExtrasHelper;

public class SelectedShopAdapter extends BaseQuickAdapter<GrouponGoodsBean.GrouponGoodsModel, BaseViewHolder> {

    private final Context context;
    /**
     * Defaults to false, so remark buttons stay hidden until catering mode is enabled.
     */
    private boolean cateringMode;

    public SelectedShopAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    public void setCateringMode(boolean cateringMode) {
        this.cateringMode = cateringMode;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GrouponGoodsBean.GrouponGoodsModel item) {
        helper.setText(R.id.shop_name, item.getTitle());
        // An empty discount or "100" shows the plain price. Discount "85" gives the formatted
        // price followed by "   折扣:85%".
        String shop_price = TextUtils.isEmpty(item.getDiscount()) || item.getDiscount().equals("100") ? CurrencyUtils.format(
                item.getPrice()) : CurrencyUtils.format(item.getPrice()) + "   折扣:" + item.getDiscount() + "%";
        String specSummary = ProductExtrasHelper.buildCartSummary(item);
        TextView specView = helper.getView(R.id.shop_spec);
        // The spec line is hidden when the summary is empty, so no blank line appears.
        if (!TextUtils.isEmpty(specSummary)) {
            specView.setVisibility(View.VISIBLE);
            specView.setText(specSummary);
        } else {
            specView.setVisibility(View.GONE);
        }
        TextView remarkButton = helper.getView(R.id.shop_remark_btn);
        // The remark button needs both conditions: catering mode is on and the item is not sold by
        // weight.
        if (cateringMode && !"weight".equals(item.getOnline_type())) {
            remarkButton.setVisibility(View.VISIBLE);
        } else {
            remarkButton.setVisibility(View.GONE);
        }
        helper.setText(R.id.heji_tv, CurrencyUtils.format(item.getHeji()));
        GlideUtils.GlideUrl(context, item.getImage(), helper.getView(R.id.shop_image));
        // setGone(id, true) shows a view and false removes it. Counted goods show the quantity
        // block and hide delete, and weighed goods do the reverse.
        if (!item.getOnline_type().equals("weight")) {
            helper.setGone(R.id.shuliang_view, true);
            helper.setGone(R.id.shop_shanchu, false);
            helper.setText(R.id.shop_num, "" + item.getShuliang());
            bindPressFeedback(helper.getView(R.id.shop_jia));
            bindPressFeedback(helper.getView(R.id.shop_jian));
        } else {
            helper.setGone(R.id.shuliang_view, false);
            helper.setGone(R.id.shop_shanchu, true);
            // Weighed goods append grams, so a price with weight 350 gets "   重量:350g" after it.
            shop_price = shop_price + "   重量:" + item.getGoods_weight() + "g";
        }
        helper.setText(R.id.shop_price, shop_price);

        // All four ids are registered on every row, and hidden ones simply receive no taps.
        helper.addOnClickListener(R.id.shop_jia);
        helper.addOnClickListener(R.id.shop_jian);
        helper.addOnClickListener(R.id.shop_shanchu);
        helper.addOnClickListener(R.id.shop_remark_btn);
    }

    private void bindPressFeedback(View view) {
        // Scales the control to 94% on press over 80 ms and back over 120 ms on release or cancel.
        // Returning false keeps the click working.
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate().scaleX(0.94f).scaleY(0.94f).setDuration(80).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(120).start();
                    break;
                default:
                    break;
            }
            return false;
        });
    }
}
