/*
 * The logo is loaded as soon as the view is ready, and a task posted on the root view opens the
 * login page after a fixed delay.
 */
package com.lanvavia.uhmsco.activity;

import android.content.Intent;
import android.view.LayoutInflater;

import com.lanvavia.uhmsco.app.BaseActivity;
import com.lanvavia.uhmsco.databinding.ActivityStartBinding;
import com.lanvavia.uhmsco.utils.ShopLogoHelper;

/**
 * 启动页：显示 logo，随后进入登录页。
 */
public class StartActivity extends BaseActivity<ActivityStartBinding> {
    /**
     * 1500 ms, i.e. 1.5 seconds, between showing the logo and opening the login page.
     */
    private static final long SPLASH_MILLIS = 1500;

    @Override
    protected ActivityStartBinding getViewBinding(LayoutInflater inflater) {
        return ActivityStartBinding.inflate(inflater);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        ShopLogoHelper.loadIntoSplashHero(this, binding.ivLogo);
        binding.getRoot().postDelayed(() -> {
            startActivity(new Intent(this, LoginActivity.class));
            // Finishing takes the splash off the back stack, so Back from the login page does not
            // show it again.
            finish();
        }, SPLASH_MILLIS);
    }
}
