/*
 * Binds catalog goods rows: title, formatted price and an optional thumbnail. Each row is checked
 * against the cart list held here through WeightStockUtils. A sold-out row is dimmed, gets a badge
 * and loses its press animation. Call setCartItems before a redraw so that rows reflect the
 * current cart.
 */
package com.lanvavia.uhmsco.adapter;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.bean.GrouponGoodsBean;
import com.lanvavia.uhmsco.utils.CurrencyUtils;
import com.lanvavia.uhmsco.utils.WeightStockUtils;

import java.util.ArrayList;
import java.util.List;

public class CatalogGoodsAdapter extends BaseQuickAdapter<GrouponGoodsBean.GrouponGoodsModel, BaseViewHolder> {

    /**
     * Starts empty so convert can pass it to WeightStockUtils before any cart is set.
     */
    private List<GrouponGoodsBean.GrouponGoodsModel> cartItems = new ArrayList<>();

    public CatalogGoodsAdapter() {
        super(R.layout.item_catalog_goods);
    }

    public void setCartItems(List<GrouponGoodsBean.GrouponGoodsModel> cartItems) {
        // Null becomes an empty list, and a non-null list is stored as given. The list is only
        // read during binding, and this setter does not redraw.
        this.cartItems = cartItems == null ? new ArrayList<>() : cartItems;
    }

    @Override
    protected void convert(BaseViewHolder helper, GrouponGoodsBean.GrouponGoodsModel item) {
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.price, CurrencyUtils.format(item.getPrice()));
        ImageView image = helper.getView(R.id.image);
        // A null or empty image string hides the view instead of loading it, and GONE also frees
        // its space.
        if (TextUtils.isEmpty(item.getImage())) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            // Loads a 120x120 center-cropped RGB_565 bitmap, with the launcher icon shown while
            // loading and on error. RESOURCE caches the transformed result on disk.
            Glide.with(mContext).asBitmap().load(item.getImage())
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).override(120, 120).centerCrop()
                            .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(image);
        }
        boolean soldOut = WeightStockUtils.isSoldOut(cartItems, item);
        helper.setVisible(R.id.sold_out_badge, soldOut);
        // Full opacity is set explicitly because recycled views may still hold the 0.42 alpha from
        // a sold-out item.
        helper.getView(R.id.catalog_goods_content).setAlpha(soldOut ? 0.42f : 1f);
        // Passing false clears any listener left by a previous item bound to this recycled view.
        bindPressFeedback(helper.itemView, !soldOut);
    }

    private void bindPressFeedback(View view, boolean clickable) {
        view.setOnTouchListener(clickable ? (v, event) -> {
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
            // Returning false lets the touch continue to normal click handling, so the scale
            // animation is only visual.
            return false;
        } : null);
    }
}
