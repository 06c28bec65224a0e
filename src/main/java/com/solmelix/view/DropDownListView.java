/*
 * ListView with an optional pull-down refresh header and an optional load-more footer.
 * onTouchEvent turns a downward drag at the top into a header height and a header state. Releasing
 * in the release state calls onDropDown, which holds the loading state until the caller invokes
 * onDropDownComplete. The footer button, or onScroll when auto-load is on, calls onBottom, which
 * blocks repeat calls until onBottomComplete. The list registers itself as its own scroll listener
 * for the auto-load check.
 */
package com.solmelix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmelix.xlistlibrary.R;

/**
 * 下拉刷新、滑到底部加载更多的 ListView
 * <ul>
 * <li>setDropDownStyle(true)：顶部下拉头，下拉松开后回调 OnDropDownListener，完成后调用 onDropDownComplete()</li>
 * <li>setOnBottomStyle(true)：底部"加载更多"，点击或（setAutoLoadOnBottom(true) 时）滑到最后一项回调
 * setOnBottomListener 设置的监听，完成后调用 onBottomComplete()；setOnBottomStyle(false) 表示没有更多</li>
 * </ul>
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Header states: DONE is collapsed, PULL is not yet far enough, RELEASE means letting go will
	 * refresh, and LOADING means a refresh is running and dragging is ignored.
	 */
	private static final int HEADER_STATUS_DONE = 0;
	private static final int HEADER_STATUS_PULL = 1;
	private static final int HEADER_STATUS_RELEASE = 2;
	private static final int HEADER_STATUS_LOADING = 3;

	/** 手指移动距离与下拉头高度之比 **/
	private static final float OFFSET_RADIO = 2f;

	private boolean isDropDownStyle = false;
	private boolean isOnBottomStyle = false;
	private boolean isAutoLoadOnBottom = false;

	private String headerPullText = "下拉刷新";
	private String headerReleaseText = "松开刷新";
	private String headerLoadingText = "加载中...";
	private String footerDefaultText = "加载更多";
	private String footerLoadingText = "加载中...";

	private OnDropDownListener onDropDownListener;
	private OnClickListener onBottomListener;

	private View headerLayout;
	private View headerContent;
	private TextView headerText;
	private ProgressBar headerProgressBar;
	private View footerLayout;
	private Button footerButton;
	private ProgressBar footerProgressBar;

	private int headerStatus = HEADER_STATUS_DONE;
	private boolean isOnBottomLoading = false;
	private int headerLoadingHeight;
	private int headerReleaseMinDistance;
	/**
	 * True while a downward drag that started or passed through the top of the list is being
	 * measured; startY is where that measuring began.
	 */
	private boolean isRecording = false;
	private float startY;

	public DropDownListView(Context context) {
		super(context);
		init(context, null);
	}

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public DropDownListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Loading height is 50 dp. The release threshold is 60 dp of header height, which is about
		// 120 dp of finger travel after OFFSET_RADIO.
		headerLoadingHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics());
		headerReleaseMinDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());

		LayoutInflater inflater = LayoutInflater.from(context);
		headerLayout = inflater.inflate(R.layout.drop_down_list_header, this, false);
		headerContent = headerLayout.findViewById(R.id.drop_down_list_header_default_text_layout);
		headerText = (TextView) headerLayout.findViewById(R.id.drop_down_list_header_default_text);
		headerProgressBar = (ProgressBar) headerLayout.findViewById(R.id.drop_down_list_header_progress_bar);
		// The header view is always in the list while drop-down style is on; it is hidden by
		// giving its content zero height.
		setHeaderHeight(0);

		footerLayout = inflater.inflate(R.layout.drop_down_list_footer, this, false);
		footerButton = (Button) footerLayout.findViewById(R.id.drop_down_list_footer_button);
		footerProgressBar = (ProgressBar) footerLayout.findViewById(R.id.drop_down_list_footer_progress_bar);
		footerButton.setText(footerDefaultText);
		footerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBottom();
			}
		});

		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.drop_down_list_attr);
			setDropDownStyle(ta.getBoolean(R.styleable.drop_down_list_attr_isDropDownStyle, false));
			setOnBottomStyle(ta.getBoolean(R.styleable.drop_down_list_attr_isOnBottomStyle, false));
			isAutoLoadOnBottom = ta.getBoolean(R.styleable.drop_down_list_attr_isAutoLoadOnBottom, false);
			ta.recycle();
		}
		// Auto-load depends on this listener. A later setOnScrollListener call replaces it, after
		// which reaching the bottom no longer calls onBottom.
		super.setOnScrollListener(this);
	}

	/** 是否启用下拉刷新（添加或移除下拉头） **/
	public void setDropDownStyle(boolean isDropDownStyle) {
		// Unchanged values return early so the header is never added twice or removed when it is
		// absent.
		if (this.isDropDownStyle == isDropDownStyle) {
			return;
		}
		this.isDropDownStyle = isDropDownStyle;
		if (isDropDownStyle) {
			addHeaderView(headerLayout, null, false);
		} else {
			// The header is collapsed and set to DONE before removal, so it comes back collapsed
			// if the style is enabled again.
			resetHeader();
			removeHeaderView(headerLayout);
		}
	}

	/** 是否显示底部加载更多（添加或移除底部）；false 即没有更多 **/
	public void setOnBottomStyle(boolean isOnBottomStyle) {
		// Unchanged values return early so the footer is never added twice.
		if (this.isOnBottomStyle == isOnBottomStyle) {
			return;
		}
		this.isOnBottomStyle = isOnBottomStyle;
		if (isOnBottomStyle) {
			addFooterView(footerLayout, null, false);
		} else {
			removeFooterView(footerLayout);
		}
	}

	/** 滑到最后一项时是否自动加载 **/
	public void setAutoLoadOnBottom(boolean isAutoLoadOnBottom) {
		this.isAutoLoadOnBottom = isAutoLoadOnBottom;
	}

	public void setOnDropDownListener(OnDropDownListener onDropDownListener) {
		this.onDropDownListener = onDropDownListener;
	}

	public void setOnBottomListener(OnClickListener onBottomListener) {
		this.onBottomListener = onBottomListener;
	}

	public void setFooterDefaultText(String footerDefaultText) {
		this.footerDefaultText = footerDefaultText;
		// While a load is running, the button keeps its loading text; the new default text appears
		// at onBottomComplete.
		if (!isOnBottomLoading) {
			footerButton.setText(footerDefaultText);
		}
	}

	public void setHeaderLoadingText(String headerLoadingText) {
		this.headerLoadingText = headerLoadingText;
		if (headerStatus == HEADER_STATUS_LOADING) {
			headerText.setText(headerLoadingText);
		}
	}

	/** 显示刷新中的下拉头并回调 OnDropDownListener **/
	public void onDropDown() {
		// No-op while already loading, when the style is off or when no listener is set, so a
		// refresh runs at most once until onDropDownComplete.
		if (headerStatus != HEADER_STATUS_LOADING && isDropDownStyle && onDropDownListener != null) {
			setHeaderHeight(headerLoadingHeight);
			setHeaderStatus(HEADER_STATUS_LOADING);
			onDropDownListener.onDropDown();
		}
	}

	/** 刷新完成，收起下拉头 **/
	public void onDropDownComplete() {
		resetHeader();
	}

	/** 底部显示加载中并回调 setOnBottomListener 设置的监听 **/
	public void onBottom() {
		// isOnBottomLoading blocks repeat calls, from taps or from repeated scroll callbacks,
		// until onBottomComplete resets it.
		if (isOnBottomStyle && !isOnBottomLoading && onBottomListener != null) {
			isOnBottomLoading = true;
			footerProgressBar.setVisibility(View.VISIBLE);
			footerButton.setText(footerLoadingText);
			footerButton.setEnabled(false);
			onBottomListener.onClick(footerButton);
		}
	}

	/** 加载更多完成，恢复底部 **/
	public void onBottomComplete() {
		footerProgressBar.setVisibility(View.GONE);
		footerButton.setText(footerDefaultText);
		footerButton.setEnabled(true);
		isOnBottomLoading = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 已滚动且最后一项可见
		if (isOnBottomStyle && isAutoLoadOnBottom && firstVisibleItem > 0 && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount == totalItemCount) {
			onBottom();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While a refresh is loading, drags do not change the header, but the event still goes to
		// the list.
		if (isDropDownStyle && headerStatus != HEADER_STATUS_LOADING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isRecording = getFirstVisiblePosition() == 0;
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began lower down starts measuring once the list reaches the top, and
				// startY is reset so the header grows from that point.
				if (!isRecording && getFirstVisiblePosition() == 0) {
					isRecording = true;
					startY = ev.getY();
				}
				if (isRecording) {
					// A 150 px drag gives a 75 px header. At or above headerReleaseMinDistance the
					// state becomes RELEASE, and below it PULL.
					int height = (int) ((ev.getY() - startY) / OFFSET_RADIO);
					if (height > 0 && getFirstVisiblePosition() == 0) {
						setHeaderHeight(height);
						setHeaderStatus(height >= headerReleaseMinDistance ? HEADER_STATUS_RELEASE
								: HEADER_STATUS_PULL);
					} else if (headerStatus != HEADER_STATUS_DONE) {
						resetHeader();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isRecording = false;
				// Only a release in RELEASE with a listener starts a refresh; any other unfinished
				// pull collapses.
				if (headerStatus == HEADER_STATUS_RELEASE && onDropDownListener != null) {
					onDropDown();
				} else if (headerStatus != HEADER_STATUS_DONE) {
					resetHeader();
				}
				break;
			}
		}
		// The event always reaches the list, so normal scrolling and clicks keep working under the
		// pull handling.
		return super.onTouchEvent(ev);
	}

	private void resetHeader() {
		setHeaderHeight(0);
		setHeaderStatus(HEADER_STATUS_DONE);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
		// Height is set on the header's inner content view, which is what reveals or hides the
		// header.
		lp.height = height;
		headerContent.setLayoutParams(lp);
	}

	private void setHeaderStatus(int status) {
		// Unchanged states return early so repeated move events do not reset text and progress
		// visibility.
		if (headerStatus == status) {
			return;
		}
		headerStatus = status;
		switch (status) {
		case HEADER_STATUS_PULL:
			headerProgressBar.setVisibility(View.GONE);
			headerText.setText(headerPullText);
			break;
		case HEADER_STATUS_RELEASE:
			headerProgressBar.setVisibility(View.GONE);
			headerText.setText(headerReleaseText);
			break;
		case HEADER_STATUS_LOADING:
			headerProgressBar.setVisibility(View.VISIBLE);
			headerText.setText(headerLoadingText);
			break;
		// DONE shows the same idle look as PULL, so the next pull starts with the pull text.
		default:
			headerProgressBar.setVisibility(View.GONE);
			headerText.setText(headerPullText);
			break;
		}
	}

	/** 下拉刷新监听 **/
	public interface OnDropDownListener {
		public void onDropDown();
	}
}
