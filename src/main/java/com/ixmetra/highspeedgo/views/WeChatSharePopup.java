/*
 * Popup with two text buttons that share one fixed text through the WeChat SDK, one to the
 * timeline scene and one to a chat session. The constructor inflates the popup and wires both
 * buttons to this object's onClick. onClick builds and sends a text message request, then
 * dismisses the popup. Callers get the PopupWindow from getPopupWindow and show it themselves. The
 * context and text are stored after initPopup runs, but they are read only at click time.
 */
package com.ixmetra.highspeedgo.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享弹出层
 */
public class WeChatSharePopup implements View.OnClickListener {

	private PopupWindow popupWindow;
	private String shareText;
	private TextView timelineButton, sessionButton;
	private Context context;

	public WeChatSharePopup(Context context, String text) {

		initPopup(context);
		this.context = context;
		shareText = text;
	}

	/**
	 * Prefixes the current time in milliseconds with the type, e.g. "text" at 1234 ms gives
	 * "text1234"; a null type yields the bare number.
	 */
	private String createTransactionId(String type) {
		if (type == null)
			return String.valueOf(System.currentTimeMillis());
		return type + System.currentTimeMillis();
	}

	private void sendToWeChat(int scene) {
		// A new API object is created and registered on every send. The message carries the same
		// text as its media object and as its description.
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		WXTextObject textObj = new WXTextObject();
		textObj.text = shareText;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = shareText;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = createTransactionId("text");
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
	}

	private void initPopup(Context context) {
		View popupWindow_view = View.inflate(context, R.layout.share_popupwidow, null);
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The transparent background, together with focusable and outside-touchable, lets a touch
		// outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setAnimationStyle(R.style.dialog_animation);
		timelineButton = (TextView) popupWindow_view.findViewById(R.id.share_WXSceneTimeline);
		sessionButton = (TextView) popupWindow_view.findViewById(R.id.share_WXSceneSession);
		timelineButton.setOnClickListener(this);
		sessionButton.setOnClickListener(this);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	public PopupWindow getPopupWindow() {

		return popupWindow;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.share_WXSceneTimeline:
				sendToWeChat(SendMessageToWX.Req.WXSceneTimeline);
				break;
			case R.id.share_WXSceneSession:
				sendToWeChat(SendMessageToWX.Req.WXSceneSession);
				break;
		}
		// Runs after any click, including ids not matched above, so the popup closes whether or
		// not a request was sent.
		popupWindow.dismiss();

	}

}
