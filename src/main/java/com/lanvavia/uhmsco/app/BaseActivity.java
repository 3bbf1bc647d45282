/*
 * Base for ViewBinding screens. attachBaseContext applies screen adaptation and a locale wrapper.
 * onCreate sets up the status bar, inflates the binding, insets the header and mutes decor sound
 * effects. It then runs initData, initView, header press feedback and initHttp in that order.
 * dispatchTouchEvent plays a click sound when a handled release lands on a clickable view. The
 * binding is dropped in onDestroy.
 */
package com.lanvavia.uhmsco.app;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.utils.LocaleContextUtils;
import com.lanvavia.uhmsco.utils.PressFeedbackUtils;
import com.lanvavia.uhmsco.utils.ScreenAdaptUtil;
import com.lanvavia.uhmsco.utils.SystemBarUtils;
import com.lanvavia.uhmsco.utils.UiSoundHelper;
import com.xuexiang.xui.utils.StatusBarUtils;

/**
 * 基类Activity
 *
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {
    protected abstract VB getViewBinding(LayoutInflater inflater);

    /**
     * 全局ViewBinding对象
     */
    protected VB binding;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before super so the context is adapted before it is wrapped and attached.
        ScreenAdaptUtil.adapt(newBase);
        super.attachBaseContext(LocaleContextUtils.wrap(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies adaptation after changes such as rotation, which do not recreate the activity
        // when handled here.
        ScreenAdaptUtil.adapt(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏！！！
        StatusBarUtils.translucent(this);
        //状态栏字体设置为黑色
        StatusBarUtils.setStatusBarLightMode(this);
        //1、初始化Binding
        binding = getViewBinding(getLayoutInflater());
        //2、设置默认视图 root布局view
        setContentView(binding.getRoot());
        // The header lookup searches the binding root, so it must follow setContentView.
        applyKioskStatusBarInset();
        // Mutes default view sound effects; audible feedback is produced in dispatchTouchEvent
        // instead.
        getWindow().getDecorView().setSoundEffectsEnabled(false);
        //3、调用各种方法初始化
        initData();
        // initView runs after initData, and header feedback after initView, so subclasses can
        // prepare data and views first.
        initView();
        bindHeaderPressFeedback();
        initHttp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // Only a release that the view tree handled counts. Raw screen coordinates locate a
        // clickable view under the finger, and no sound plays when none is found.
        if (ev.getAction() == MotionEvent.ACTION_UP && handled) {
            View root = getWindow().getDecorView();
            View target = UiSoundHelper.findClickableTarget(
                    root, (int) ev.getRawX(), (int) ev.getRawY()
            );
            if (target != null) {
                UiSoundHelper.playSystemClick(root);
            }
        }
        return handled;
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化界面
     */
    protected abstract void initView();

    /**
     * 接口回调
     */
    public void initHttp() {

    }

    /**
     * 释放Binding
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view hierarchy, so binding must not be used after this point.
        binding = null;
    }

    /**
     * 返回监听
     *
     * @param view view
     */
    public void onBack(View view) {
        finish();
    }

    protected void bindHeaderPressFeedback() {
        // Falls back from app_header to main_header. A null header is still passed on to
        // PressFeedbackUtils.
        if (binding == null) {
            return;
        }
        View header = binding.getRoot().findViewById(R.id.app_header);
        if (header == null) {
            header = binding.getRoot().findViewById(R.id.main_header);
        }
        PressFeedbackUtils.bindHeaderControls(header);
    }

    protected void applyKioskStatusBarInset() {
        // Uses the same header lookup, but does nothing when neither id exists in the layout.
        if (binding == null) {
            return;
        }
        View header = binding.getRoot().findViewById(R.id.app_header);
        if (header == null) {
            header = binding.getRoot().findViewById(R.id.main_header);
        }
        if (header != null) {
            SystemBarUtils.applyStatusBarTopInset(header);
        }
    }
}
