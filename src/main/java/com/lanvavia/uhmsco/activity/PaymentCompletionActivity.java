/*
 * A success screen with a single button that goes back to the home screen; the intent's flags
 * reuse the MainActivity already in the task.
 */
package com.lanvavia.uhmsco.activity;

import android.content.Intent;
import android.view.LayoutInflater;

import com.lanvavia.uhmsco.app.BaseActivity;
import com.lanvavia.uhmsco.databinding.ActivityPaymentCompletionBinding;

/**
 * 支付成功页：返回首页并关闭其上的页面（购物车随之清空）
 */
public class PaymentCompletionActivity extends BaseActivity<ActivityPaymentCompletionBinding> {

    @Override
    protected ActivityPaymentCompletionBinding getViewBinding(LayoutInflater inflater) {
        return ActivityPaymentCompletionBinding.inflate(inflater);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        binding.fanhuishouyeBtn.setOnClickListener(v -> {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP finishes every activity above MainActivity, this one included, and
            // SINGLE_TOP keeps the existing instance instead of creating a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });
    }
}
