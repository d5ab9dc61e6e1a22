/*
 * Loads the map URL from ApiUrls into a WebView configured like the law screen: JavaScript and app
 * cache on, zoom controls off, certificate errors cancelling the load, a progress bar following
 * each load and the page title shown in the header. Unlike LawActivity and RestAreasActivity, it
 * overrides neither onKeyDown nor the header back button's listener.
 */
package com.ixmetra.highspeedgo.option.more;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.config.ApiUrls;

/**
 * 地图界面
 */
public class MapActivity extends BaseActivity {
	private WebView webView;
	private ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public int getLayoutId() {
		// Reuses the law_webview layout, so the view ids below are the same ones LawActivity uses.
		return R.layout.law_webview;
	}

	/* 
	 * 初始化数据
	 */
	@Override
	public void initData() {
		try {
			// webView must already be bound by initView; if it is null, the call throws and only
			// the stack trace is printed.
			webView.loadUrl(ApiUrls.getKldMapUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {
		try {
			backButton.setVisibility(View.VISIBLE);
			webView = (WebView) findViewById(R.id.law_webView);
			progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
			webView.getSettings().setJavaScriptEnabled(true);  
            webView.getSettings().setAppCacheEnabled(true);  
            webView.getSettings().setBlockNetworkImage(false);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setSavePassword(false);
            webView.setWebViewClient(new WebViewClient() { 
                @Override  
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {  
                    // On any certificate error the load is cancelled, not continued.
                    handler.cancel();  
                }  
            });  
            webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// At 100 the bar hides; any lower value shows it again and sets its level for
					// the current load.
					if (newProgress == 100) {  
						//加载完成之后进行相关的操作  
						MapActivity.this.progressBar.setVisibility(View.INVISIBLE);  
					} else {

						if (MapActivity.this.progressBar.getVisibility() == View.INVISIBLE) {  
							MapActivity.this.progressBar.setVisibility(View.VISIBLE);  
						}  
						MapActivity.this.progressBar.setProgress(newProgress);
					} 
					super.onProgressChanged(view, newProgress);
				}

				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					// Each loaded page's title replaces the header text.
					MapActivity.this.titleView.setText(title);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initListener() {

	}
}
