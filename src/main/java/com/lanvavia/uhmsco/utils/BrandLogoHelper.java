/*
 * Loads the two brand logo drawables into ImageViews with fixed scaling, and for the splash and
 * login heroes also sets the view's width. Those two loaders call loadIntoHero and then
 * applyHeroWidth. applyHeroWidth takes the parent's laid-out width less the margins, caps it with
 * a dimension resource, then scales it by 0.7. If the parent has no width yet, the calculation is
 * posted to the view's message queue so it can run once the parent has been measured.
 */
package com.lanvavia.uhmsco.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvavia.uhmsco.R;

/** Unified self-checkout logo usage. */
public final class BrandLogoHelper {
    public static final int LOGO_HEADER_RES = R.drawable.posvoxl_logo;
    public static final int LOGO_HERO_RES = R.drawable.posvox_logo;

    private BrandLogoHelper() {}

    /**
     * The header logo aligns to the start and top (FIT_START), with view bounds following the
     * drawable's aspect ratio; a null view is ignored.
     */
    public static void loadIntoHeader(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(LOGO_HEADER_RES);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
    }

    public static void loadIntoHero(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(LOGO_HERO_RES);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /** Splash hero — width fitted inside the parent. */
    public static void loadIntoSplashHero(ImageView imageView) {
        loadIntoHero(imageView);
        if (imageView == null) {
            return;
        }
        applyHeroWidth(imageView, R.dimen.sco_brand_logo_hero_max_width);
    }

    /** Login screen hero logo, capped by its own max width. */
    public static void loadIntoLoginHero(ImageView imageView) {
        loadIntoHero(imageView);
        if (imageView == null) {
            return;
        }
        applyHeroWidth(imageView, R.dimen.sco_login_logo_max_width);
    }

    /**
     * Share of the capped width the hero actually uses.
     */
    private static final float HERO_DISPLAY_SCALE = 0.7f;

    private static void applyHeroWidth(ImageView imageView, int maxWidthDimenRes) {
        if (imageView == null) {
            return;
        }
        // The cap is read in pixels once, before any deferral, and the runnable captures it.
        final int maxWidthCap = imageView.getResources().getDimensionPixelSize(maxWidthDimenRes);
        Runnable applyWidth = () -> {
            View parent = (View) imageView.getParent();
            if (parent == null) {
                return;
            }
            int parentWidth = parent.getWidth();
            if (parentWidth <= 0) {
                return;
            }
            int horizontalMargins = 0;
            ViewGroup.LayoutParams existing = imageView.getLayoutParams();
            if (existing instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) existing;
                horizontalMargins = lp.leftMargin + lp.rightMargin;
            }
            // Example: a 1000 px parent with 20 px margins on each side and a 600 px cap gives
            // available 960, capped 600, and a display width of round(600 × 0.7) = 420 px. Margins
            // wider than the parent clamp available to 0, and the width becomes 0.
            int availableWidth = Math.max(0, parentWidth - horizontalMargins);
            int imageMaxWidth = Math.min(availableWidth, maxWidthCap);
            int displayWidth = Math.round(imageMaxWidth * HERO_DISPLAY_SCALE);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Without existing layout params there is no width to set, so the view is left
            // unchanged.
            if (params == null) {
                return;
            }
            params.width = displayWidth;
            imageView.setLayoutParams(params);
            imageView.setMaxWidth(displayWidth);
        };
        // Runs at once when the parent is already measured, otherwise posts; a posted run that
        // still sees width 0 or no parent changes nothing.
        View parent = (View) imageView.getParent();
        if (parent != null && parent.getWidth() > 0) {
            applyWidth.run();
        } else {
            imageView.post(applyWidth);
        }
    }
}
