/*
 * Lists road messages on the homepage, binding each row's text, receive time, road-number icon,
 * confirmation mark, event-type icon and three action buttons for share, read aloud and open on a
 * map. Rows are recycled through a holder kept in the view's tag. The read-aloud buttons of all
 * rows share the fields playingPosition and playingAnimation, so a tap on any row first stops the
 * animation that was started last. Speech goes through MobileApplication.dataManager, which is
 * told to stop before each new speak call. The map button starts InterruptMapActivity with the
 * message as an extra.
 */
package com.ixmetra.highspeedgo.option.homepage.adapter;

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

public class InterruptMessageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<InterruptMessage> messages;
    /**
     * Animation of the read button that was started most recently; public, and read again by each
     * onFinish callback when speech ends.
     */
    public AnimationDrawable playingAnimation;
    /**
     * Position whose content was last started; -1 means none yet, so the first tap on any row
     * takes the new-row branch.
     */
    private int playingPosition = -1;
    /**
     * Kept to build share popups and to start the map activity from click handlers.
     */
    private Context context;

    public InterruptMessageAdapter(Context context, List<InterruptMessage> messages) {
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
    @SuppressLint("NewApi")
    public View getView(int position, View convert, ViewGroup parent) {
        // Final so the click listeners created below can capture the message bound to this row.
        final InterruptMessage message;
        InterruptViewHolder holder = null;
        try {
            message = getMessage(position);

            if (convert == null) {
                holder = new InterruptViewHolder();
                convert = inflater.inflate(R.layout.homepage_title_child_item, null);
                // Rows are drawn at 210/255, about 82% opacity; this is set only when a row is
                // inflated and carries over to every reuse of that view.
                convert.setAlpha(210 / 255f);
                holder.body = (TextView) convert.findViewById(R.id.homepage_title_child_item_body);
                holder.receiveDate = (TextView) convert.findViewById(R.id.homepage_title_child_item_receive_date);
                holder.roadNum = (ImageView) convert.findViewById(R.id.homepage_title_child_item_roadNum);
                holder.completeIcon = (ImageView) convert.findViewById(R.id.homepage_title_child_item_ivComplete);
                holder.shareIcon = (ImageView) convert.findViewById(R.id.homepage_title_child_item_share);
                holder.readIcon = (ImageView) convert.findViewById(R.id.homepage_title_child_item_read);
                holder.intentIcon = (ImageView) convert.findViewById(R.id.homepage_title_child_item_intent);
                holder.typeIcon = (ImageView) convert.findViewById(R.id.homepage_title_child_item_type);
                convert.setTag(holder);
            } else {
                holder = (InterruptViewHolder) convert.getTag();
            }
            // The lowercased road number is the key for the icon lookup. A null road number clears
            // the icon so the rest of the row is still bound.
            String roadNumber = message.getFstrRoadNumber();
            holder.roadNum.setImageResource(roadNumber != null ? AppHelper.getIntConstant(roadNumber.toLowerCase()) : 0);
            // Status 0 hides the completion mark and status 1 shows it.
            if (message.getFintConfirmStatus() == 0) {
                holder.completeIcon.setVisibility(View.GONE);
            } else if (message.getFintConfirmStatus() == 1) {
                holder.completeIcon.setVisibility(View.VISIBLE);
            }
            // A new listener is set on each bind, so a recycled row shares the message it shows
            // now, not the one it was first built for.
            holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeChatSharePopup popup = new WeChatSharePopup(context, message.getFstrSendContent());
                    PopupWindow popupWindow = popup.getPopupWindow();
                    popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    popupWindow.update();
                }
            });
            // The body text is passed through AppHelper.toFullWidth before display.
            holder.body.setText(AppHelper.toFullWidth(message.getFstrSendContent()));
            // The receive date is shown after a fixed label prefix.
            holder.receiveDate.setText("接收时间："+message.getFstrReceiveDate());
            // The position tag is rewritten on each bind so the click handler reads the row's
            // current position even after the view has been recycled.
            holder.readIcon.setTag(position);
            holder.readIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Whatever animation is running, from this row or another, is stopped on its
                    // last frame so its icon shows its resting image.
                    if (playingAnimation != null && playingAnimation.isRunning()) {
                        playingAnimation.selectDrawable(playingAnimation.getNumberOfFrames() - 1);
                        playingAnimation.stop();
                    }

                    // Example: after a tap on row 3, playingPosition is 3; another tap on row 3
                    // comes here, while a tap on row 5 takes the else branch and makes 5 the
                    // current position.
                    if ((Integer) v.getTag() == playingPosition) {
                        // same item tapped again: stop when the player is in status 2, otherwise replay
                        if (2 == MobileApplication.dataManager.player.getPlayerStatus()) {
                            MobileApplication.dataManager.stopSpeaking();
                        } else {
                            // Setting the background and reading it back yields the
                            // AnimationDrawable to start; the cast needs tts_voice_start to be an
                            // animation drawable.
                            v.setBackgroundResource(R.drawable.tts_voice_start);
                            playingAnimation = (AnimationDrawable) v.getBackground();
                            playingAnimation.start();
                            // Any current speech is stopped before speak is called with this row's
                            // content.
                            MobileApplication.dataManager.stopSpeaking();
                            MobileApplication.dataManager.speak(message.getFstrSendContent(), new SpeechCallback() {
                                @Override
                                public void onFinish() {
                                    // onFinish reads the shared field, so it stops whichever
                                    // animation was started last, which may belong to a row tapped
                                    // later.
                                    if (playingAnimation != null && playingAnimation.isRunning()) {
                                        playingAnimation.selectDrawable(playingAnimation.getNumberOfFrames() - 1);
                                        playingAnimation.stop();
                                    }
                                }
                            });
                        }
                    } else {
                        // A different row: its position is recorded, then it is animated and
                        // spoken the same way as a replay.
                        playingPosition = (Integer) v.getTag();
                        v.setBackgroundResource(R.drawable.tts_voice_start);
                        playingAnimation = (AnimationDrawable) v.getBackground();
                        playingAnimation.start();
                        MobileApplication.dataManager.stopSpeaking();
                        MobileApplication.dataManager.speak(message.getFstrSendContent(), new SpeechCallback() {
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
            // The map button shows only when both coordinates are non-zero; otherwise INVISIBLE
            // keeps its space in the row.
            if (message.getFintLatitude() != 0.0 && message.getFintLongitude() != 0.0) {
                holder.intentIcon.setVisibility(View.VISIBLE);
                holder.intentIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, InterruptMapActivity.class);
                        // The whole message is sent under the key "interrupedPoint" for
                        // InterruptMapActivity to read.
                        intent.putExtra("interrupedPoint", message);
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.intentIcon.setVisibility(View.INVISIBLE);
            }
            // Event types 0, 1 and 2 select the interrupt, task and station icons; other values
            // set no image.
            if (message.getFintEventType() == 0) {
                holder.typeIcon.setImageResource(R.drawable.type_interrupt);
            } else if (message.getFintEventType() == 1) {
                holder.typeIcon.setImageResource(R.drawable.type_task);
            } else if (message.getFintEventType() == 2) {
                holder.typeIcon.setImageResource(R.drawable.type_station);
            }
        } catch (Exception e) {
            // Any failure during binding is only printed, and the row is returned as far as
            // binding got.
            e.printStackTrace();
        }
        return convert;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
    private static class InterruptViewHolder {
        private TextView body;
        private ImageView roadNum;
        private ImageView completeIcon;
        private ImageView shareIcon;
        private ImageView readIcon;
        private ImageView intentIcon;
        private ImageView typeIcon;
        private TextView receiveDate;
    }
}
