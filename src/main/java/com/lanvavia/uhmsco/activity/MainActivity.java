/*
 * The home screen's initView wires each button to another screen or popup, and no state is kept
 * between clicks. Checkout and a found member both open SelectShopActivity; the member goes along
 * as the "memberBean" extra. The handover button and the header logout button share one password
 * popup, which returns to LoginActivity. The refresh button runs GoodsSyncHelper under a loading
 * popup.
 */
package com.lanvavia.uhmsco.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.app.BaseActivity;
import com.lanvavia.uhmsco.bean.GrouponGoodsBean.GrouponGoodsModel;
import com.lanvavia.uhmsco.databinding.ActivityMainBinding;
import com.lanvavia.uhmsco.http.GoodsSyncHelper;
import com.lanvavia.uhmsco.popupwindow.HandoverPasswordPopupWindow;
import com.lanvavia.uhmsco.popupwindow.LanguageSelectPopupWindow;
import com.lanvavia.uhmsco.popupwindow.MemberPopupWindow;
import com.lanvavia.uhmsco.utils.LocaleContextUtils;
import com.lanvavia.uhmsco.utils.ShopLogoHelper;
import com.lanvavia.uhmsco.utils.ShopNameHelper;

import java.util.ArrayList;

/**
 * 首页：结账、会员、交接班，头部切换语言、退出、刷新商品
 */
public class MainActivity extends BaseActivity<ActivityMainBinding> {

    @Override
    protected ActivityMainBinding getViewBinding(LayoutInflater inflater) {
        return ActivityMainBinding.inflate(inflater);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // The header layout is shared, so its sections are switched for this screen before the
        // listeners below are set.
        configureMainHeader();

        binding.jiezhangBtn.setOnClickListener(v -> startActivity(new Intent(this, SelectShopActivity.class)));

        binding.huiyuanBtn.setOnClickListener(v -> {
            // The popup calls back with the member it found, and the next screen gets it as a
            // Serializable extra, which MemberBean implements.
            new MemberPopupWindow(this, memberBean -> {
                Intent intent = new Intent(this, SelectShopActivity.class);
                intent.putExtra("memberBean", memberBean);
                startActivity(intent);
            }).show();
        });

        binding.appHeader.btnLanguage.setOnClickListener(v -> {
            // When a language is picked, the popup runs the given callback, which hands this
            // activity to LocaleContextUtils.restartMain.
            new XPopup.Builder(this)
                    .asCustom(new LanguageSelectPopupWindow(this, () -> LocaleContextUtils.restartMain(this)))
                    .show();
        });

        binding.jiaojiebanBtn.setOnClickListener(v -> showHandover());
        // Logout and handover both go through the same password check.
        binding.appHeader.btnLogout.setOnClickListener(v -> showHandover());

        binding.appHeader.shuaxinBtn.setOnClickListener(v -> syncGoods());
    }

    private void configureMainHeader() {
        binding.appHeader.headerNavActions.setVisibility(View.VISIBLE);
        binding.appHeader.headerModeSegment.setVisibility(View.GONE);
        binding.appHeader.headerBackInline.setVisibility(View.GONE);
        binding.appHeader.headerMetaRow.setVisibility(View.GONE);
        binding.appHeader.tvHeaderSubtitle.setText(ShopNameHelper.getCurrentShopName(this));
        ShopLogoHelper.loadInto(this, binding.appHeader.ivHeaderLogo);
    }

    /**
     * 交接班：验证登录密码后回到登录页（保存的账号密码保留）
     */
    private void showHandover() {
        new HandoverPasswordPopupWindow(this, () -> {
            startActivity(new Intent(this, LoginActivity.class));
            // finish() removes the home screen, so it is not left under the login page.
            finish();
        }).show();
    }

    /*重新同步商品数据*/
    private void syncGoods() {
        // The loading popup is kept in a local so that both callbacks can close it; it stays up
        // until one of them runs.
        LoadingPopupView loading = (LoadingPopupView) new XPopup.Builder(this)
                .asLoading(getString(R.string.Loading))
                .show();
        GoodsSyncHelper.sync(this, new GoodsSyncHelper.Callback() {
            @Override
            public void onSuccess(String json, ArrayList<GrouponGoodsModel> list) {
                loading.dismiss();
                // The goods_sync_ok string is filled with the number of goods received, e.g. 42
                // for a list of 42 items.
                Toast.makeText(MainActivity.this,
                        getString(R.string.goods_sync_ok, list.size()),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String message) {
                loading.dismiss();
                // On failure the helper's message is shown as it is.
                Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
