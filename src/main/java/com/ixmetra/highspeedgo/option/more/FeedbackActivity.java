/*
 * Collects a feedback message and a user field and posts them to the feedback endpoint through the
 * shared request manager, along with fixed values app_type 1 and feedback_type 0. A blank message
 * is refused with a toast and nothing is sent. Otherwise both inputs are cleared as soon as the
 * request is queued, and a toast confirms only when the server answers successful as true.
 */
package com.ixmetra.highspeedgo.option.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.config.ApiUrls;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.service.ResponseType;
import com.ixmetra.highspeedgo.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈界面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
	private EditText messageInput;
	private EditText userInput;
	private Button submitButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.feedback;
	}

	/* 
	 * 初始化数据
	 */
	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		backButton.setVisibility(View.VISIBLE);
		titleView.setText(R.string.setting_feedback);
		
		messageInput = (EditText)findViewById(R.id.about_feedback_message);
		userInput = (EditText)findViewById(R.id.about_feedback_user);
		submitButton = (Button)findViewById(R.id.about_feedback_submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void initListener() {
		
	}
	
	@Override
	public void onClick(View v) {
		// Any exception raised while reading the inputs or queuing the request is printed and
		// swallowed, and the screen stays as it was.
		try {
			switch (v.getId()) {
			case R.id.about_feedback_submit:
				//点击反馈提交按钮
				
				String message = messageInput.getText().toString();
				String user = userInput.getText().toString();
				
				// AppUtils.isBlank checks only the message; the user field is sent as typed, even
				// when empty.
				if (!AppUtils.isBlank(message)) {
					Map<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("app_type", "1");
					paramMap.put("feedback", message);
					paramMap.put("user", user);
					paramMap.put("feedback_type", "0");
					
					/*******************************HTTP请求*******************************/
					
					MobileApplication.getInstance().requestManager.sendRequestWithParams(ResponseType.JSONOBJECT, ApiUrls.getFeedbackUrl(), paramMap, new Response.Listener<JSONObject>() {
						
						@Override
						public void onResponse(JSONObject response) {
							try {
								// Any other value of successful, or a parse error, shows nothing
								// to the user and only prints the stack trace.
								if ("true".equals(response.getString("successful"))) {
									AppUtils.showToast(R.string.feedback_success_toast, FeedbackActivity.this);
								} 
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, this);
					// The fields are cleared right after queuing, before any reply, so the text is
					// gone whatever the server answers.
					messageInput.setText("");
					userInput.setText("");
				}else {
					AppUtils.showToast(R.string.feedback_null_toast, this);
				}
				
				/*****************************HTTP请求完毕*****************************/
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
