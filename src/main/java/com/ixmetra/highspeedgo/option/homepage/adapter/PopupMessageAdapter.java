/*
 * Fills the list shown in a homepage popup with road messages, each row showing an event-type
 * label, a road-number icon, body text and a read-aloud button. Rows are recycled through a holder
 * kept in the view's tag. The read buttons share playingPosition and playingAnimation across rows,
 * so one tap stops the animation that was started last, and speech runs through
 * MobileApplication.dataManager, which is told to stop before each new speak call. Tapping the
 * same row again stops speech if the player reports status 2 and replays it otherwise.
 */
package com.ixmetra.highspeedgo.option.homepage.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.speech.SpeechCallback;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.views.ContentTextView;

import java.util.List;

public class PopupMessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<InterruptMessage> messages;
	/**
	 * Animation of the read button started most recently; public, and checked again by each
	 * onFinish callback.
	 */
	public AnimationDrawable playingAnimation;
	/**
	 * Position whose content was last started; -1 means none, so the first tap on any row takes
	 * the new-row branch.
	 */
	private int playingPosition = -1;
	private Context context;

	public PopupMessageAdapter(Context context, List<InterruptMessage> messages) {
		inflater = LayoutInflater.from(context);
		this.messages = messages;
		this.context = context;
	}
	
	
	public InterruptMessage getMessage(int position) {
		return messages.get(position);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convert, ViewGroup parent) {
        
        PopupViewHolder holder = null;
        if (convert == null) {
        	convert = inflater.inflate(R.layout.homepage_fragment_popwindow_item, null);
        	holder = new PopupViewHolder();
        	holder.typeText = (TextView) convert.findViewById(R.id.pop_item_type);
        	holder.roadNum = (ImageView) convert.findViewById(R.id.pop_item_roadNum);
        	holder.readIcon = (ImageView) convert.findViewById(R.id.pop_item_read);
        	holder.body = (ContentTextView) convert.findViewById(R.id.pop_item_body);
        	convert.setTag(holder);
        } else {
        	holder = (PopupViewHolder) convert.getTag();
        }
        // Event types 0, 1 and 2 pick the interrupted, task and station label strings; any other
        // value sets no text.
        switch (getMessage(position).getFintEventType()) {
		case 0:
			holder.typeText.setText(context.getString(R.string.type_interruped_message));
			break;
		case 1:
			holder.typeText.setText(context.getString(R.string.type_task_message));
			break;
		case 2:
			holder.typeText.setText(context.getString(R.string.type_station_message));
			break;
		}
        // Read once into a final local so the click listener and the speech callback capture this
        // row's text.
        final String content = getMessage(position).getFstrSendContent();
        // The lowercased road number is passed through AppHelper.getIntConstant to get the icon
        // resource.
        holder.roadNum.setImageResource(AppHelper.getIntConstant(getMessage(position).getFstrRoadNumber().toLowerCase()));
        holder.body.setText(content);
        // Rewritten on each bind so the click handler reads the row's current position after
        // recycling.
        holder.readIcon.setTag(position);
        holder.readIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A running animation from any row is stopped on its last frame so its icon shows
                // its resting image.
                if (playingAnimation != null && playingAnimation.isRunning()) {
                    playingAnimation.selectDrawable(playingAnimation.getNumberOfFrames() - 1);
                    playingAnimation.stop();
                }

                // Example: after a tap on row 2, playingPosition is 2; another tap on row 2 comes
                // here, while a tap on row 4 goes to the else branch and records 4.
                if ((Integer) v.getTag() == playingPosition) {
                    // same item tapped again: stop when the player is in status 2, otherwise replay
                    if (2 == MobileApplication.dataManager.player.getPlayerStatus()) {
                        MobileApplication.dataManager.stopSpeaking();
                    } else {
                        // Setting the background and reading it back yields the AnimationDrawable;
                        // the cast needs tts_voice_start to be an animation drawable.
                        v.setBackgroundResource(R.drawable.tts_voice_start);
                        playingAnimation = (AnimationDrawable) v.getBackground();
                        playingAnimation.start();
                        MobileApplication.dataManager.stopSpeaking();
                        MobileApplication.dataManager.speak(content, new SpeechCallback() {
                            @Override
                            public void onFinish() {
                                // Reads the shared field, so it stops whichever animation was
                                // started last, possibly another row's.
                                if (playingAnimation != null && playingAnimation.isRunning()) {
                                    playingAnimation.selectDrawable(playingAnimation.getNumberOfFrames() - 1);
                                    playingAnimation.stop();
                                }
                            }
                        });
                    }
                } else {
                    // A different row: its position is recorded, then it is animated and spoken
                    // the same way as a replay.
                    playingPosition = (Integer) v.getTag();
                    v.setBackgroundResource(R.drawable.tts_voice_start);
                    playingAnimation = (AnimationDrawable) v.getBackground();
                    playingAnimation.start();
                    MobileApplication.dataManager.stopSpeaking();
                    MobileApplication.dataManager.speak(content, new SpeechCallback() {
                        @Override
                        public void onFinish() {
                            if (playingAnimation != null && playingAnimation.isRunning()) {
                                playingAnimation.selectDrawable(playingAnimation.getNumberOfFrames() - 1);
                                playingAnimation.stop();
                            }
                        }
                    });
                }
            }
        });
		return convert;
	}
	
	/**
	 * Caches the row's child views so lookups run only when a row is inflated.
	 */
	private static class PopupViewHolder {
		 TextView typeText;
        ContentTextView body;
        ImageView roadNum;
        ImageView readIcon;
    }

}
