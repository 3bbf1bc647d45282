/*
 * Gives views a press effect by shrinking them to 94% while touched and easing back to full size
 * on release or cancel. bind installs the touch listener, and bindHeaderControls applies it to the
 * known header controls under a root view.
 */
package com.lanvavia.uhmsco.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavia.uhmsco.R;

public final class PressFeedbackUtils {

    private static final float PRESSED_SCALE = 0.94f;
    private static final long PRESS_IN_DURATION_MS = 80L;
    private static final long PRESS_OUT_DURATION_MS = 120L;

    private PressFeedbackUtils() {
    }

    public static void bind(View target) {
        if (target == null) {
            return;
        }
        // Replaces any OnTouchListener already set on the view.
        target.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new animate() call on the same scale properties cancels the running one,
                    // so a quick tap shrinks for up to 80ms and then grows back over 120ms from
                    // wherever it reached.
                    view.animate()
                            .scaleX(PRESSED_SCALE)
                            .scaleY(PRESSED_SCALE)
                            .setDuration(PRESS_IN_DURATION_MS)
                            .start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(PRESS_OUT_DURATION_MS)
                            .start();
                    break;
                default:
                    break;
            }
            // Don't consume the event so click handling still works
            return false;
        });
    }

    public static void bindHeaderControls(View rootView) {
        if (rootView == null) {
            return;
        }
        // findViewById returns null for missing ids, which bind ignores, so absent controls are
        // skipped.
        bind(rootView.findViewById(R.id.huiyuan_name));
        bind(rootView.findViewById(R.id.sco_back_btn));
        View inlineBack = rootView.findViewById(R.id.header_back_inline);
        // Only the first child of the inline back container gets the effect, and only when the
        // container is a ViewGroup with at least one child.
        if (inlineBack instanceof ViewGroup && ((ViewGroup) inlineBack).getChildCount() > 0) {
            bind(((ViewGroup) inlineBack).getChildAt(0));
        }
    }
}
