/*
 * Stands in for TouchListView of CommonsWare's cwac-touchlist library (com.commonsware.cwac.tlv),
 * which no Maven Central registry serves. Only the members TasksShowActivity and TaskListActivity
 * use: a ListView whose rows can be dragged by their grabber view (setGrabberId) to another place
 * (DragListener while moving, DropListener on release), and which reports horizontal flings
 * (ItemSwipeListener). The dragged row follows the finger; there is no floating image, and the
 * original's XML attributes are not read.
 */
package com.commonsware.cwac.tlv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

public class TouchListView extends ListView {

	public interface DragListener {
		/** The dragged row moved from hovering over position from to position to. */
		void drag(int from, int to);
	}

	public interface DropListener {
		/** The row at from was released so that it belongs at position to. */
		void drop(int from, int to);
	}

	public interface ItemSwipeListener {
		/** A horizontal fling that started on row index, or -1 off the rows. */
		void swiped(int index, boolean rightDirection);
	}

	private int grabberId = View.NO_ID;
	private DragListener dragListener;
	private DropListener dropListener;
	private ItemSwipeListener swipeListener;

	private final GestureDetector gestureDetector;
	private final int touchSlop;

	private float downX;
	private float downY;
	/** The touch went beyond the slop; swiping if it went sideways first. */
	private boolean moved;
	private boolean swiping;
	/** Position of the dragged row, INVALID_POSITION when no drag runs. */
	private int dragFrom = INVALID_POSITION;
	private int dragTo;
	/** Distance of the finger from the dragged row's top. */
	private int dragOffset;

	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (swiping) {
					swipeListener.swiped(pointToPosition((int) downX, (int) downY), velocityX > 0);
				}
				return swiping;
			}
		});
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setGrabberId(int grabberId) {
		this.grabberId = grabberId;
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	public void setSwipeListener(ItemSwipeListener swipeListener) {
		this.swipeListener = swipeListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			moved = false;
			swiping = false;
			dragFrom = findGrabbedRow((int) downX, (int) downY);
			dragTo = dragFrom;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			if (!moved && dragFrom == INVALID_POSITION && (dx > touchSlop || dy > touchSlop)) {
				moved = true;
				swiping = swipeListener != null && dx > dy;
				if (swiping) {
					// The list forgets the press, so a swipe is neither a click nor a scroll;
					// a pressed row gets its cancel through onInterceptTouchEvent.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
			}
			break;
		}
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragFrom != INVALID_POSITION || swiping || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom != INVALID_POSITION) {
			drag(ev);
			return true;
		}
		return swiping || super.onTouchEvent(ev);
	}

	/**
	 * The position of the row whose visible grabber view is under x, y, else INVALID_POSITION.
	 */
	private int findGrabbedRow(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return position;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		View grabber = row.findViewById(grabberId);
		if (grabber == null || !grabber.isShown()) {
			return INVALID_POSITION;
		}
		Rect bounds = new Rect(0, 0, grabber.getWidth(), grabber.getHeight());
		if (grabber != row) {
			((ViewGroup) row).offsetDescendantRectToMyCoords(grabber, bounds);
		}
		bounds.offset(row.getLeft(), row.getTop());
		if (!bounds.contains(x, y)) {
			return INVALID_POSITION;
		}
		dragOffset = y - row.getTop();
		return position;
	}

	private void drag(MotionEvent ev) {
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), y);
			if (position != INVALID_POSITION && position != dragTo) {
				if (dragListener != null) {
					dragListener.drag(dragTo, position);
				}
				dragTo = position;
			}
			// Near the top or bottom edge the list scrolls, so far rows can be reached.
			int edge = getHeight() / 6;
			if (y < edge) {
				scrollListBy(-touchSlop);
			} else if (y > getHeight() - edge) {
				scrollListBy(touchSlop);
			}
			showDrag(y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int from = dragFrom;
			dragFrom = INVALID_POSITION;
			showDrag(y);
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && dropListener != null) {
				dropListener.drop(from, dragTo);
			}
			break;
		}
	}

	/**
	 * Moves the dragged row, if shown, under the finger; every other row is put back in place.
	 */
	private void showDrag(int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			boolean dragged = getFirstVisiblePosition() + i == dragFrom;
			child.setTranslationY(dragged ? y - dragOffset - child.getTop() : 0);
			child.setTranslationZ(dragged ? 8 : 0);
		}
	}
}
