/*
 * Shows one image full screen: initData decodes the file named by the pic_path intent extra and
 * puts the bitmap into a touch-enabled image view. A single tap closes the screen.
 */
package com.ixmetra.highspeedgo.option.uploadtraffic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.utils.BitmapUtils2;
import com.ixmetra.highspeedgo.views.DisplayTypes;
import com.ixmetra.highspeedgo.views.ImageViewTouch;

/**
 * 全屏显示图片
 */
public class PicDetailsActivity extends BaseActivity{
	private ImageViewTouch imageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getLayoutId() {
		return R.layout.full_pic;
	}

	@Override
	public void initData() {
		// Relies on imageView from initView; if decoding throws, the error is printed and the view
		// stays empty.
		try {
			Bitmap bitmap=BitmapUtils2.decodeBitmap(getIntent().getStringExtra("pic_path"));
			imageView.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		imageView=(ImageViewTouch)this.findViewById(R.id.div_main);
		imageView.setDisplayType(DisplayTypes.DisplayType.FIT_IF_BIGGER);
		// Tapping once on the image finishes the activity, which returns to the previous screen.
		imageView.setSingleTapListener( new ImageViewTouch.SingleTapListener() {
			@Override
            public void onSingleTap( MotionEvent e ) {
            	finish();
            }
        });
	}

	@Override
	public void initListener() {
		
	}
}
