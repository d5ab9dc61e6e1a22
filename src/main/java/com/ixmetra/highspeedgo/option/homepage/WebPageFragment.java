/*
 * Hosts a WebView in a BaseFragment and loads the map page URL from ApiUrls as soon as the view is
 * created. initViews configures the WebView, and onCreateView triggers the load. The visibility
 * hooks are empty, so showing or hiding the fragment adds no work.
 */
package com.ixmetra.highspeedgo.option.homepage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseFragment;
import com.ixmetra.highspeedgo.config.ApiUrls;
import com.ixmetra.highspeedgo.views.WebViewInViewPager;

public class WebPageFragment extends BaseFragment {

    private View rootView = null;
    private WebViewInViewPager webView;


    @Override
    public int getLayoutId() {
        return R.layout.homepage_framlayout_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews(View rootView) {
        try {
            webView = (WebViewInViewPager) rootView.findViewById(R.id.homepage_webView);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setBlockNetworkImage(false);// 设置从网络获取图片
            webView.getSettings().setLoadsImagesAutomatically(true);//设置支持页面图片加载
            webView.getSettings().setSavePassword(false);//设置不保存密码
            webView.getSettings().setBuiltInZoomControls(true);//设置可以缩放
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadHomePage() {
        try {
            // Any exception, including an unset webView, is printed and no page loads.
            webView.loadUrl(ApiUrls.getKldMapUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initData() {

    }

    @Override
    protected void onVisible() {
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = super.onCreateView(inflater, container, savedInstanceState);

            // loadHomePage uses webView, so it must run after initViews has set it.
            loadHomePage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }
}
