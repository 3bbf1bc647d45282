/*
 * Rescales the app's display metrics so the screen width always spans 1080 dp, while keeping the
 * user's font scale. Density is the pixel width divided by 1080. For example, a 1920-pixel-wide
 * screen gives about 1.778 and a densityDpi of 284 (160 × 1.778 + 0.5, truncated). Does nothing
 * for a null context or a non-positive width.
 */
package com.lanvavia.uhmsco.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenAdaptUtil {

    public static final float DESIGN_WIDTH_DP = 1080f;

    private ScreenAdaptUtil() {
    }

    public static void adapt(Context context) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (displayMetrics.widthPixels <= 0) {
            return;
        }
        float density = displayMetrics.widthPixels / DESIGN_WIDTH_DP;
        // The font-scale ratio must be read before density is overwritten below; a zero or NaN
        // ratio falls back to 1.
        float scaleRatio = displayMetrics.scaledDensity / displayMetrics.density;
        if (scaleRatio <= 0 || Float.isNaN(scaleRatio)) {
            scaleRatio = 1f;
        }
        displayMetrics.density = density;
        displayMetrics.scaledDensity = density * scaleRatio;
        displayMetrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density + 0.5f);

        Configuration configuration = resources.getConfiguration();
        configuration.densityDpi = displayMetrics.densityDpi;
        resources.updateConfiguration(configuration, displayMetrics);
    }
}
