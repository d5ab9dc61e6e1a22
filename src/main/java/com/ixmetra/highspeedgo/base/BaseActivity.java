package com.ixmetra.highspeedgo.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixmetra.highspeedgo.R;

/**
 * Base of the app's screens: sets the layout, binds the title bar (where the layout has one) and runs
 * initView -> initData -> initListener. Also the Volley listener of the requests a screen sends with
 * itself as listener; subclasses override onResponse / onErrorResponse.
 */
public abstract class BaseActivity extends FragmentActivity implements Response.Listener<Object>,
		Response.ErrorListener {
	protected ImageView backButton;
	protected TextView titleView;
	protected View selectButton;
	protected TextView sendView;

	public abstract int getLayoutId();

	public abstract void initView();

	public abstract void initData();

	public abstract void initListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		backButton = (ImageView) findViewById(R.id.titleBar_back);
		titleView = (TextView) findViewById(R.id.titleBar_title);
		selectButton = findViewById(R.id.titleBar_select);
		sendView = (TextView) findViewById(R.id.titleBar_send);
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		initView();
		initData();
		initListener();
	}

	@Override
	public void onResponse(Object response) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
