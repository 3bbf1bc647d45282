package com.lanvavia.uhmsco.utils;

import android.content.res.Resources;
import android.view.View;

public class SystemBarUtils {

    /**
     * Adds the status bar's height to the view's top padding, so a header drawn under the status
     * bar keeps its content below it.
     */
    public static void applyStatusBarTopInset(View view) {
        if (view == null) {
            return;
        }
        Resources res = view.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
