/*
 * Shows the app-files page from ApiUrls in a WebView. JavaScript is on, a progress bar follows
 * each load, and each page title is copied into the header. The header back button and the
 * hardware back key share one rule: on any URL other than the start page, the start page is loaded
 * again, and only on the start page itself does the activity finish. initView must run before
 * initData, because initData uses the webView that initView binds.
 */
package com.ixmetra.highspeedgo.option.more;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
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
 * 法律法规界面
 */
public class LawActivity extends BaseActivity {
	private WebView webView;
	private ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.law_webview;
	}

	/* 
	 * 初始化数据
	 */
	@Override
	public void initData() {
		try {
			webView.loadUrl(ApiUrls.getAppFilesUrl());
			backButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// This is an exact string match, so any other URL, including a redirected form
					// of the start URL, reloads the start page instead of stepping back one page.
					if (!ApiUrls.getAppFilesUrl().equals(webView.getUrl())) {
						webView.loadUrl(ApiUrls.getAppFilesUrl());
					} else {
						LawActivity.this.finish();
					}
				}
			});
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
			// JavaScript and app cache are on, images load automatically, and built-in zoom
			// controls and password saving are off.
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
					// At 100 the bar hides; any lower value shows it again and sets its level, so
					// every new load brings the bar back.
					if (newProgress == 100) {  
						//加载完成之后进行相关的操作  
						LawActivity.this.progressBar.setVisibility(View.INVISIBLE);  
					} else {

						if (LawActivity.this.progressBar.getVisibility() == View.INVISIBLE) {  
							LawActivity.this.progressBar.setVisibility(View.VISIBLE);  
						}  
						LawActivity.this.progressBar.setProgress(newProgress);
					} 
					super.onProgressChanged(view, newProgress);
				}

				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					// Every loaded page's title replaces the header text.
					LawActivity.this.titleView.setText(title);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initListener() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!ApiUrls.getAppFilesUrl().equals(webView.getUrl())) {
				webView.loadUrl(ApiUrls.getAppFilesUrl());
			} else {
				LawActivity.this.finish();
			}
			// Returning true consumes the back key so the superclass never handles it; all other
			// keys go to the superclass.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
