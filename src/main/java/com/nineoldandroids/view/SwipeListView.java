/*
 * A ListView whose rows can be dragged sideways to reveal a background view under the foreground.
 * Touch events pass through swipeEvent, which measures the drag, moves the foreground of the
 * touched row and, on release, either opens or closes it. Open rows are kept by adapter position
 * in a shared map. layoutChildren reapplies that map to recycled row views, and the adapter
 * observer empties it whenever the data changes. Outside callers can use openAnimate and
 * closeOpenedItems to drive the same map and animations.
 */
package com.nineoldandroids.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solmelix.xlistlibrary.R;

/**
 * 可侧滑的 ListView：行内 swipeFrontView 指定的前景随手指左右滑动，露出 swipeBackView 指定的背景。
 * 未设置 swipeFrontView / swipeBackView 时使用 id 名 id_front / id_back。
 */
public class SwipeListView extends ListView {
	/**
	 * Mode values are read from the swipeMode attribute. NONE turns off all swipe handling, LEFT
	 * and RIGHT limit the drag direction, and BOTH allows either direction.
	 */
	private static final int SWIPE_MODE_NONE = 0;
	private static final int SWIPE_MODE_BOTH = 1;
	private static final int SWIPE_MODE_RIGHT = 2;
	private static final int SWIPE_MODE_LEFT = 3;

	private int swipeFrontView;
	private int swipeBackView;
	private int swipeMode = SWIPE_MODE_BOTH;
	/**
	 * How much of the row width stays uncovered when a row is opened to the left or right; see
	 * openTranslation.
	 */
	private float leftOffset;
	private float rightOffset;
	private long animationTime;
	private boolean swipeClosesAllItemsWhenListMoves = true;

	/** 已打开的行：位置 → 1 向右打开，-1 向左打开 **/
	private SparseIntArray opened = new SparseIntArray();

	private int touchSlop;
	private float downX;
	private float downY;
	/**
	 * Adapter position under the finger at ACTION_DOWN. It stays the key used in opened when the
	 * gesture ends.
	 */
	private int downPosition = INVALID_POSITION;
	private View frontView;
	/**
	 * Translation of the foreground when the finger went down, so a drag on an already open row
	 * continues from its open offset.
	 */
	private float startTranslation;
	/**
	 * swiping and scrolling are decided at most once per gesture; after one of them is set, the
	 * other can no longer start until the next ACTION_DOWN.
	 */
	private boolean swiping;
	private boolean scrolling;

	private ListAdapter swipeAdapter;
	/**
	 * Positions stop being reliable after any data change, so every open-row record is dropped and
	 * the next layout closes all rows.
	 */
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			opened.clear();
		}

		@Override
		public void onInvalidated() {
			opened.clear();
		}
	};

	public SwipeListView(Context context) {
		super(context);
		init(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray styled = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
			swipeMode = styled.getInt(R.styleable.SwipeListView_swipeMode, SWIPE_MODE_BOTH);
			leftOffset = styled.getDimension(R.styleable.SwipeListView_swipeOffsetLeft, 0);
			rightOffset = styled.getDimension(R.styleable.SwipeListView_swipeOffsetRight, 0);
			animationTime = styled.getInteger(R.styleable.SwipeListView_swipeAnimationTime, 0);
			swipeClosesAllItemsWhenListMoves = styled.getBoolean(
					R.styleable.SwipeListView_swipeCloseAllItemsWhenMoveList, true);
			swipeFrontView = styled.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
			swipeBackView = styled.getResourceId(R.styleable.SwipeListView_swipeBackView, 0);
			styled.recycle();
		}
		// If either id attribute is missing, both ids are replaced by the ids named id_front and
		// id_back from the app package, so a front and a back from different sources are never
		// mixed.
		if (swipeFrontView == 0 || swipeBackView == 0) {
			swipeFrontView = getResources().getIdentifier("id_front", "id", context.getPackageName());
			swipeBackView = getResources().getIdentifier("id_back", "id", context.getPackageName());
		}
		// A zero or negative swipeAnimationTime falls back to the platform short animation
		// duration.
		if (animationTime <= 0) {
			animationTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
		}
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer is moved from the old adapter to the new one, so a replaced adapter can no
		// longer clear this list's state.
		if (swipeAdapter != null) {
			swipeAdapter.unregisterDataSetObserver(observer);
		}
		opened.clear();
		swipeAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		super.setAdapter(adapter);
	}

	/** 打开指定位置的行 **/
	public void openAnimate(int position) {
		View front = findFrontView(position);
		if (front != null) {
			open(position, front, swipeMode == SWIPE_MODE_RIGHT);
		}
	}

	/** 关闭所有已打开的行 **/
	public void closeOpenedItems() {
		for (int i = 0; i < opened.size(); i++) {
			View front = findFrontView(opened.keyAt(i));
			if (front != null) {
				close(front);
			}
		}
		opened.clear();
	}

	private View findFrontView(int position) {
		// Maps an adapter position to a child index: with first visible position 10, position 12
		// is child 2. An off-screen row gives null.
		View child = getChildAt(position - getFirstVisiblePosition());
		return child == null ? null : child.findViewById(swipeFrontView);
	}

	/** 前景所在行里的背景 **/
	private View backOf(View front) {
		// Walks up from the foreground to the direct child of this list, which is the whole row,
		// so the back view is found even when it is not a sibling of the front.
		View row = front;
		while (row.getParent() instanceof View && row.getParent() != this) {
			row = (View) row.getParent();
		}
		return row.findViewById(swipeBackView);
	}

	private float openTranslation(View front, boolean right) {
		// Right opening moves the front by width minus rightOffset, and left opening by minus
		// width plus leftOffset. For a 300 px row with a 60 px offset, that gives +240 or -240.
		return right ? front.getWidth() - rightOffset : -front.getWidth() + leftOffset;
	}

	private void open(int position, View front, boolean right) {
		opened.put(position, right ? 1 : -1);
		View back = backOf(front);
		if (back != null) {
			back.setVisibility(View.VISIBLE);
		}
		front.animate().translationX(openTranslation(front, right)).setDuration(animationTime);
	}

	private void close(final View front) {
		front.animate().translationX(0).setDuration(animationTime).withEndAction(new Runnable() {
			@Override
			public void run() {
				// The end action runs after the close animation. The back is hidden only if the
				// front is still at 0, so a row reopened during the animation keeps its back
				// visible.
				View back = backOf(front);
				if (back != null && front.getTranslationX() == 0) {
					back.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/** 行被复用或数据变化后，按位置恢复前景位置和背景显示 **/
	@Override
	protected void layoutChildren() {
		// Row views are reused for other positions, so every visible row is reset from opened:
		// closed rows are snapped to 0 and their back hidden, and open rows are snapped to their
		// open offset.
		super.layoutChildren();
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			View front = getChildAt(i).findViewById(swipeFrontView);
			// The row under an active drag is left alone, otherwise a layout pass during the drag
			// would snap it away from the finger.
			if (front == null || (swiping && front == frontView)) {
				continue;
			}
			View back = backOf(front);
			int direction = opened.get(first + i, 0);
			if (direction == 0) {
				if (front.getTranslationX() != 0 || (back != null && back.getVisibility() == View.VISIBLE)) {
					front.animate().cancel();
					front.setTranslationX(0);
					if (back != null) {
						back.setVisibility(View.INVISIBLE);
					}
				}
			} else {
				float target = openTranslation(front, direction > 0);
				if (front.getTranslationX() != target) {
					front.animate().cancel();
					front.setTranslationX(target);
				}
				if (back != null) {
					back.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (swipeEvent(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (swipeEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** @return 事件是否被侧滑消费 **/
	private boolean swipeEvent(MotionEvent ev) {
		// The same handler serves both interception and the list's own touch handling. Returning
		// true on a move once swiping lets the list take the gesture from the touched row and keep
		// feeding it here.
		if (swipeMode == SWIPE_MODE_NONE) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			scrolling = false;
			frontView = null;
			downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (downPosition != INVALID_POSITION) {
				frontView = findFrontView(downPosition);
				if (frontView != null) {
					startTranslation = frontView.getTranslationX();
				}
			}
			// DOWN is never consumed, so the list and the rows still see the start of taps and
			// scrolls.
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (!swiping && !scrolling) {
				// A swipe starts only when the horizontal move passes touch slop, is larger than
				// the vertical move and points in a direction the mode allows.
				if (frontView != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
						&& directionAllowed(dx)) {
					swiping = true;
					frontView.animate().cancel();
					View back = backOf(frontView);
					if (back != null) {
						back.setVisibility(View.VISIBLE);
					}
					// Keeps parent views such as pagers from taking the horizontal drag away.
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
					// 取消列表自身的点按、长按
					MotionEvent cancelEvent = MotionEvent.obtain(ev);
					cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancelEvent);
					cancelEvent.recycle();
				} else if (Math.abs(dy) > touchSlop) {
					scrolling = true;
					if (swipeClosesAllItemsWhenListMoves) {
						closeOpenedItems();
					}
				}
			}
			if (swiping) {
				// The offset follows the finger from startTranslation. In LEFT mode it is capped
				// at 0 and in RIGHT mode floored at 0. Then it is clamped to plus or minus the row
				// width: start -240 plus dx 300 gives 60, which LEFT mode clamps to 0.
				float translation = startTranslation + dx;
				if (swipeMode == SWIPE_MODE_LEFT) {
					translation = Math.min(translation, 0);
				} else if (swipeMode == SWIPE_MODE_RIGHT) {
					translation = Math.max(translation, 0);
				}
				int width = frontView.getWidth();
				translation = Math.max(-width, Math.min(width, translation));
				frontView.setTranslationX(translation);
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				swiping = false;
				float translation = frontView.getTranslationX();
				// Releasing past a third of the width opens the row: on a 300 px row, -120 opens
				// it to the left. The direction comes from the sign of the offset, not from the
				// mode.
				if (Math.abs(translation) > frontView.getWidth() / 3f) {
					open(downPosition, frontView, translation > 0);
				} else {
					opened.delete(downPosition);
					close(frontView);
				}
				frontView = null;
				return true;
			}
			frontView = null;
			return false;
		}
		return false;
	}

	/**
	 * In a one-sided mode a drag the other way is still allowed when the row is already open on
	 * that side, so an open row can be dragged closed.
	 */
	private boolean directionAllowed(float dx) {
		switch (swipeMode) {
		case SWIPE_MODE_LEFT:
			return dx < 0 || startTranslation < 0;
		case SWIPE_MODE_RIGHT:
			return dx > 0 || startTranslation > 0;
		default:
			return true;
		}
	}
}
