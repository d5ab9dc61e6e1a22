/*
 * Binds interrupt messages to list rows that show a road number icon, a confirmation mark, the
 * content, the receive time and an event type icon, plus three actions: a share popup, reading the
 * text aloud, and opening the event on a map. Speech state is shared by all rows through the
 * current animation and selectedPosition, so tapping one row's read button first stops any
 * animation another row started. Row views are recycled through a holder kept in the view tag.
 * Listeners are attached again on every bind so that they capture the message now at that
 * position.
 */
package com.ixmetra.highspeedgo.option.roadmessage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.option.roadmessage.InterruptMapActivity;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.speech.SpeechCallback;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.views.WeChatSharePopup;

import java.util.List;

/**
 * @Description:路政信息列表适配类
 */
public class RoadMessageAdapter extends BaseAdapter {
	/**
	 * Speaker animation of the row being read; every row's read listener and every speech finish
	 * callback use this one field.
	 */
	public AnimationDrawable current;
	private LayoutInflater inflater;
	private List<InterruptMessage> msgs;
	private Context context;
	/**
	 * Index of the row last chosen for reading, -1 until any read button is tapped; it is compared
	 * with the tapped button's tag to choose between toggling and switching.
	 */
	private int selectedPosition = -1;

	private static class RoadMessageViewHolder {
		private TextView body;
		private TextView receiveDate;
		private ImageView roadNum;
		private ImageView complete;
		private ImageView share;
		private ImageView read;
		private ImageView intent;
		private ImageView type;
	}

	public RoadMessageAdapter(Context context, List<InterruptMessage> msgs) {
		inflater = LayoutInflater.from(context);
		this.msgs = msgs;
		this.context = context;
	}

	public InterruptMessage getMessage(int position) {
		return msgs.get(position);
	}

	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public Object getItem(int index) {
		return getMessage(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int index, View view, ViewGroup parent) {
		try {
			final InterruptMessage message = getMessage(index);
			RoadMessageViewHolder holder = null;
			if (view == null) {
				holder = new RoadMessageViewHolder();
				view = inflater.inflate(R.layout.road_message_item, null);
				// Rows are drawn at 210/255, about 82 percent opacity, set once at inflation and
				// kept when the view is reused.
				view.setAlpha(210 / 255f);
				holder.body = (TextView) view
						.findViewById(R.id.road_message_item_body);
				holder.receiveDate = (TextView) view
						.findViewById(R.id.road_message_item_receive_date);
				holder.roadNum = (ImageView) view
						.findViewById(R.id.road_message_item_roadNum);
				holder.complete = (ImageView) view
						.findViewById(R.id.road_message_item_ivComplete);
				holder.share = (ImageView) view
						.findViewById(R.id.road_message_item_share);
				holder.read = (ImageView) view
						.findViewById(R.id.road_message_item_read);
				holder.intent = (ImageView) view
						.findViewById(R.id.road_message_item_intent);
				holder.type = (ImageView) view
						.findViewById(R.id.road_message_item_type);
				view.setTag(holder);
			} else {
				holder = (RoadMessageViewHolder) view.getTag();
			}

			holder.roadNum.setImageResource(AppHelper.getIntConstant(message
					.getFstrRoadNumber().toLowerCase()));

			if (message.getFintConfirmStatus() == 0) {
				holder.complete.setVisibility(View.GONE);
			} else if (message.getFintConfirmStatus() == 1) {
				holder.complete.setVisibility(View.VISIBLE);
			}
			// The listener is replaced on each bind, so a recycled view shares the text of the
			// message now at this position, not the one it first showed.
			holder.share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					WeChatSharePopup popupWindow = new WeChatSharePopup(
							context, message.getFstrSendContent());
					PopupWindow p = popupWindow.getPopupWindow();
					p.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					p.update();
				}
			});
			holder.body
					.setText(AppHelper.toFullWidth(message.getFstrSendContent()));

			holder.receiveDate.setText("接收时间："
					+ message.getFstrReceiveDate());
			// The position is stored on the button so the click handler can compare it with
			// selectedPosition.
			holder.read.setTag(index);
			holder.read.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Selecting the last frame before stopping leaves the icon on its final image
					// instead of a frame partway through.
					if (current != null) {
						if (current.isRunning()) {
							current.selectDrawable(current.getNumberOfFrames() - 1);
							current.stop();
						}
					}

					// A second tap on the same row stops speech while the player reports status 2;
					// otherwise it restarts the animation and reads the message from the start.
					if ((Integer) v.getTag() == selectedPosition) {
						// 2: player is currently playing
						if (2 == MobileApplication.dataManager.player.getPlayerStatus()) {
							MobileApplication.dataManager.stopSpeaking();
						} else {
							v.setBackgroundResource(R.drawable.tts_voice_start);
							current = (AnimationDrawable) v.getBackground();
							current.start();
							MobileApplication.dataManager.stopSpeaking();
							MobileApplication.dataManager.speak(message.getFstrSendContent(),new SpeechCallback() {
									@Override
									public void onFinish() {
										if(current!=null){
											if (current.isRunning()) {
												current.selectDrawable(current.getNumberOfFrames()-1);
												current.stop();
											}
										}
									}
									
								});
						}
					} else {
						// Tapping a different row, for example row 3 while row 1 is selected, sets
						// selectedPosition to 3, starts this button's animation and stops earlier
						// speech before reading this message.
						selectedPosition = (Integer) v.getTag();
						v.setBackgroundResource(R.drawable.tts_voice_start);
						current = (AnimationDrawable) v.getBackground();
						current.start();
						MobileApplication.dataManager.stopSpeaking();
						// The finish callback stops whatever current points to when it runs, which
						// is the animation of the most recently tapped row.
						MobileApplication.dataManager.speak(message.getFstrSendContent(),new SpeechCallback() {
								@Override
								public void onFinish() {
									if(current!=null){
										if (current.isRunning()) {
											current.selectDrawable(current.getNumberOfFrames()-1);
											current.stop();
										}
									}
								}
								
							});
					}
				}
			});
			// The map action needs both coordinates to be nonzero; INVISIBLE rather than GONE
			// keeps the button's space in the row layout.
			if (message.getFintLatitude() != 0
					&& message.getFintLongitude() != 0) {
				holder.intent.setVisibility(View.VISIBLE);
				holder.intent.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								InterruptMapActivity.class);
						// The whole message goes to InterruptMapActivity as an extra, so
						// InterruptMessage must be Serializable or Parcelable.
						intent.putExtra("interrupedPoint", message);
						context.startActivity(intent);
					}
				});
			} else {
				holder.intent.setVisibility(View.INVISIBLE);
			}
			if (message.getFintEventType() == 0) {
				holder.type.setImageResource(R.drawable.type_interrupt);
			} else if (message.getFintEventType() == 1) {
				holder.type.setImageResource(R.drawable.type_task);
			} else if (message.getFintEventType() == 2) {
				holder.type.setImageResource(R.drawable.type_station);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
