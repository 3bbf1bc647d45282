/*
 * Shows a full-screen dimmed popup with an on-screen keypad for typing a goods barcode, and hands
 * the entered text to the listener on submit. initKey wires each key view under the key area: in
 * the first three rows every key appends its tag, while in later rows the first key appends and
 * the others clear or delete one character. Submit ignores fast repeat taps, shows a message popup
 * when the field is empty, and otherwise calls the listener and closes.
 */
package com.lanvavia.uhmsco.popupwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.databinding.PopupwindowGoodsSnBinding;
import com.lanvavia.uhmsco.utils.Utilis;

public class GoodsSnPopupWindow {
    private PopupWindow popupWindow;
    private PopupWindowOnClickListener.DeleteShopOnClickListener listener;
    private Activity context;
    private PopupwindowGoodsSnBinding binding;

    public GoodsSnPopupWindow(Activity context, PopupWindowOnClickListener.DeleteShopOnClickListener listener) {
        this.context = context;
        this.listener = listener;
        initPopup();
    }

    private void initPopup() {
        binding = PopupwindowGoodsSnBinding.inflate(LayoutInflater.from(context), null, false);
        popupWindow = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        binding.getRoot().setBackgroundColor(context.getColor(R.color.black60));
        // Touches outside the content may dismiss the popup; the close button always does.
        popupWindow.setOutsideTouchable(true);

        binding.guanbiBtn.setOnClickListener(v -> popupWindow.dismiss());

        initKey();


        binding.submitBtn.setOnClickListener(v -> {
            // Taps that Utilis.isFastClick reports as fast repeats are dropped, so a double tap
            // does not call the listener twice.
            if (Utilis.isFastClick()) {
                return;
            }
            if (TextUtils.isEmpty(binding.gondsSnTv.getText().toString())) {
                new DeleteShopPopupWindow(context, "请输入商品条形码", true).show();
                return;
            }
            // The text is passed as typed, without trimming, and the popup closes after the
            // callback returns.
            listener.onClick(binding.gondsSnTv.getText().toString());
            popupWindow.dismiss();
        });
    }

    public void show() {
        View rootView = context.getWindow().getDecorView();
        popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Depends on the layout shape: each child of the key area must be a LinearLayout row and each
     * key must carry a string tag. Any exception, such as a child that is not a LinearLayout, is
     * logged and stops binding the keys that remain.
     */
    private void initKey() {
        try {
            LinearLayout mainKey = binding.getRoot().findViewById(R.id.llkeyArea);
            for (int i = 0; i < mainKey.getChildCount(); i++) {
                if (i < 3) { //将点击事件绑定到 123 这些按键上
                    LinearLayout keyRow = (LinearLayout) mainKey.getChildAt(i);
                    for (int j = 0; j < keyRow.getChildCount(); j++) {
                        View view = keyRow.getChildAt(j);
                        view.setOnClickListener((View v) -> {
                            String oldText = binding.gondsSnTv.getText().toString();
                            binding.gondsSnTv.setText(oldText + v.getTag().toString());
                        });
                    }
                } else { //  绑定到最后一行
                    LinearLayout keyRow = (LinearLayout) mainKey.getChildAt(i);
                    for (int j = 0; j < keyRow.getChildCount(); j++) {
                        if (j == 0) {
                            View view = keyRow.getChildAt(j);
                            view.setOnClickListener((View v) -> {
                                String oldText = binding.gondsSnTv.getText().toString();
                                binding.gondsSnTv.setText(oldText + v.getTag().toString());
                            });
                        } else {
                            View view = keyRow.getChildAt(j);
                            view.setOnClickListener((View v) -> {
                                String oldText = binding.gondsSnTv.getText().toString();
                                // Clear and delete do nothing on an empty field, which also keeps
                                // the substring end below from going negative.
                                if (TextUtils.isEmpty(oldText)) {
                                    return;
                                }
                                // Tag "c" clears all text; tag "D" drops the last character, so
                                // "6901" becomes "690"; keys with any other tag do nothing.
                                if (v.getTag().toString().equals("c")) {
                                    binding.gondsSnTv.setText("");
                                    return;
                                }
                                if (v.getTag().toString().equals("D")) {
                                    binding.gondsSnTv.setText(oldText.substring(0, binding.gondsSnTv.getText().toString().length() - 1));
                                    return;
                                }
                            });
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.i("错误返回", "" + e.getMessage());
        }
    }
}
