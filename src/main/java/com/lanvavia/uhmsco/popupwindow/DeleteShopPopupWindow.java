package com.lanvavia.uhmsco.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lanvavia.uhmsco.R;

/**
 * Centered notice or confirmation over popupwindow_delete_shop, shown by the caller with show()
 * above any popup already open. Without a text the layout's own text (the delete-item question)
 * stays. onlyConfirm hides the cancel button, leaving confirm and the close icon. Confirm closes
 * the popup and then calls the listener, if any; cancel and close only close it.
 */
public class DeleteShopPopupWindow extends CenterPopupView {

    private final String hint;
    private final boolean onlyConfirm;
    private final PopupWindowOnClickListener.DeleteShopOnClickListener listener;

    public DeleteShopPopupWindow(Context context, String hint, boolean onlyConfirm) {
        this(context, hint, onlyConfirm, null);
    }

    public DeleteShopPopupWindow(Activity context, PopupWindowOnClickListener.DeleteShopOnClickListener listener) {
        this(context, null, false, listener);
    }

    public DeleteShopPopupWindow(Activity context, boolean onlyConfirm, String hint,
                                 PopupWindowOnClickListener.DeleteShopOnClickListener listener) {
        this(context, hint, onlyConfirm, listener);
    }

    public DeleteShopPopupWindow(Activity context, String hint, boolean onlyConfirm,
                                 PopupWindowOnClickListener.DeleteShopOnClickListener listener) {
        this((Context) context, hint, onlyConfirm, listener);
    }

    private DeleteShopPopupWindow(Context context, String hint, boolean onlyConfirm,
                                  PopupWindowOnClickListener.DeleteShopOnClickListener listener) {
        super(context);
        this.hint = hint;
        this.onlyConfirm = onlyConfirm;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popupwindow_delete_shop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (hint != null) {
            TextView hintTv = findViewById(R.id.hint_tv);
            hintTv.setText(hint);
        }
        View cancel = findViewById(R.id.btn_quxiao);
        cancel.setVisibility(onlyConfirm ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> dismiss());
        findViewById(R.id.guanbi_btn).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_queren).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick("");
            }
        });
    }
}
