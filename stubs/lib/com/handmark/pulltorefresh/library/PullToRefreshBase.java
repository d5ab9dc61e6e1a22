/*
 * Stand-in for PullToRefreshBase of the Android-PullToRefresh library (com.handmark.pulltorefresh.library),
 * which no registry serves. Holds the refreshable view; a drag past the list edge named by the mode calls
 * the refresh listener, onRefreshComplete() ends the refreshing state. Only the members the app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The labels of the loading header/footer. */
	public interface ILoadingLayout {
		void setLastUpdatedLabel(CharSequence label);
	}

	private final T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> refreshListener;
	private boolean refreshing;
	private CharSequence lastUpdatedLabel;
	private float downY;
	private final int touchSlop;

	private final ILoadingLayout loadingLayoutProxy = new ILoadingLayout() {
		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			lastUpdatedLabel = label;
		}
	};

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its first item at the top. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its last item at the bottom. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return loadingLayoutProxy;
	}

	public final void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			boolean start = (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && dy > touchSlop && isReadyForPullStart();
			boolean end = (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && -dy > touchSlop && isReadyForPullEnd();
			if ((start || end) && !refreshing && refreshListener != null) {
				refreshing = true;
				refreshListener.onRefresh(this);
			}
			break;
		default:
			break;
		}
		return false;
	}
}
