/*
 * Shows the given group-buy goods in a full-screen, dimmed PopupWindow with a list. In that list,
 * the shop_jian and shop_jia buttons change a row's shuliang and heji in place. Submit passes only
 * rows whose shuliang is above zero to the listener. The changes are made on the model objects the
 * caller passed in, so they remain even if the popup is closed without submitting.
 */
package com.lanvavia.uhmsco.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.adapter.SelectedShopAdapter;
import com.lanvavia.uhmsco.bean.GrouponGoodsBean;
import com.lanvavia.uhmsco.databinding.PopupwindowAddGouwudaiBinding;
import com.lanvavia.uhmsco.utils.Utilis;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.stream.Collectors;

public class AddGouwudaiPopupWindow {
    private Activity context;
    ArrayList<GrouponGoodsBean.GrouponGoodsModel> grouponGoodsModelArrayList;
    private SelectedShopAdapter selectedShopAdapter;
    private PopupwindowAddGouwudaiBinding binding;
    private PopupWindowOnClickListener.AddGouwudaiOnClickListener listener;
    private PopupWindow popupWindow;

    public AddGouwudaiPopupWindow(Activity context, ArrayList<GrouponGoodsBean.GrouponGoodsModel> grouponGoodsModelArrayList, PopupWindowOnClickListener.AddGouwudaiOnClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.grouponGoodsModelArrayList = grouponGoodsModelArrayList;
        initPopup();
    }

    private void initPopup() {
        binding = PopupwindowAddGouwudaiBinding.inflate(LayoutInflater.from(context), null, false);
        // Full-size and focusable, so the popup covers the window and takes input ahead of the
        // activity.
        popupWindow = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        binding.getRoot().setBackgroundColor(context.getColor(R.color.black60));
        popupWindow.setOutsideTouchable(true);

        binding.guanbiBtn.setOnClickListener(v -> popupWindow.dismiss());

        binding.btnQuxiao.setOnClickListener(v -> popupWindow.dismiss());

        binding.submitBtn.setOnClickListener(v -> {
            //防止快速点击
            if (Utilis.isFastClick()) return;
            // If every row is at zero, the listener is not called, but the popup still closes.
            ArrayList<GrouponGoodsBean.GrouponGoodsModel> jiesuanItem = selectedShopAdapter.getData().stream().filter(goods -> goods.getShuliang()>0).collect(Collectors.toCollection(ArrayList::new));
            if (!jiesuanItem.isEmpty()) {
                listener.onClick(jiesuanItem);
            }
            popupWindow.dismiss();
        });

        binding.gouwudaiRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        selectedShopAdapter = new SelectedShopAdapter(context, R.layout.item_selected_shop);
        binding.gouwudaiRv.setAdapter(selectedShopAdapter);
        selectedShopAdapter.setNewData(grouponGoodsModelArrayList);
        // The row model is changed directly, then only that row is redrawn.
        selectedShopAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                GrouponGoodsBean.GrouponGoodsModel model = selectedShopAdapter.getData().get(position);
                if (id == R.id.shop_jian) {
                    // Stops at zero, so shuliang never goes negative; shop_jia has no upper limit.
                    if (model.getShuliang() <= 0) return;
                    model.setShuliang(model.getShuliang() - 1);
                    BigDecimal price = new BigDecimal(model.getPrice());
                    // heji moves by one unit price and is cut to two decimals. Example: price 3.5,
                    // heji 7.00, shuliang 2 → shuliang 1, heji 3.50. RoundingMode.DOWN truncates,
                    // so 3.456 becomes 3.45.
                    model.setHeji(model.getHeji().subtract(price).setScale(2, RoundingMode.DOWN));
                } else if (id == R.id.shop_jia) {
                    model.setShuliang(model.getShuliang() + 1);
                    BigDecimal price = new BigDecimal(model.getPrice());
                    model.setHeji(model.getHeji().add(price).setScale(2, RoundingMode.DOWN));
                }
                selectedShopAdapter.notifyItemChanged(position);
            }
        });

    }

    public void show() {
        // Anchored to the decor view at 0,0 so the popup covers the whole activity window.
        View parent = context.getWindow().getDecorView();
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }
}
