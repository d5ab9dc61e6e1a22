package com.ixmetra.highspeedgo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The body text of a message in the marker popup.
 */
public class ContentTextView extends TextView {

	public ContentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
