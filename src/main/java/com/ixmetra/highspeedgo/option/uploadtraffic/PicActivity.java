/*
 * Lets the user pick an image from external storage for a traffic upload. onCreate starts
 * scanImageFolders, which on a worker thread queries MediaStore for JPEG and PNG images. It groups
 * them by parent folder, counts each folder's image files and makes the fullest folder currentDir.
 * When done it sends message 0 to mHandler, which on the main thread closes the loading dialog,
 * fills the grid from currentDir and builds the folder popup. The bottom bar opens that popup, and
 * onFolderClick reloads the grid for the chosen folder; the grid adapter reports selection changes
 * back through mHandler with message 1.
 */
package com.ixmetra.highspeedgo.option.uploadtraffic;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.entity.ImageFloder;
import com.ixmetra.highspeedgo.option.uploadtraffic.adapter.PicGridAdapter;
import com.ixmetra.highspeedgo.utils.AppUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 图片选择界面
 */
public class PicActivity extends BaseActivity implements FolderPopup.OnFolderClickListener{
	private List<String> imageNames; //图片名称列表
	private ProgressDialog loadingDialog; //加载图片显示的进度对话框
	private ProgressDialog uploadDialog; //发送按钮点击后显示的进度对话框
	
	private TextView dirNameText;// 当前目录的名称
	private TextView imageCountText;// 图片数量
	private File currentDir; //当前目录文件
	/**
	 * Starts at 0, so the first folder with at least one image becomes currentDir.
	 */
	private int maxFolderImageCount; //最多图片文件夹中图片数量
	/**
	 * Filled by the scan thread so each folder is counted once, even though the cursor has one row
	 * per image.
	 */
	private HashSet<String> folderPaths = new HashSet<String>(); //文件夹目录路径集合
	/**
	 * Sum over all scanned folders; showCurrentDirImages displays it, while onFolderClick displays
	 * the chosen folder's own count.
	 */
	int totalImageCount = 0; //全部文件夹中图片数量
	private GridView gridView; //图片网格
	private PicGridAdapter imageAdapter;//图片网格适配器
	private RelativeLayout bottomBar;//底部设置图片文件夹导航条
	private FolderPopup folderPopup; //文件夹弹出提示框
	private List<ImageFloder> folders = new ArrayList<ImageFloder>(); //图片文件夹集合
	private int screenHeight; //屏幕高度

	@Override
	public void initListener() {
		
	}
	
	@Override
	public void initData() {
		imageNames = new ArrayList<String>();
	}
	
	@Override
	public void initView(){
		try {
			uploadDialog = new ProgressDialog(this);
			uploadDialog.setMessage(getString(R.string.upload_trffic_loading));
			gridView = (GridView) findViewById(R.id.pic_show_gv);
			dirNameText = (TextView) findViewById(R.id.id_choose_dir);
			imageCountText = (TextView) findViewById(R.id.id_total_count);
			bottomBar = (RelativeLayout) findViewById(R.id.id_bottom_ly);
			backButton.setVisibility(View.VISIBLE);
			titleView.setText("图片");
			sendView.setVisibility(View.VISIBLE);
			sendView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// No data is put into the result; the choice remains in the static
					// PicGridAdapter.selectedPaths.
					if(PicGridAdapter.selectedPaths.size()>0){
						uploadDialog.show();
						setResult(RESULT_OK);
						finish();
					}else {
						AppUtils.showToast(R.string.upload_trffic_pic_null, PicActivity.this);
					}
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 显示文件夹中的图片
	 */
	private void showCurrentDirImages() {
		try {
			// currentDir stays null when no scanned folder held a matching file, for example when
			// the cursor is empty.
			if (currentDir == null) {
				Toast.makeText(getApplicationContext(), "擦，一张图片没扫描到", Toast.LENGTH_SHORT).show();
			}else {
				imageNames = Arrays.asList(currentDir.list(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String filename) {
						return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
					}
				}));
				imageAdapter = new PicGridAdapter(getApplicationContext(), imageNames, R.layout.pic_item,currentDir.getAbsolutePath(), mHandler);
				gridView.setAdapter(imageAdapter);
				
				imageCountText.setText(totalImageCount + "张");
				Log.e("sfsdfdsf", "" + imageNames.size());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 展示图片文件夹列表
	 */
	private void showFolderPopup() {
		try{
			// The popup is as wide as its parent and 70% of the screen height, e.g. 1344 pixels on
			// a 1920-pixel screen.
			folderPopup = new FolderPopup(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.7), folders,LayoutInflater
				.from(getApplicationContext()).inflate(R.layout.list_dir, null));
			folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// Restores the full window opacity that the bottom bar click lowered to 0.3
					// when it opened the popup.
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1.0f;
					getWindow().setAttributes(lp);
				}
			});
			folderPopup.setOnFolderClickListener(this);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 扫描SD卡上所有的图片
	 */
	private void scanImageFolders() {
		// Without mounted storage the method returns before scanning, so folderPopup stays null
		// and bottom bar clicks do nothing.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		// Stays up until message 0 arrives from the scan thread.
		loadingDialog = ProgressDialog.show(this, null, "正在加载...");

		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = PicActivity.this.getContentResolver();

				// 只查询jpeg和png的图片
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);
				Log.e("TAG", mCursor.getCount() + "");
				String firstImage = null;
				// Rows come sorted by DATE_MODIFIED in ascending order, so each folder's first
				// image path is its earliest-modified image among the results.
				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));

					// 拿到第一张图片的路径
					if (firstImage == null)
						firstImage = path;
					// 获取该图片的父路径名
					File parentFile = new File(path).getParentFile();
					if (parentFile == null)
						continue;
					String dirPath = parentFile.getAbsolutePath();
					ImageFloder imageFloder = null;
					// 利用一个HashSet防止多次扫描同一个文件夹
					if (folderPaths.contains(dirPath)) {
						// The first row from a folder creates its entry and counts its files;
						// later rows from the same folder are skipped here.
						continue;
					} else {
						folderPaths.add(dirPath);
						// 初始化imageFloder
						imageFloder = new ImageFloder();
						imageFloder.setDir(dirPath);
						imageFloder.setFirstImagePath(path);
					}

					String[] picNames = parentFile.list(new FilenameFilter() {
						@Override
						public boolean accept(File dir, String filename) {
							if (filename.endsWith(".jpg")
									|| filename.endsWith(".png")
									|| filename.endsWith(".jpeg"))
								return true;
							return false;
						}
					});
					// File.list returns null when the path cannot be listed; the folder is then
					// left out, but its path is already recorded, so it is not tried again.
					if (picNames == null)
						continue;
					int picSize = picNames.length;
					totalImageCount += picSize;

					imageFloder.setCount(picSize);
					folders.add(imageFloder);

					// The strict comparison keeps the earlier folder on ties: counts of 5, 8 and 8
					// make the second folder current.
					if (picSize > maxFolderImageCount) {
						maxFolderImageCount = picSize;
						currentDir = parentFile;
					}
				}
				mCursor.close();

				// 扫描完成，辅助的HashSet也就可以释放内存了
				folderPaths = null;
				// The worker thread touches no views; all UI work waits for this message on the
				// main thread.
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void bindBottomBarClick() {
		bottomBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup only exists once the scan has finished, so earlier clicks are ignored.
				if (folderPopup == null)
					return;
				folderPopup.setAnimationStyle(R.style.anim_popup_dir);
				folderPopup.showAsDropDown(bottomBar, 0, 0);
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 0.3f;
				getWindow().setAttributes(lp);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The upload dialog is shown just before finish in the send click, so it is cancelled here
		// along with the activity.
		uploadDialog.cancel();
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			DisplayMetrics outMetrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
	        screenHeight = outMetrics.heightPixels;
	        scanImageFolders();
			bindBottomBarClick();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.pic;
	}

	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					loadingDialog.dismiss();
					showCurrentDirImages();
					showFolderPopup();
					break;
					
				case 1:
					// When arg1 is at most 1 the send button shows the selection size out of 1;
					// larger values only raise the over-limit toast.
					if (msg.arg1<=1) {
						sendView.setText("发送"+PicGridAdapter.selectedPaths.size()+"/1");
					} else {
						AppUtils.showToast(R.string.upload_trffic_pic_over, PicActivity.this);
					}
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	@Override
	public void onFolderClick(ImageFloder folder) {
		try {
			// Builds a new adapter instead of updating the old one, and labels the grid with this
			// folder's own count and name.
			currentDir = new File(folder.getDir());
			imageNames = Arrays.asList(currentDir.list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
				}
			}));
			imageAdapter = new PicGridAdapter(getApplicationContext(), imageNames, R.layout.pic_item,currentDir.getAbsolutePath(), mHandler);
			gridView.setAdapter(imageAdapter);
			imageCountText.setText(folder.getCount()+"张");
			dirNameText.setText(folder.getName());
			folderPopup.dismiss();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
