/*
 * Runs a screen where the user sends traffic reports as text, a camera photo, a picked image, a
 * short video or a held-to-record voice clip, tagged with the current coordinates. Text goes
 * through the shared request manager with this activity as listener, so onResponse or
 * onErrorResponse ends it; media goes through the FileUploader listener set in sendMedia. Each
 * send first appends a pending entry (state 102), then a result entry (101 success, 103 failure),
 * and finally every entry is set to 101. Past messages come from CacheManager a page at a time,
 * with pull-to-refresh prepending older pages. onCreate touches views looked up in initView, so
 * those lookups must have run by the time super.onCreate returns.
 */
package com.ixmetra.highspeedgo.option.uploadtraffic;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.config.ApiUrls;
import com.ixmetra.highspeedgo.data.database.CacheManager;
import com.ixmetra.highspeedgo.entity.UploadMessage;
import com.ixmetra.highspeedgo.option.uploadtraffic.adapter.PicGridAdapter;
import com.ixmetra.highspeedgo.option.uploadtraffic.adapter.UploadMessageAdapter;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.service.ResponseType;
import com.ixmetra.highspeedgo.service.StoragePaths;
import com.ixmetra.highspeedgo.utils.AppUtils;
import com.ixmetra.highspeedgo.utils.FileUploader;
import com.ixmetra.highspeedgo.utils.ImageUtils;
import com.belbetra.location.CldLocation;
import com.belbetra.location.CldLocationClient;
import com.belbetra.location.CldLocationOption;
import com.belbetra.location.ICldLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传路况首页
 */
public class UploadTrafficActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView backImage, voiceRecordImage, selectImage;
	private TextView titleText, voiceRecordText;
	private Button sendButton;
	private EditText inputEdit;
	private PullToRefreshListView listView;
	private GridView selectGridView;
	private LinearLayout selectMenuLayout, voiceRecordLayout;
	// 定位客户端
	public CldLocationClient locationClient = null;
	// 定位监听
	public ICldLocationListener locationReceiver = new LocationReceiver();
	/**
	 * Starting coordinates; each non-null location fix overwrites them, and every upload URL is
	 * built from whatever values they hold at send time.
	 */
	private double longitude = 117.262435, latitude = 39.14997;

	private CacheManager messageStore;
	private List<UploadMessage> messages;
	private UploadMessageAdapter messageAdapter;
	private String lastSentText;
	private Uri photoUri;

	/**
	 * currentPage is the last page read from the store. pageCount is derived in initData: for
	 * example totalCount 23 with pageSize 10 gives (23 + 9) / 10 = 3 pages, and an empty store
	 * gives 0.
	 */
	private int pageCount = 1, pageSize = 10, currentPage = 1, totalCount;

	private FileUploader uploader;
	private ProgressDialog progressDialog;

	@Override
	public int getLayoutId() {
		return R.layout.upload_traffic;
	}

	@Override
	public void onErrorResponse(VolleyError exception) {
		super.onErrorResponse(exception);
		// Every failure, with or without a status code, adds a failure entry to the list.
		messages.add(new UploadMessage(AppUtils.formatDateTime(System
				.currentTimeMillis()), -1,
				getString(R.string.upload_trffic_failed), "", 103));
		endTextSend();
	}

	/**
	 * Ends a text send, answered or not.
	 */
	private void endTextSend() {
		// Re-enables the input made unclickable in onClick. The loop moves every entry to state
		// 101, so the pending entry added on send no longer keeps state 102.
		inputEdit.setClickable(true);
		for (int i = 0; i < messages.size(); i++) {
			messages.get(i).setFintUploadState(101);
		}
		refreshList();
	}

	/**
	 * 刷新消息列表
	 */
	private void refreshList() {
		// Scrolls to the end of the list so the newest entry is in view after each change.
		messageAdapter.notifyDataSetChanged();
		((ListView) listView.getRefreshableView())
				.setSelection(messages.size());
	}

	@Override
	public void onResponse(Object response) {
		super.onResponse(response);
		try {
			// A blank body adds a failure entry. A non-blank body is parsed as JSON: "successful"
			// equal to "true" stores lastSentText as a type 5 message and adds a success entry,
			// and any other value adds the server's "resultHint" as a failure entry. If parsing
			// fails or a key is missing, the JSONException is swallowed and no result entry is
			// added, but endTextSend still runs.
			if (!AppUtils.isBlank(response.toString())) {
				try {
					JSONObject obj = new JSONObject(response.toString());
					String isUploaded = obj.getString("successful");
					if ("true".equals(isUploaded)) {
						// 上传成功
						messageStore.saveMessage(5, lastSentText, "", 101);
						messages.add(new UploadMessage(AppUtils
								.formatDateTime(System.currentTimeMillis()),
								-1,
								getString(R.string.upload_trffic_success), "",
								101));
					} else {
						// 上传失败
						messages.add(new UploadMessage(AppUtils
								.formatDateTime(System.currentTimeMillis()),
								-1, obj.getString("resultHint"), "", 103));
					}
				} catch (JSONException e) {
				}
			} else {
				messages.add(new UploadMessage(AppUtils
						.formatDateTime(System.currentTimeMillis()), -1,
						getString(R.string.upload_trffic_failed), "", 103));
			}
			endTextSend();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void initData() {
		try {
			messageStore = new CacheManager();
			// 总记录数
			totalCount = messageStore.getCount("UPLOADMESSAGE");
			// 总页数
			pageCount = (totalCount + pageSize - 1) / pageSize;
			String[] titleArray = getResources().getStringArray(
					R.array.upload_trffic_select_menu_titles);
			TypedArray iconArray = getResources().obtainTypedArray(
					R.array.upload_trffic_select_menu_icons);
			List<Map<String, Object>> menuList = new ArrayList<Map<String, Object>>();
			// Sized by the icon array, so the title array must have at least as many entries or
			// titleArray[i] throws.
			for (int i = 0; i < iconArray.length(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("icon", iconArray.getResourceId(i, 0));
				map.put("title", titleArray[i]);
				menuList.add(map);
			}
			// TypedArray must be recycled once its resource ids have been read.
			iconArray.recycle();

			SimpleAdapter menuAdapter = new SimpleAdapter(this, menuList,
					R.layout.upload_traffic_gridview_item, new String[] {
							"icon", "title" }, new int[] {
							R.id.upload_traffic_item_icon,
							R.id.upload_traffic_item_text });
			selectGridView.setAdapter(menuAdapter);
			selectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Grid positions map to actions: 0 camera, 1 image picker, 2 video recorder, 3
					// voice panel. The request codes used here (3, 0, 1) are the ones
					// onActivityResult switches on.
					switch (position) {
					case 0: {
						// 拍照
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {/* 判断SD卡是否存在 */
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 获取图片存储路径
							photoUri = Uri.fromFile(new File(
									StoragePaths.uploadPicDir,
									System.currentTimeMillis() + ".jpg"));
							intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
							startActivityForResult(intent, 3);
						} else {
							AppUtils.showToast(R.string.no_sdcard,
									UploadTrafficActivity.this);
						}
						selectMenuLayout.setVisibility(View.GONE);
						break;
					}
					case 1: {
						// selectedPaths is static and shared with the picker adapter. Clearing it
						// first means onActivityResult reads index 0 from this pick only.
						Intent picIntent = new Intent(
								UploadTrafficActivity.this, PicActivity.class);
						// 清空已选择的图片
						PicGridAdapter.selectedPaths.clear();
						// 启动图片选择器
						startActivityForResult(picIntent, 0);
						selectMenuLayout.setVisibility(View.GONE);
						break;
					}
					case 2: {
						Intent videoIntent = new Intent(
								UploadTrafficActivity.this, VideoActivity.class);
						startActivityForResult(videoIntent, 1);
						selectMenuLayout.setVisibility(View.GONE);
						break;
					}
					case 3: {
						voiceRecordLayout.setVisibility(View.VISIBLE);
						selectGridView.setVisibility(View.GONE);
						voiceRecordText.setText("按住说话");
						break;
					}

					default:
						break;
					}
				}
			});

			// The first page is loaded here; later pages are prepended by UploadMessagesTask.
			messages = new ArrayList<UploadMessage>();
			// 第一次请求加载第一页数据
			ArrayList<UploadMessage> messageList = messageStore.queryMessages(currentPage, pageSize);
			if (null != messageList) {
				messages.addAll(0, messageList);
			}

			messageAdapter = new UploadMessageAdapter(this, messages);
			listView.setAdapter(messageAdapter);
			refreshList();

			// 语音录制
			voiceRecordImage
					.setOnTouchListener(new View.OnTouchListener() {
						// These fields belong to the listener and persist across touches: name is
						// the file being recorded and count is the seconds shown on the timer.
						VoiceRecorder recorder = new VoiceRecorder();
						String name = "";
						int count = 0;
						Timer timer = null;

						@SuppressLint("ClickableViewAccessibility")
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
								voiceRecordText.setText("松开手上传语音");
								// 开始时处理
								name = StoragePaths.uploadVoiceDir
										+ File.separator
										+ System.currentTimeMillis() + ".aac";
								recorder.startRecording(name);
								timer = new Timer();
								timer.schedule(new TimerTask() {
									@Override
									public void run() {
										count++;
										Message msg = new Message();
										msg.what = 2;
										msg.arg1 = count;
										timerHandler.sendMessage(msg);
									}
								}, 0, 1000);
							} else if (event.getAction() == android.view.MotionEvent.ACTION_UP
									|| event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
								voiceRecordLayout.setVisibility(View.GONE);
								selectGridView.setVisibility(View.VISIBLE);
								selectMenuLayout.setVisibility(View.GONE);
								// 结束时处理
								recorder.stopRecording();
								// Resets the counter so the next press starts again from zero.
								count = 0;
								if (null != timer) {
									timer.cancel();
								}
								// A cancelled press only stops the recording; nothing is sent.
								if (event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
									return true;
								}
								// Only ACTION_UP gets here; the clip is uploaded as type 7
								// (voice).
								if (longitude != -1) {
									sendMedia(name, 7);
								} else {
									AppUtils.showToast(
											R.string.upload_trffic_location_failed,
											UploadTrafficActivity.this);
								}
							}

							return true;
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 语音录制计时显示
	 */
	@SuppressLint("HandlerLeak")
	Handler timerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				// Formats the seconds as m:ss. For example 75 gives 75 / 60 = 1 and 75 % 60 = 15,
				// so "1:15"; 65 gives remainder 5, which is under 10, so "1:05". The first tick
				// comes at delay 0 with count 1, showing "0:01".
				if (msg.arg1 % 60 < 10) {
					voiceRecordText.setText(msg.arg1 / 60 + ":0"
							+ msg.arg1 % 60);
				} else {
					voiceRecordText.setText(msg.arg1 / 60 + ":" + msg.arg1 % 60);
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void initView() {
		try {
			backImage = (ImageView) findViewById(R.id.titleBar_back);
			titleText = (TextView) findViewById(R.id.titleBar_title);
			voiceRecordText = (TextView) findViewById(R.id.upload_traffic_voice_record_textView);
			sendButton = (Button) findViewById(R.id.upload_traffic_send);
			// Removes the divider and the pressed highlight from the inner ListView.
			listView = (PullToRefreshListView) findViewById(R.id.upload_traffic_pull_listview);
			((ListView) listView.getRefreshableView()).setDivider(null);
			((ListView) listView.getRefreshableView())
					.setSelector(android.R.color.transparent);
			voiceRecordImage = (ImageView) findViewById(R.id.upload_traffic_voice_record_imageView);
			selectImage = (ImageView) findViewById(R.id.upload_traffic_select);
			selectGridView = (GridView) findViewById(R.id.upload_traffic_select_gridview);
			selectMenuLayout = (LinearLayout) findViewById(R.id.upload_traffic_select_menu);
			voiceRecordLayout = (LinearLayout) findViewById(R.id.upload_traffic_voice_record_layout);
			inputEdit = (EditText) findViewById(R.id.upload_traffic_input);
			inputEdit.setOnClickListener(this);
			inputEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Non-blank text shows the send button and hides the attachment button, and
					// blank text does the reverse, so only one of the two is ever offered.
					if (!AppUtils.isBlank(inputEdit.getText().toString())) {
						if (sendButton.getVisibility() == View.GONE) {
							sendButton.setVisibility(View.VISIBLE);
						}
						selectImage.setVisibility(View.GONE);
					} else {
						if (selectImage.getVisibility() == View.GONE) {
							selectImage.setVisibility(View.VISIBLE);
						}
						sendButton.setVisibility(View.GONE);
					}

				}
			});
			selectImage.setOnClickListener(this);
			sendButton.setOnClickListener(this);

			// 设置刷新监听事件
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// Stamps the pull header with the current time, then loads the next older page
					// in the background.
					String label = DateUtils.formatDateTime(
							getApplicationContext(),
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);

					// 更新显示的label
					refreshView.getLoadingLayoutProxy()
							.setLastUpdatedLabel(label);
					// 开始执行异步任务，通过异步任务来加载数据
					new UploadMessagesTask().execute();
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 下拉刷新异步任务
	 * 
	 */
	public class UploadMessagesTask extends
			AsyncTask<Void, Void, ArrayList<UploadMessage>> {
		@Override
		protected ArrayList<UploadMessage> doInBackground(Void... params) {
			ArrayList<UploadMessage> loadedMessages = null;
			try {
				// 加载下一页
				currentPage++;
				// 如果超过总页数，则退出
				if (currentPage > pageCount) {
					return null;
				} else {
					// 从数据库中读取下一页的消息
					loadedMessages = messageStore.queryMessages(currentPage, pageSize);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Null here means either no more pages or a failed query; onPostExecute treats both as
			// "all loaded".
			return loadedMessages;
		}

		@Override
		protected void onPostExecute(ArrayList<UploadMessage> result) {
			try {
				// 加载完毕后，刷新页面内容
				listView.onRefreshComplete();
				// 将新加载的消息添加到当前消息列表中
				if (null != result) {
					// Older messages go in front, and selecting index result.size() keeps the
					// previously top entry in view instead of jumping to the top.
					messages.addAll(0, result);
					messageAdapter.notifyDataSetChanged();
					// 定位到新加载的消息之后
					((ListView) listView.getRefreshableView()).setSelection(result.size());
				} else {
					AppUtils.showToast(R.string.loaded_all,
							getApplicationContext());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void initListener() {
	}

	/**
	 * 拍照、选择图片或视频完成后的回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers or camera do nothing. The progress dialog shown here is cancelled by
		// the upload listener (start or done) or by the missing-location branch.
		if (resultCode == RESULT_OK) {
			try {
				progressDialog.show();
				if (longitude != -1) {
					switch (requestCode) {
					case 0: {
						// Only the first chosen image is sent; media type 6 is an image, 8 is a
						// video and 7 is voice.
						sendMedia(PicGridAdapter.selectedPaths.get(0), 6);
						break;
					}
					case 1: {
						// VideoActivity returns the recorded file under "video_path".
						sendMedia(data.getStringExtra("video_path"), 8);
						break;
					}
					case 3:
						String photoFilePath = "";
						// Some cameras return the saved image's URI in data; otherwise the image
						// sits at photoUri, the EXTRA_OUTPUT given when the camera was launched.
						if (data != null && data.getData() != null) {
							Log.d(MobileApplication.appName,
									"data is NOT null, file on default position.");
							Toast.makeText(
									this,
									"Image saved to:\n" + data.getData(),
									Toast.LENGTH_SHORT).show();
							photoFilePath = data.getData().getPath();
						} else {
							Log.d(MobileApplication.appName,
									"data IS null, file saved on target position.");
							// Image captured and saved to fileUri specified in
							// the Intent

							Log.e(MobileApplication.appName, photoUri.getPath());
							photoFilePath = photoUri.getPath();
						}
						sendMedia(photoFilePath, 6);
						break;
					default: {
						break;
					}
					}
				} else {
					progressDialog.cancel();
					AppUtils.showToast(R.string.upload_trffic_location_failed,
							UploadTrafficActivity.this);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	/**
	 * 上传媒体
	 * 
	 * @param type
	 */
	private void sendMedia(String fileUri, final int type) {
		String compressfileUri = "";
		try {
			// Images are compressed into a new time-named file. If compression fails, the original
			// path is uploaded instead.
			if (type == 6) {
				compressfileUri = StoragePaths.uploadPicCompressDir + File.separator
						+ System.currentTimeMillis() + ".jpg";
				if (!ImageUtils
						.compressImageFile(fileUri, compressfileUri)) {
					compressfileUri = fileUri;
				}
				uploader
						.uploadFile(compressfileUri, "image",
								ApiUrls.getLocationUrl(type, longitude,
										latitude), null, "image/pjpeg");
				// Points fileUri at the file actually uploaded, so the stored message and the list
				// entry use that path.
				fileUri = compressfileUri;
			} else if (type == 8) {
				uploader
						.uploadFile(fileUri, "video", ApiUrls
								.getLocationUrl(type, longitude, latitude),
								null, "video/mp4");
			} else if (type == 7) {
				uploader
						.uploadFile(fileUri, "voice", ApiUrls
								.getLocationUrl(type, longitude, latitude),
								null, "audio/aac");
			}

			// Copied to a final local so the anonymous listener can capture it.
			final String filePath = fileUri;
			uploader.setOnUploadListener(new FileUploader.OnUploadListener() {

				@Override
				public void onUploadDone(int i, String result) {
					progressDialog.cancel();
					// i of 1 means the upload returned. Then "successful" equal to "true" stores
					// the media message with its type and path, "false" adds the server's hint as
					// a failure, and any other value, a blank body or a parse error adds no result
					// entry. Every other i adds a generic failure entry.
					if (1 == i) {
						// 返回成功
						if (!AppUtils.isBlank(result)) {
							// 返回值不为空
							try {
								JSONObject obj = new JSONObject(result);
								String isUploaded = obj.getString("successful");
								if ("true".equals(isUploaded)) {
									// 上传成功
									messageStore.saveMessage(type, "", filePath,
											101);
									messages.add(new UploadMessage(AppUtils
											.formatDateTime(System
													.currentTimeMillis()), -1,
											getString(R.string.upload_trffic_success),
											"", 101));
								} else if ("false".equals(isUploaded)) {
									// 上传失败
									messages.add(new UploadMessage(AppUtils
											.formatDateTime(System
													.currentTimeMillis()), -1,
											obj.getString("resultHint"), "", 103));
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					} else {
						messages.add(new UploadMessage(AppUtils
								.formatDateTime(System.currentTimeMillis()),
								-1, getString(R.string.upload_trffic_failed),
								"", 103));
					}
					// As in endTextSend, every entry leaves the pending state once the upload
					// ends.
					for (int index = 0; index < messages.size(); index++) {
						messages.get(index).setFintUploadState(101);
					}
					refreshList();
				}

				@Override
				public void onUploadProgress(int i, int sent) {
				}

				@Override
				public void onUploadStart(int i) {
					progressDialog.cancel();
					// The pending entry carries the media type and path, unlike result entries,
					// which use type -1.
					messages.add(new UploadMessage(AppUtils
							.formatDateTime(System.currentTimeMillis()), type,
							"", filePath, 102));
					refreshList();
				}

			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.upload_traffic_input:
				selectMenuLayout.setVisibility(View.GONE);
				break;
			case R.id.upload_traffic_select: {
				if (selectMenuLayout.getVisibility() == View.GONE) {
					selectMenuLayout.setVisibility(View.VISIBLE);

				} else {
					selectMenuLayout.setVisibility(View.GONE);
				}
				voiceRecordLayout.setVisibility(View.GONE);
				if (selectGridView.getVisibility() == View.GONE) {
					selectGridView.setVisibility(View.VISIBLE);
				}
				break;
			}
			case R.id.upload_traffic_send: {
				String text = inputEdit.getText().toString();
				if (!AppUtils.isBlank(text)) {
					try {
						// Sends go ahead only while longitude is not -1; otherwise a
						// location-failure toast is shown.
						if (longitude != -1) {
							// Passes this activity as both listeners, so the reply arrives in
							// onResponse or onErrorResponse.
							MobileApplication
									.getInstance()
									.requestManager
									.sendRequest(
											ResponseType.JSONOBJECT,
											ApiUrls.getEncodedLocationUrl(text,
													longitude, latitude), this,
											this);
							// Kept because onResponse stores this text only after the server
							// confirms it. The input stays unclickable until endTextSend.
							lastSentText = text;
							inputEdit.setText("");
							inputEdit.setClickable(false);
							messages.add(new UploadMessage(AppUtils
									.formatDateTime(System.currentTimeMillis()),
									5, text, "", 102));
							refreshList();
						} else {
							AppUtils.showToast(
									R.string.upload_trffic_location_failed,
									UploadTrafficActivity.this);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					AppUtils.showToast(R.string.upload_trffic_message_null,
							UploadTrafficActivity.this);
				}
				break;
			}
			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target saved in onSaveInstanceState so a photo taken while the
		// activity was recreated can still be found.
		if (null != savedInstanceState) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		try {
			backImage.setVisibility(View.VISIBLE);
			titleText.setText(getResources().getStringArray(
					R.array.homepage_menus)[2]);
			progressDialog = new ProgressDialog(this);
			uploader = FileUploader.getInstance();

			// The client is built once. A running client is stopped before its option is replaced,
			// and the listener is registered before start so the first fix is received.
			if (locationClient == null) {
				locationClient = new CldLocationClient(
						getApplicationContext());
			}

			{
				// 判断client是否启动，若启动则停止掉
				if (locationClient.isStarted()) {
					locationClient.stop();
				}

				// 设置option设置
				CldLocationOption locationOption = new CldLocationOption();
				// 设置定位模式
				locationOption.setLocationMode(4);
				// 设置定位方式
				locationOption.setNetworkScanSpan(0);
				// 更新option
				locationClient.setLocOption(locationOption);
				// 注册定位结果监听器
				locationClient.registerLocationListener(locationReceiver);
				// 启动定位
				locationClient.start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		try {
			// Stops and releases the adapter's media player and clears the field. The voice
			// animation is set to its last frame before it stops.
			if (null != messageAdapter.player) {
				if (messageAdapter.player.isPlaying()) {
					messageAdapter.player.stop();
				}
				messageAdapter.player.reset();
				messageAdapter.player.release();
				messageAdapter.player = null;
			}
			if (null != messageAdapter.voiceAnimation
					&& messageAdapter.voiceAnimation.isRunning()) {
				messageAdapter.voiceAnimation
						.selectDrawable(messageAdapter.voiceAnimation
								.getNumberOfFrames() - 1);
				messageAdapter.voiceAnimation.stop();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the camera target so onCreate can restore it after recreation.
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			// Location updates run only while the activity is visible: stopped in onStop and
			// started again here.
			if (locationClient != null && !locationClient.isStarted())
				locationClient.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		try {
			if (locationClient != null)
				locationClient.stop();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		super.onStop();
	}

	class LocationReceiver implements ICldLocationListener {
		@Override
		public void onReceiveLocation(CldLocation location) {
			// Null fixes are ignored, so the last known coordinates stay in use.
			if (location != null) {
				try {
					longitude = location.getLongitude();
					latitude = location.getLatitude();
					Log.e(MobileApplication.appName, longitude + "\n" + latitude);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
