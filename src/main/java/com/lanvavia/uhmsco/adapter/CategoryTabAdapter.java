/*
 * Renders category tabs and styles the row whose layout position equals selectedIndex as selected,
 * with its own background, higher elevation and white text. Every other row gets the normal style
 * with black text. setSelectedIndex redraws all rows, so the old and new selections both update.
 */
package com.lanvavia.uhmsco.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.bean.CategoryListBean;

public class CategoryTabAdapter extends BaseQuickAdapter<CategoryListBean.CategoryListModel, BaseViewHolder> {

    private final Context context;

    /**
     * Starts at 0, so the first tab is highlighted until changed. No range check is made.
     */
    private int selectedIndex;

    public CategoryTabAdapter(Context context) {
        super(R.layout.item_category_tab);
        this.selectedIndex = 0;
        this.context = context;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // A full refresh is needed because both the previously selected row and the newly selected
        // one must rebind.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryListBean.CategoryListModel item) {
        helper.setText(R.id.shop_type, item.getName());
        View view = helper.getView(R.id.item_shop_type_view);
        // The holder's layout position is compared directly: with selectedIndex 2, only the row at
        // position 2 takes the selected branch.
        int position = helper.getLayoutPosition();
        if (position == this.selectedIndex) {
            view.setBackgroundResource(R.drawable.bg_category_tab_selected);
            view.setElevation(6.0f);
            helper.setTextColor(R.id.shop_type, this.context.getColor(R.color.white));
        } else {
            view.setBackgroundResource(R.drawable.bg_category_tab_normal);
            view.setElevation(2.0f);
            helper.setTextColor(R.id.shop_type, this.context.getColor(R.color.black));
        }
        // The listener is set on every bind, replacing the previous one. It returns false so
        // clicks still reach the adapter.
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate().scaleX(0.96f).scaleY(0.96f).setDuration(80).start();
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
