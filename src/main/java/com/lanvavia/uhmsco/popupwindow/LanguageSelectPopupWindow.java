/*
 * Shows a centered XPopup dialog for switching between Chinese and English. onCreate marks the
 * current language taken from UserUtils. Each row's click goes through selectLanguage. A changed
 * choice is persisted with LocaleContextUtils, the marks are updated, and the dialog dismisses and
 * notifies the listener.
 */
package com.lanvavia.uhmsco.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.utils.LocaleContextUtils;
import com.lanvavia.uhmsco.utils.UserUtils;

public class LanguageSelectPopupWindow extends CenterPopupView {

    public interface OnLanguageSelectedListener {
        void onSelected();
    }

    private final OnLanguageSelectedListener listener;

    public LanguageSelectPopupWindow(Context context, OnLanguageSelectedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popupwindow_language_select;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Matches "zh" case-insensitively; any other stored value, including null, is shown as
        // English.
        boolean isZh = "zh".equalsIgnoreCase(UserUtils.getInstance().getLanguage());

        LinearLayout zhItem = findViewById(R.id.language_zh_item);
        LinearLayout enItem = findViewById(R.id.language_en_item);
        TextView checkZh = findViewById(R.id.iv_check_zh);
        TextView checkEn = findViewById(R.id.iv_check_en);
        updateSelection(zhItem, enItem, checkZh, checkEn, isZh);

        zhItem.setOnClickListener(v -> selectLanguage("zh", zhItem, enItem, checkZh, checkEn, true));
        enItem.setOnClickListener(v -> selectLanguage("en", zhItem, enItem, checkZh, checkEn, false));
    }

    private void selectLanguage(String lang, LinearLayout zhItem, LinearLayout enItem, TextView checkZh, TextView checkEn, boolean zhSelected) {
        // Choosing the language already active only closes the dialog, so the listener fires only
        // on an actual change.
        if (lang.equalsIgnoreCase(UserUtils.getInstance().getLanguage())) {
            dismiss();
            return;
        }
        LocaleContextUtils.persistLanguage(getContext(), lang);
        updateSelection(zhItem, enItem, checkZh, checkEn, zhSelected);
        dismiss();
        if (listener != null) {
            listener.onSelected();
        }
    }

    /**
     * Keeps the two rows mutually exclusive: exactly one row is selected and one check mark is
     * visible.
     */
    private void updateSelection(LinearLayout zhItem, LinearLayout enItem, TextView checkZh, TextView checkEn, boolean zhSelected) {
        zhItem.setSelected(zhSelected);
        enItem.setSelected(!zhSelected);
        checkZh.setVisibility(zhSelected ? View.VISIBLE : View.GONE);
        checkEn.setVisibility(zhSelected ? View.GONE : View.VISIBLE);
    }
}
