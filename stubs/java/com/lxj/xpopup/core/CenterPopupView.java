// Stand-in for the XPopup library's CenterPopupView: only the members this app calls or overrides.
// The layout from getImplLayoutId() is inflated into the popup, centred on screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    @Override
    protected void initPopupContent() {
        View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.gravity = Gravity.CENTER;
        // Taps on the content itself must not reach the outside-tap handler behind it.
        content.setClickable(true);
        addView(content, params);
    }
}
