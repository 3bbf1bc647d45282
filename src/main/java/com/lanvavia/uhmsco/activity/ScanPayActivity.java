package com.lanvavia.uhmsco.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.BuildBean;
import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.app.BaseActivity;
import com.lanvavia.uhmsco.bean.CheckoutBean;
import com.lanvavia.uhmsco.databinding.ActivityScanPayBinding;
import com.lanvavia.uhmsco.payment.CheckoutSubmitHelper;
import com.lanvavia.uhmsco.utils.ShopLogoHelper;

/**
 * WeChat / Alipay scan pay: shows the amounts of the CheckoutBean from PaymentPatternActivity and
 * submits the order with the payment code the customer shows, read into pay_code.
 */
public class ScanPayActivity extends BaseActivity<ActivityScanPayBinding> {

    private CheckoutBean bean;
    private BuildBean loadingBean;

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

        loadingBean = DialogUIUtils.showLoading(this, getString(R.string.sco_paying), true, true, false, false);

        // The scanner types into whichever view has focus.
        binding.payCode.requestFocus();
        // With a null callback, a successful submit opens PaymentCompletionActivity itself.
        binding.payCode.setOnInputCompleteListener(s -> {
            if (bean == null) return;
            bean.setAuthCode(s);
            CheckoutSubmitHelper.submitOrder(this, bean, loadingBean, null);
        });
    }
}
