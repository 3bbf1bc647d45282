/*
 * Looks up a member by phone number from a full-screen popup with its own numeric keypad.
 * initPopup inflates the view binding and wires the close button, the keypad keys (through
 * initKey) and submit. Submit checks that the number is non-empty and matches isPhoneValid before
 * calling getMember. getMember posts the shop id and number to the member-details endpoint. On a
 * code of 1 it parses the data into a MemberBean, closes the popup and hands the bean to the
 * listener; otherwise it shows the server message or a no-network notice in the hint view.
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

import com.google.gson.Gson;
import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.bean.MemberBean;
import com.lanvavia.uhmsco.databinding.PopupwindowMemberBinding;
import com.lanvavia.uhmsco.http.OkHttpUtil;
import com.lanvavia.uhmsco.http.POSApiSerview;
import com.lanvavia.uhmsco.utils.UserUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberPopupWindow {

    private PopupWindow popupWindow;
    private Activity context;
    /**
     * Holds the last member returned by the server; it is set only when the response code is 1.
     */
    private MemberBean memberBean;
    private PopupwindowMemberBinding binding;

    private PopupWindowOnClickListener.MemberOnClickListener memberOnClickListener;

    public MemberPopupWindow(Activity context, PopupWindowOnClickListener.MemberOnClickListener memberOnClickListener) {
        this.context = context;
        this.memberOnClickListener = memberOnClickListener;
        initPopup();
    }

    private void initPopup() {
        binding = PopupwindowMemberBinding.inflate(LayoutInflater.from(context), null, false);
        popupWindow = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        binding.getRoot().setBackgroundColor(context.getColor(R.color.black60));
        popupWindow.setOutsideTouchable(true);
        binding.guanbiBtn.setOnClickListener(v -> {
            popupWindow.dismiss();
        });
        initKey();
        binding.memberSubmit.setOnClickListener(v -> {
            // Empty input and malformed input each get their own message popup, and in both cases
            // no request is sent.
            if (TextUtils.isEmpty(binding.memberNum.getText().toString())){
                new DeleteShopPopupWindow(context, context.getString(R.string.enter_phone_number), true).show();
                return;
            }
            if (!isPhoneValid(binding.memberNum.getText().toString())){
                new DeleteShopPopupWindow(context, context.getString(R.string.Valid_cellphone_number_required), true).show();
                return;
            }
            getMember();
        });
    }

    //手机号正则
    public static boolean isPhoneValid(String phone) {
        // Accepts exactly 11 digits that start with 1 followed by a digit from 3 to 9.
        // "13812345678" passes, while "12812345678" and "1381234567" fail.
        String regex = "^1[3-9]\\d{9}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();

    }

    public void show() {
        View rootView = context.getWindow().getDecorView();
        popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Sends shop_id and cardnumber as a form POST. shop_id is the uid of the first shop in the
     * stored shop data, so that list must hold an entry; cardnumber is the raw input text.
     */
    public void getMember() {
        //创建map
        Map<String, String> map = new HashMap<>();
        //添加参数
        map.put("shop_id", UserUtils.getInstance().getShopDataBean().getData().get(0).getShopuid());
        map.put("cardnumber", binding.memberNum.getText().toString());

        //post请求
        OkHttpUtil.postFormAsync(POSApiSerview.POS_URL + "supermarket/getmemberDetails", map, context, new OkHttpUtil.OkHttpCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i("ttt", ">>>>>>>>>>>>>");
                // View updates are posted with runOnUiThread, which runs them on the main thread
                // where views must be changed; the failure path does the same.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(result);
                            // Any code other than 1 keeps the popup open and shows the server's
                            // msg text. A malformed body is only logged, and the hint stays
                            // unchanged.
                            if (object.getInt("code") == 1) {
                                memberBean = new Gson().fromJson(object.getString("data"), MemberBean.class);
                                popupWindow.dismiss();
                                memberOnClickListener.onClick(memberBean);
                            } else {
                                binding.hintView.setVisibility(View.VISIBLE);
                                binding.hintView.setText(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            Log.e("ttt", "Error occurred", e);
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                context.runOnUiThread(() -> {
                    binding.hintView.setVisibility(View.VISIBLE);
                    binding.hintView.setText(context.getString(R.string.no_network_detected));
                });
            }
        });
    }

    // 初始化键盘
    private void initKey() {
        // Any exception while wiring, such as a child that is not a LinearLayout, is caught and
        // logged, and keys not yet reached stay without listeners.
        try {
            // 获取输入键盘父容器
            LinearLayout keyAreaLayout = binding.getRoot().findViewById(R.id.llkeyArea);
            if (keyAreaLayout == null) {
                return;
            }
            // Walks the key area row by row. Every row from index 3 onward, not only the fourth,
            // is treated as a function row.
            for (int i = 0; i < keyAreaLayout.getChildCount(); i++) {
                if (i < 3) { // 前3行为数字键盘
                    LinearLayout rowLayout = (LinearLayout) keyAreaLayout.getChildAt(i);
                    for (int j = 0; j < rowLayout.getChildCount(); j++) {
                        View btn = rowLayout.getChildAt(j);
                        // Each key appends its own tag text, so a key whose tag is "7" adds "7".
                        btn.setOnClickListener(v -> appendDigit(v.getTag().toString()));
                    }
                } else { // 第4行为功能键
                    LinearLayout rowLayout = (LinearLayout) keyAreaLayout.getChildAt(i);
                    for (int j = 0; j < rowLayout.getChildCount(); j++) {
                        View btn = rowLayout.getChildAt(j);
                        Object tag = btn.getTag();
                        // Untagged keys in function rows get no listener, and so do tags other
                        // than "0", "c" and "D".
                        if (tag == null) continue;

                        String tagStr = tag.toString();
                        if ("0".equals(tagStr)) { // 数字0
                            btn.setOnClickListener(v -> appendDigit("0"));
                        } else if ("c".equals(tagStr)) { // 清除
                            btn.setOnClickListener(v -> binding.memberNum.setText(""));
                        } else if ("D".equals(tagStr)) { // 退格
                            btn.setOnClickListener(v -> deleteLastDigit());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.i("错误返回", "" + e.getMessage());
        }
    }


    // 输入数字
    private void appendDigit(String digit) {
        String currentText = binding.memberNum.getText().toString();
        // Rebuilds the whole text, so "138" plus "5" becomes "1385". No length limit applies here;
        // isPhoneValid rejects over-long numbers on submit.
        binding.memberNum.setText(currentText + digit);
    }


    // 退格删除
    private void deleteLastDigit() {
        String currentText = binding.memberNum.getText().toString();
        // Drops one character, so "1385" becomes "138"; empty text is left as is.
        if (!TextUtils.isEmpty(currentText)) {
            binding.memberNum.setText(currentText.substring(0, currentText.length() - 1));
        }
    }
}
