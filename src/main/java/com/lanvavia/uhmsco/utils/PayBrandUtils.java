/*
 * Colours and decorates payment-method tiles by brand. styleFor normalises a method name and maps
 * it to a BrandStyle of ARGB colours, applyTileStyle paints a rounded background and label from it
 * and then calls updateSelectedBadge. createSelectedBadge builds the hidden badge that
 * updateSelectedBadge later finds by its tag or id, so a tile needs that badge attached for the
 * selection mark to show.
 */
package com.lanvavia.uhmsco.utils;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavia.uhmsco.R;

import java.util.Locale;

public final class PayBrandUtils {

    private PayBrandUtils() {
    }

    /**
     * Holds ARGB colours for one brand: idle fill, idle text and border for unselected tiles, plus
     * fill and text for the selected state.
     */
    public static final class BrandStyle {
        public final int idleBg;
        public final int idleText;
        public final int borderColor;
        public final int selectedBg;
        public final int selectedText;

        BrandStyle(int idleBg, int idleText, int borderColor, int selectedBg, int selectedText) {
            this.idleBg = idleBg;
            this.idleText = idleText;
            this.borderColor = borderColor;
            this.selectedBg = selectedBg;
            this.selectedText = selectedText;
        }
    }

    /**
     * Trims and lowercases before lookup, e.g. " NetsQR " becomes "netsqr", matches the "nets"
     * prefix and gets the NETS style; null or blank input becomes "default", which falls to the
     * default case.
     */
    public static BrandStyle styleFor(String paymentMethod) {
        String method = paymentMethod == null ? "" : paymentMethod.trim().toLowerCase(Locale.ROOT);
        if (TextUtils.isEmpty(method)) {
            method = "default";
        }
        // All NETS variants share one style
        if (method.startsWith("nets")) {
            return style("nets");
        }
        return style(method);
    }

    /**
     * Matches exactly with no trimming or case folding, so direct callers must pass lowercase
     * names; any unlisted name, such as "cash", gets the default blue style.
     */
    public static BrandStyle style(String method) {
        switch (method) {
            case "nets":
            case "netscc":
            case "netsqr":
            case "netsp":
                return new BrandStyle(0xFFFEE8EC, 0xFFC41230, 0xFFED1B2E, 0xFFED1B2E, 0xFFFFFFFF);
            case "wechat":
                return new BrandStyle(0xFFE8F8EF, 0xFF059669, 0xFF09BB07, 0xFF09BB07, 0xFFFFFFFF);
            case "alipay":
            case "alipay_hk":
                return new BrandStyle(0xFFE8F1FF, 0xFF0958D9, 0xFF1677FF, 0xFF1677FF, 0xFFFFFFFF);
            case "paynow":
                return new BrandStyle(0xFFF3E8FF, 0xFF6B21A8, 0xFF7B2D8E, 0xFF7B2D8E, 0xFFFFFFFF);
            case "stripe":
            case "stripe_in_store_checkout":
                return new BrandStyle(0xFFEEEDFF, 0xFF4F46E5, 0xFF635BFF, 0xFF635BFF, 0xFFFFFFFF);
            case "applepay":
                return new BrandStyle(0xFFF1F5F9, 0xFF1F2937, 0xFF2D2D2D, 0xFF2D2D2D, 0xFFFFFFFF);
            case "googlepay":
                return new BrandStyle(0xFFE8F1FF, 0xFF1A73E8, 0xFF4285F4, 0xFF4285F4, 0xFFFFFFFF);
            case "grabpay":
                return new BrandStyle(0xFFE8F8EF, 0xFF008A3E, 0xFF00B14F, 0xFF00B14F, 0xFFFFFFFF);
            case "promptpay":
                return new BrandStyle(0xFFE0ECFF, 0xFF0B2D5C, 0xFF1E4A8C, 0xFF1E4A8C, 0xFFFFFFFF);
            case "duitnow":
                return new BrandStyle(0xFFFEE8EC, 0xFFB81218, 0xFFE8232A, 0xFFE8232A, 0xFFFFFFFF);
            default:
                return new BrandStyle(0xFFEFF6FF, 0xFF3B82F6, 0xFF3B82F6, 0xFF3B82F6, 0xFFFFFFFF);
        }
    }

    public static void applyTileStyle(View tile, TextView label, String paymentMethod, boolean selected) {
        if (tile == null) {
            return;
        }
        BrandStyle style = styleFor(paymentMethod);
        float density = tile.getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        // Converts 12dp to pixels, e.g. 24px at density 2.0.
        bg.setCornerRadius(12 * density);
        // Selected tiles get a solid fill with no border; idle tiles get the pale fill plus a
        // brand-coloured border.
        if (selected) {
            bg.setColor(style.selectedBg);
            if (label != null) {
                label.setTextColor(style.selectedText);
            }
        } else {
            bg.setColor(style.idleBg);
            // Border is about one dp rounded to whole pixels and never below 1px, e.g. density
            // 0.75 gives 1px and density 1.5 gives 2px.
            bg.setStroke(Math.max(1, Math.round(density)), style.borderColor);
            if (label != null) {
                label.setTextColor(style.idleText);
            }
        }
        tile.setBackground(bg);
        updateSelectedBadge(tile, selected);
    }

    public static void updateSelectedBadge(View tile, boolean selected) {
        if (tile == null) {
            return;
        }
        // The tag lookup comes first; createSelectedBadge sets both tag and id, so either lookup
        // finds it.
        View badge = tile.findViewWithTag("pay_selected_badge");
        if (badge == null) {
            badge = tile.findViewById(R.id.pay_selected_badge);
        }
        if (badge == null) {
            // Tiles without a badge keep only the background change.
            return;
        }
        badge.setVisibility(selected ? View.VISIBLE : View.GONE);
        if (selected) {
            // The pop animation replays on every call with selected true, including repeat calls
            // on an already-selected tile.
            badge.startAnimation(AnimationUtils.loadAnimation(tile.getContext(), R.anim.pay_tile_badge_pop));
        } else {
            badge.clearAnimation();
        }
    }

    /**
     * The badge starts hidden and is only attached when the tile is a FrameLayout, pinned top-end
     * with an equal margin on each side; otherwise it is returned unattached and the caller must
     * add it to the tile.
     */
    public static ImageView createSelectedBadge(View tile) {
        if (tile == null) {
            return null;
        }
        int size = tile.getResources().getDimensionPixelSize(R.dimen.sco_pay_tile_selected_badge);
        int margin = tile.getResources().getDimensionPixelSize(R.dimen.sco_spacing_xs);
        ImageView badge = new ImageView(tile.getContext());
        badge.setTag("pay_selected_badge");
        badge.setId(R.id.pay_selected_badge);
        badge.setImageResource(R.drawable.ic_pay_selected_badge);
        badge.setVisibility(View.GONE);
        badge.setContentDescription(tile.getContext().getString(R.string.sco_pay_method_selected));
        if (tile instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
            lp.gravity = Gravity.END | Gravity.TOP;
            lp.setMargins(margin, margin, margin, margin);
            ((FrameLayout) tile).addView(badge, lp);
        }
        return badge;
    }
}
