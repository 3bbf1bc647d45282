package com.lanvavia.uhmsco.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.app.BaseActivity;
import com.lanvavia.uhmsco.bean.CheckoutBean;
import com.lanvavia.uhmsco.databinding.ActivityScanPayBinding;
import com.lanvavia.uhmsco.utils.ShopLogoHelper;

/**
 * WeChat / Alipay scan pay: shows the amounts of the CheckoutBean from PaymentPatternActivity and
 * hands the payment code the customer shows, read into pay_code, back to the shopping screen.
 */
public class ScanPayActivity extends BaseActivity<ActivityScanPayBinding> {

    private CheckoutBean bean;

    @Override
    protected ActivityScanPayBinding getViewBinding(LayoutInflater inflater) {
        return ActivityScanPayBinding.inflate(inflater);
    }

    @Override
    protected void initData() {
        bean = (CheckoutBean) getIntent().getSerializableExtra("checkoutBean");
        if (bean == null) return;

        binding.yingshouTv.setText(bean.getTotal_amount());
        binding.daizhifuTv.setText(bean.getPay_fee());
        binding.huiyuandikouTv.setText(TextUtils.isEmpty(bean.getCoupon_fee()) ? "0.00" : bean.getCoupon_fee());
        binding.youhuiTv.setText(!TextUtils.isEmpty(bean.getDiscount_fee()) ? bean.getDiscount_fee() : "0.00");
    }

    @Override
    protected void initView() {
        binding.appHeader.headerBackInline.setVisibility(View.VISIBLE);
        binding.appHeader.headerModeSegment.setVisibility(View.GONE);
        binding.appHeader.headerNavActions.setVisibility(View.GONE);
        binding.appHeader.headerMetaRow.setVisibility(View.GONE);
        binding.appHeader.tvHeaderTitle.setText(bean != null && "alipay".equals(bean.getPay_type())
                ? R.string.alipay : R.string.wechat);
        binding.appHeader.tvHeaderSubtitle.setVisibility(View.GONE);
        ShopLogoHelper.loadInto(this, binding.appHeader.ivHeaderLogo);

        // The scanner types into whichever view has focus.
        binding.payCode.requestFocus();
        // The shopping screen below pays with the code (handlePaymentScan): it checks an order
        // that still waits for the payer before it prints and opens PaymentCompletionActivity.
        binding.payCode.setOnInputCompleteListener(s -> {
            if (bean == null) return;
            startActivity(new Intent(this, SelectShopActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("authCode", s)
                    .putExtra("payType", bean.getPay_type()));
        });
    }
}
