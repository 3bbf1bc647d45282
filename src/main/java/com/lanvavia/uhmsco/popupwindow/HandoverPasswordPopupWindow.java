/*
 * Shows a full-screen, focusable password prompt that calls back only after the entered password
 * passes isPasswordValid. The constructor builds the view, wires the close, cancel and confirm
 * buttons, and schedules the keyboard; show() then places the prompt over the activity's decor
 * view. Confirm reads getPassword() and validates it. On success the prompt dismisses before
 * notifying the listener; on failure it stays open and an error popup appears.
 */
package com.lanvavia.uhmsco.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.utils.UserUtils;

public class HandoverPasswordPopupWindow {

    public interface OnPasswordConfirmedListener {
        void onConfirmed();
    }

    private final Context context;
    private final PopupWindow popupWindow;
    private final EditText passwordInput;

    public HandoverPasswordPopupWindow(Context context, final OnPasswordConfirmedListener listener) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_handover_password, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        view.setBackgroundColor(context.getColor(R.color.black60));
        popupWindow.setOutsideTouchable(true);

        passwordInput = view.findViewById(R.id.password_input);
        view.findViewById(R.id.guanbi_btn).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (isPasswordValid(context, getPassword())) {
                dismiss();
                if (listener != null) {
                    listener.onConfirmed();
                }
            }
        });

        // Scheduled from the constructor rather than from show(), so the 120 ms delay counts from
        // construction. After it, the input takes focus and the soft keyboard is requested
        // implicitly.
        passwordInput.postDelayed(() -> {
            passwordInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(passwordInput, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 120);
    }

    public String getPassword() {
        // Returns trimmed text, so "  1234 " is checked as "1234". A null Editable becomes "".
        return passwordInput.getText() == null ? "" : passwordInput.getText().toString().trim();
    }

    public void show() {
        // The context must be an Activity here; any other Context makes this cast throw
        // ClassCastException.
        View rootView = ((Activity) context).getWindow().getDecorView();
        popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Empty input is rejected before UserUtils is consulted. Both rejections show the same
     * Password_error message, so the user cannot tell which check failed.
     */
    public static boolean isPasswordValid(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            new DeleteShopPopupWindow(context, context.getString(R.string.Password_error), true).show();
            return false;
        }
        if (!UserUtils.getInstance().isLoginPassword(password)) {
            new DeleteShopPopupWindow(context, context.getString(R.string.Password_error), true).show();
            return false;
        }
        return true;
    }
}
