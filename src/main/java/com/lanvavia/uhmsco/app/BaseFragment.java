/*
 * Base fragment whose binding exists only between onCreateView and onDestroyView. onCreateView
 * inflates the binding through the subclass and returns its root. onViewCreated then calls
 * initView followed by initHttp, so requests start after the views are ready.
 */
package com.lanvavia.uhmsco.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * 基类Fragment
 */

public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {
    protected abstract VB getViewBinding(LayoutInflater inflater, ViewGroup container);

    /**
     * 全局ViewBinding对象
     */
    protected VB binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The framework attaches the returned root, so the subclass must inflate without attaching
        // it to the container.
        binding = getViewBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared because a fragment can outlive its view, for example on the back stack, and a
        // binding kept here would hold the dead views.
        binding = null;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        //网络请求
        initHttp();
    }

    /**
     * 初始化界面
     */
    public abstract void initView();

    /**
     * 接口回调
     */
    public abstract void initHttp();


}
