/*
 * Renders a list of upload messages, where each entry is a text, picture, voice, video or result
 * row with its own layout and holder. getItemViewType maps a message's type code to a row kind.
 * getView inflates a new row or reuses an old one and then fills it. Taps open the picture details
 * screen, play a voice clip, or hand a video to an external viewer. A single MediaPlayer and
 * AnimationDrawable are shared across all rows, so a new voice clip stops the previous one.
 */
package com.ixmetra.highspeedgo.option.uploadtraffic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.data.database.CacheManager;
import com.ixmetra.highspeedgo.entity.UploadMessage;
import com.ixmetra.highspeedgo.option.uploadtraffic.PicDetailsActivity;
import com.ixmetra.highspeedgo.utils.BitmapUtils2;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.List;

public class UploadMessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<UploadMessage> messages;

	private BitmapUtils bitmapUtils;
	/**
	 * Used here only to drop entries whose picture or video file no longer exists.
	 */
	private CacheManager thumbnailLoader;
	/**
	 * One retriever shared by all video rows; each bind points it at a new file to grab a frame.
	 */
	private MediaMetadataRetriever retriever;

	/**
	 * Replaced on every playVoice call after the previous player is stopped and released.
	 */
	public MediaPlayer player;
	/**
	 * The icon animation of the row that played last; it is frozen on its final frame when another
	 * clip starts or playback completes.
	 */
	public AnimationDrawable voiceAnimation;
	private Context context;

	/**
	 * Row kind values 0 to 4 must stay below getViewTypeCount, because ListView uses them to pick
	 * recycled views.
	 */
	final int TYPE_TEXT = 0;
	final int TYPE_PIC = 1;
	final int TYPE_VOICE = 2;
	final int TYPE_VIDEO = 3;
	final int TYPE_RESULT = 4;
	final int TYPE_EXTRA = 5;

	public UploadMessageAdapter(Context context, List<UploadMessage> messages) {
		this.inflater = LayoutInflater.from(context);
		this.messages = messages;
		this.bitmapUtils = new BitmapUtils(context);
		this.thumbnailLoader = new CacheManager();
		this.retriever = new MediaMetadataRetriever();
		this.context = context;
	}

	/**
	 * Tears down any current playback and animation, then creates a player for the message's file
	 * and starts it together with the icon animation.
	 */
	private void playVoice(UploadMessage message, final View v) {
		try {
			if (player != null) {
				if (player.isPlaying()) {
					player.stop();
				}
				// reset and release free the old native player before a new one is created.
				player.reset();
				player.release();
				player = null;
			}
			if (voiceAnimation != null) {
				voiceAnimation.selectDrawable(voiceAnimation
						.getNumberOfFrames() - 1);
				voiceAnimation.stop();
			}
			// MediaPlayer.create returns null on failure; the next call then throws, the catch
			// prints it, and no animation starts.
			player = MediaPlayer.create(context,
					Uri.parse(message.getFstrMessagePath()));
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					if (voiceAnimation != null) {
						voiceAnimation.selectDrawable(voiceAnimation
								.getNumberOfFrames() - 1);
						voiceAnimation.stop();
					}
				}
			});
			player.start();
			// The frame animation is set as the icon background, then read back as an
			// AnimationDrawable so it can be started.
			v.setBackgroundResource(R.drawable.frame_voice_start);
			voiceAnimation = (AnimationDrawable) v.getBackground();
			voiceAnimation.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public UploadMessage getMessage(int position) {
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
	public int getViewTypeCount() {
		// One kind each for text, picture, voice, video and result.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		int intType = -1;
		try {
			UploadMessage message = getMessage(position);
			// Type code 5 maps to text, 6 to picture, 7 to voice and 8 to video, and any other
			// code maps to result. If the lookup throws, the method returns -1.
			int parityType = message.getFintMessageType();
			intType = parityType == 5 ? TYPE_TEXT
					: parityType == 6 ? TYPE_PIC : parityType == 7 ? TYPE_VOICE
							: parityType == 8 ? TYPE_VIDEO : TYPE_RESULT;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return intType;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		TextHolder textHolder = null;
		PicHolder picHolder = null;
		VoiceHolder voiceHolder = null;
		VideoHolder videoHolder = null;
		ResultHolder resultHolder = null;
		final UploadMessage item;
		try {
			item = getMessage(position);
			int itemType = getItemViewType(position);
			// For a new row, the layout for its kind is inflated and its holder is stored in the
			// tag for later reuse.
			if (view == null) {
				switch (itemType) {
				case TYPE_TEXT:
					view = inflater.inflate(R.layout.upload_traffic_text_item,
							null);
					textHolder = new TextHolder();
					textHolder.dateView = (TextView) view
							.findViewById(R.id.general_textview);
					textHolder.progressBar = (ProgressBar) view
							.findViewById(R.id.general_small_progressbar);
					textHolder.contentView = (TextView) view
							.findViewById(R.id.upload_message_text);
					view.setTag(textHolder);
					break;
				case TYPE_PIC:
					view = inflater.inflate(R.layout.upload_traffic_pic_item,
							null);
					picHolder = new PicHolder();
					picHolder.dateView = (TextView) view
							.findViewById(R.id.general_textview);
					picHolder.progressBar = (ProgressBar) view
							.findViewById(R.id.general_small_progressbar);
					picHolder.thumbView = (ImageView) view
							.findViewById(R.id.upload_message_pic);
					view.setTag(picHolder);
					break;
				case TYPE_VOICE:
					view = inflater.inflate(R.layout.upload_traffic_voice_item,
							null);
					voiceHolder = new VoiceHolder();
					voiceHolder.dateView = (TextView) view
							.findViewById(R.id.general_textview);
					voiceHolder.progressBar = (ProgressBar) view
							.findViewById(R.id.general_small_progressbar);
					voiceHolder.iconView = (ImageView) view
							.findViewById(R.id.upload_message_voice);
					view.setTag(voiceHolder);
					break;
				case TYPE_VIDEO:
					view = inflater.inflate(R.layout.upload_traffic_video_item,
							null);
					videoHolder = new VideoHolder();
					videoHolder.dateView = (TextView) view
							.findViewById(R.id.general_textview);
					videoHolder.progressBar = (ProgressBar) view
							.findViewById(R.id.general_small_progressbar);
					videoHolder.thumbView = (ImageView) view
							.findViewById(R.id.upload_message_video);
					videoHolder.playView = (ImageView) view
							.findViewById(R.id.upload_message_video_start);
					view.setTag(videoHolder);
					break;
				case TYPE_RESULT:
					view = inflater.inflate(
							R.layout.upload_traffic_result_item, null);
					resultHolder = new ResultHolder();
					resultHolder.dateView = (TextView) view
							.findViewById(R.id.general_textview);
					resultHolder.contentView = (TextView) view
							.findViewById(R.id.upload_message_result);
					view.setTag(resultHolder);
					break;
				}
			} else {
				// For a reused row, the cast relies on ListView passing only a convertView of the
				// same view type.
				switch (itemType) {
				case TYPE_TEXT:
					textHolder = (TextHolder) view.getTag();
					break;
				case TYPE_PIC:
					picHolder = (PicHolder) view.getTag();
					break;
				case TYPE_VOICE:
					voiceHolder = (VoiceHolder) view.getTag();
					break;
				case TYPE_VIDEO:
					videoHolder = (VideoHolder) view.getTag();
					break;
				case TYPE_RESULT:
					resultHolder = (ResultHolder) view.getTag();
					break;
				}
			}
			switch (itemType) {
			case TYPE_TEXT:
				textHolder.dateView.setText(item.getFstrUploadDate());
				textHolder.contentView.setText(item.getFstrMessageContent());
				// Upload state 102 shows the small progress bar; any other state hides it.
				if (item.getFintUploadState() == 102) {
					textHolder.progressBar.setVisibility(View.VISIBLE);
				} else {
					textHolder.progressBar.setVisibility(View.GONE);
				}
				break;
			case TYPE_PIC:
				picHolder.dateView.setText(item.getFstrUploadDate());
				// Pictures are displayed only if the file still exists; otherwise the branch below
				// shows a placeholder.
				if (BitmapUtils2.fileExists(item.getFstrMessagePath())) {
					bitmapUtils.display(picHolder.thumbView,
							item.getFstrMessagePath());
					picHolder.thumbView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									PicDetailsActivity.class);
							intent.putExtra("pic_path",
									item.getFstrMessagePath());
							context.startActivity(intent);
						}
					});
					if (item.getFintUploadState() == 102) {
						picHolder.progressBar.setVisibility(View.VISIBLE);
					} else {
						picHolder.progressBar.setVisibility(View.GONE);
					}
				} else {
					picHolder.thumbView.setImageResource(R.drawable.pictures_no);
					picHolder.thumbView.setOnClickListener(null);
					// For a missing file, the row shows the placeholder, loses its click handler
					// and has its path removed from CacheManager.
					thumbnailLoader.removeByPath(item.getFstrMessagePath());
				}
				break;
			case TYPE_VOICE:
				voiceHolder.dateView.setText(item.getFstrUploadDate());
				// The tag and the captured position are written in the same bind, so a reused icon
				// always carries the listener and tag of its latest row.
				voiceHolder.iconView.setTag(position);
				voiceHolder.iconView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int tag = (Integer) v.getTag();
						if (tag == position) {
							playVoice(item, v);
						}
					}
				});
				if (item.getFintUploadState() == 102) {
					voiceHolder.progressBar.setVisibility(View.VISIBLE);
				} else {
					voiceHolder.progressBar.setVisibility(View.GONE);
				}
				break;
			case TYPE_VIDEO:
				videoHolder.dateView.setText(item.getFstrUploadDate());
				if (BitmapUtils2.fileExists(item.getFstrMessagePath())) {

					// Shows the play overlay again on a reused row that an earlier missing-file
					// bind had hidden.
					if (videoHolder.playView.getVisibility() == View.GONE) {
						videoHolder.playView.setVisibility(View.VISIBLE);
					}
					// The frame is extracted synchronously on every bind of a video row.
					retriever.setDataSource(item.getFstrMessagePath());
					Bitmap bitmap = retriever.getFrameAtTime();
					videoHolder.thumbView.setImageBitmap(bitmap);
					videoHolder.thumbView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(
									Uri.fromFile(new File(item.getFstrMessagePath())),
									"video/*");
							context.startActivity(intent);
						}
					});
					if (item.getFintUploadState() == 102) {
						videoHolder.progressBar.setVisibility(View.VISIBLE);
					} else {
						videoHolder.progressBar.setVisibility(View.GONE);
					}
				} else {
					videoHolder.thumbView.setImageResource(R.drawable.pictures_no);
					videoHolder.thumbView.setOnClickListener(null);
					videoHolder.playView.setVisibility(View.GONE);
					thumbnailLoader.removeByPath(item.getFstrMessagePath());
				}
				break;
			case TYPE_RESULT:
				resultHolder.dateView.setText(item.getFstrUploadDate());
				resultHolder.contentView.setText(item.getFstrMessageContent());
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Each holder caches the child views of one row kind, so rebinding a recycled row skips
	 * findViewById.
	 */
	class TextHolder {
		TextView dateView;
		TextView contentView;
		ProgressBar progressBar;
	}

	class PicHolder {
		TextView dateView;
		ImageView thumbView;
		ProgressBar progressBar;
	}

	class VoiceHolder {
		TextView dateView;
		ProgressBar progressBar;
		ImageView iconView;
	}

	class VideoHolder {
		TextView dateView;
		ProgressBar progressBar;
		ImageView thumbView;
		ImageView playView;
	}

	class ResultHolder {
		TextView dateView;
		TextView contentView;
	}

}
