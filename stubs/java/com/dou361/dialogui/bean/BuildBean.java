// Stand-in for the DialogUI library's BuildBean: only the members this app calls. Holds a built
// dialog that can be shown again after each dismiss.
package com.dou361.dialogui.bean;

import android.app.Dialog;

public class BuildBean {

    public final Dialog dialog;

    public BuildBean(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
