/*
 * Adds a subclass's refreshable view, which must show headerFrame, and turns a downward drag at
 * the top into a refresh. onInterceptTouchEvent claims a drag once it passes the touch slop.
 * onTouchEvent moves the header and flips between the pull and release states; lifting the finger
 * in the release state starts a refresh and notifies the listener. setHeaderScroll sets how much
 * of the header shows. Smooth moves run through a HeaderScrollAnimator posted on the handler, with
 * only one animator live at a time.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A view that refreshes when pulled down from its top. Its header shows "pull", "release" and
 * "refreshing"; the header scroll is how far it is pulled out (negative when open).
 */
public abstract class PullToRefreshBase extends LinearLayout {
	/**
	 * PULL becomes RELEASE once the header is fully out, and RELEASE becomes REFRESHING when the
	 * finger lifts.
	 */
	private static final int PULL = 0;
	private static final int RELEASE = 1;
	private static final int REFRESHING = 2;

	final PullToRefreshHeader header;
	/**
	 * Holds the header; its negative top padding hides the part of the header not pulled out.
	 */
	final LinearLayout headerFrame;
	final int headerHeight;
	private final View refreshableView;
	private final Handler handler = new Handler();
	private final int touchSlop;
	private RefreshListener listener;
	private HeaderScrollAnimator animator;
	private int state = PULL;
	/**
	 * 0 when the header is hidden and -headerHeight when it is fully out.
	 */
	private int headerScroll;
	/**
	 * The Y of the last ACTION_DOWN, used for both the slop test and the pull distance.
	 */
	private float initialY;
	private boolean dragging;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new PullToRefreshHeader(context, 1, context.getString(R.string.pull_to_refresh_release_label),
				context.getString(R.string.pull_to_refresh_pull_label), context.getString(R.string.pull_to_refresh_refreshing_label));
		header.reset();
		// Measured with unspecified specs before layout, so headerHeight is known in the
		// constructor and stays fixed afterward.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		headerFrame = new LinearLayout(context);
		headerFrame.addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Scroll 0 sets the top padding to -headerHeight, which hides the whole header.
		setHeaderScroll(0);
		// Runs inside this constructor, so fields declared in the subclass are not yet initialized
		// when createRefreshableView is called.
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The view that is refreshed; it must show headerFrame at its top.
	 */
	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Whether the refreshable view is scrolled to its top, where a pull begins.
	 */
	protected abstract boolean isReadyForPull();

	public final View getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(RefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * Opens the header by -y pixels.
	 */
	final void setHeaderScroll(int y) {
		headerScroll = y;
		// With headerHeight 60: scroll 0 gives padding -60 (hidden), -30 gives -30 (half out), and
		// -60 gives 0 (fully out).
		headerFrame.setPadding(0, -headerHeight - y, 0, 0);
	}

	private void smoothScrollTo(int y) {
		if (animator != null) {
			// Stopping the previous animator keeps two animations from competing over the scroll.
			animator.stop();
		}
		// Starts from the current scroll, so an interrupted move continues from where it stopped.
		animator = new HeaderScrollAnimator(this, handler, headerScroll, y);
		handler.post(animator);
	}

	/**
	 * Shows the header as refreshing.
	 */
	public final void setRefreshing() {
		state = REFRESHING;
		header.showRefreshing();
		// -headerHeight keeps the header exactly fully out while refreshing.
		smoothScrollTo(-headerHeight);
	}

	/**
	 * The refresh is complete: closes the header.
	 */
	public final void onRefreshComplete() {
		state = PULL;
		header.reset();
		smoothScrollTo(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Each new gesture resets dragging, so a drag never carries over to the next one.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			initialY = event.getY();
			dragging = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && state != REFRESHING
				&& event.getY() - initialY > touchSlop && isReadyForPull()) {
			// A drag is claimed only when no refresh is running, the finger has moved down by more
			// than the slop, and the content is at its top; upward moves and small jitters stay
			// with the child.
			dragging = true;
		}
		// Returning true makes this view take the rest of the gesture in onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!dragging) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// The header follows the finger at half its speed.
			setHeaderScroll(Math.round(Math.min(initialY - event.getY(), 0) / 2));
			// With headerHeight 60, a finger 130 px below initialY gives scroll -65, past -60, so
			// the header turns to release; moving back to 100 px gives -50, and it flips to pull.
			// Upward moves give 0 through the min.
			if (state == PULL && -headerScroll >= headerHeight) {
				state = RELEASE;
				header.releaseToRefresh();
			} else if (state == RELEASE && -headerScroll < headerHeight) {
				state = PULL;
				header.flipToPull();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// ACTION_CANCEL is handled like a lift, so a drag cancelled in the release state still
			// refreshes.
			dragging = false;
			if (state == RELEASE) {
				// The header already shows refreshing when the listener runs, and it stays open
				// until onRefreshComplete is called.
				setRefreshing();
				if (listener != null) {
					listener.onRefresh();
				}
			} else {
				// A pull short of full height slides back closed without a refresh.
				smoothScrollTo(0);
			}
		}
		// While dragging, every event is consumed, including actions other than move, up and
		// cancel.
		return true;
	}
}
