/*
 * Shows the installed version and, when asked, requests the latest release from the server. If the
 * server's version code passes ApkDownloader.isGreater against the local one, a download
 * confirmation dialog opens; otherwise a toast reports that there is no update or that the check
 * failed. initView binds the views and builds the progress dialog that initData and the click
 * handler use later. The static ApkDownloader.isDownloading flag blocks a new check while a
 * download is running.
 */
package com.ixmetra.highspeedgo.option.more;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.config.ApiUrls;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.service.ResponseType;
import com.ixmetra.highspeedgo.utils.ApkDownloader;
import com.ixmetra.highspeedgo.views.dialog.ConfirmDownloadDialog;

import org.json.JSONObject;

/**
 * 关于界面：显示版本号并检查更新
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener{
	private Button updateButton;
	private TextView versionText;
	private ProgressDialog progressDialog;
	/**
	 * Holds the most recent confirmation dialog; each newer version found replaces it with a fresh
	 * instance.
	 */
	private ConfirmDownloadDialog updateDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.about;
	}

	/* 
	 * 初始化数据
	 */
	@Override
	public void initData() {
		// Needs versionText already bound by initView and a versionName entry in
		// MobileApplication.config, because a missing entry makes toString() throw; versionName
		// 1.2.0 is shown as V1.2.0.
		versionText.setText("V"+MobileApplication.config.get("versionName").toString());
	}

	@Override
	public void initView() {
		backButton.setVisibility(View.VISIBLE);
		titleView.setText(getString(R.string.setting_about));
		
		updateButton = (Button)findViewById(R.id.about_update_check);
		versionText = (TextView) findViewById(R.id.about_version);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.about_update_checking));
		updateButton.setOnClickListener(this);
	}

	@Override
	public void initListener() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_update_check:
			// While a download runs, no request is sent and only a toast appears, so this button
			// cannot start a second download.
			if (ApkDownloader.isDownloading) {
				Toast.makeText(this, R.string.update_downloading, Toast.LENGTH_SHORT).show();
			} else {
				// The dialog stays up until one of the two callbacks below dismisses it.
				progressDialog.show();
				MobileApplication.getInstance().requestManager.sendRequest(ResponseType.JSONOBJECT, ApiUrls.getVersionCodeUrl(), new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// Dismissed first so it closes even when parsing below throws.
							progressDialog.dismiss();
							JSONObject result = new JSONObject(response.toString());
							if ("true".equals(result.getString("successful"))) {
								// Only the first entry of resultValue is read. An empty array
								// throws, and the exception shows the failure toast.
								JSONObject o = (JSONObject) result.getJSONArray("resultValue").get(0);

								// The four FSTR/FINT keys must all be present with these types; a
								// missing or mistyped key throws into the catch below.
								int versionCode0 = o.getInt("FINT_VERSIONCODE");
								String versionName = o.getString("FSTR_VERSIONNAME");
								String describe = o.getString("FSTR_DESCRIBE");
								String url = o.getString("FSTR_DOWNLOADURL");

								
								// The cast unboxes the config value and needs an Integer there, or
								// it throws a ClassCastException that the catch turns into the
								// failure toast.
								if (ApkDownloader.isGreater(versionCode0, (int)MobileApplication.config.get("versionCode"))) {
									updateDialog = new ConfirmDownloadDialog(
											AboutActivity.this, 
											"新版本提示", 
											"发现新版本"+versionName+",更新内容:\n" + describe, 
											url,
											versionName);
									updateDialog.show();
								} else {
									Toast.makeText(AboutActivity.this, R.string.about_update_check_noupdate, Toast.LENGTH_SHORT).show();
								}
							} else {
								// Any successful value other than the string true counts as a
								// failed check.
								Toast.makeText(AboutActivity.this, R.string.about_update_check_failed, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// A missing key, a wrong type or a failed cast all end here and show
							// the same toast as a network error.
							e.printStackTrace();
							Toast.makeText(AboutActivity.this, R.string.about_update_check_failed, Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network and server errors also close the progress dialog before the
						// failure toast appears.
						progressDialog.dismiss();
						Toast.makeText(AboutActivity.this, R.string.about_update_check_failed, Toast.LENGTH_SHORT).show();
					}
				});
			}
			break;
		default:
			break;
		}
	}

}
