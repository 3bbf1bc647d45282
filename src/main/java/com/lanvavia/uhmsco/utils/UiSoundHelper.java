/*
 * Plays the platform click sound and finds the innermost visible clickable view under a touch
 * point by searching a view tree.
 */
package com.lanvavia.uhmsco.utils;

import android.graphics.Rect;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;

public final class UiSoundHelper {
    private UiSoundHelper() {
    }

    public static void playSystemClick(View view) {
        if (view != null) {
            view.playSoundEffect(SoundEffectConstants.CLICK);
        }
    }

    /**
     * A view that is hidden, fully transparent or does not contain the point returns null along
     * with its whole subtree. Otherwise a matching child wins, and only after that the view
     * itself, if it is clickable or has a click listener. rawX and rawY must be in the same global
     * coordinates that getGlobalVisibleRect reports.
     */
    public static View findClickableTarget(View view, int rawX, int rawY) {
        if (view == null || view.getVisibility() != View.VISIBLE || view.getAlpha() <= 0f) {
            return null;
        }

        Rect bounds = new Rect();
        if (!view.getGlobalVisibleRect(bounds) || !bounds.contains(rawX, rawY)) {
            return null;
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Topmost children are drawn last, so search from the end.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = findClickableTarget(group.getChildAt(i), rawX, rawY);
                if (child != null) {
                    return child;
                }
            }
        }

        return view.isClickable() || view.hasOnClickListeners() ? view : null;
    }
}
