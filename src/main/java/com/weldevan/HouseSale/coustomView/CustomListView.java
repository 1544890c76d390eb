package com.weldevan.HouseSale.coustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldevan.HouseSale.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with pull-to-refresh and load-more.
 * The refresh header (layout head) is the list's first and only own header, hidden until pulled:
 * a pull from the top of the list that moves the finger more than RATIO times the header height
 * calls onRefresh on release. The load-more footer (layout list_footer_more) is added by
 * setOnLoadListener; tapping it, or a scroll that stops with the last row shown, calls onLoadMore.
 * Each stays busy until onRefreshComplete / onLoadMoreComplete.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * These are refresh header states. REFRESHING lasts until onRefreshComplete.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	// the header follows a third of the finger's travel
	private static final int RATIO = 3;

	private View mHeadView;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mTipsTextView;
	private TextView mLastUpdatedTextView;
	private int mHeadHeight;
	private int mState = DONE;
	private boolean mRecording;
	private float mStartY;

	private TextView mFootView;
	private boolean mLoadingMore;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeadView = inflater.inflate(R.layout.head, this, false);
		mArrowImageView = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		mTipsTextView = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mLastUpdatedTextView = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
		// Measuring before layout gives the header's natural height. That height is the negative
		// top padding used to hide it.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mHeadView.measure(unspecified, unspecified);
		mHeadHeight = mHeadView.getMeasuredHeight();
		setState(DONE);
		// false keeps the header from being selectable or clickable as a row.
		addHeaderView(mHeadView, null, false);

		mFootView = (TextView) inflater.inflate(R.layout.list_footer_more, this, false);
		mFootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		setOnScrollListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pulls are ignored without a refresh listener or while a refresh is running.
		if (mRefreshListener != null && mState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startRecording(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				// the down may have gone to a child (e.g. the banner), so a move can start the pull
				startRecording(ev);
				if (mRecording) {
					// Example: a 300 px drag gives an offset of 100. With an 80 px header that
					// means release-to-refresh, with 20 px of top padding.
					float offset = (ev.getY() - mStartY) / RATIO;
					if (offset > 0) {
						setState(offset > mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
						mHeadView.setPadding(0, (int) offset - mHeadHeight, 0, 0);
					} else {
						setState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A cancel never refreshes. Only a release past the same threshold used while
				// moving does.
				if (mRecording && ev.getAction() == MotionEvent.ACTION_UP
						&& (ev.getY() - mStartY) / RATIO > mHeadHeight) {
					setState(REFRESHING);
					mRefreshListener.onRefresh();
				} else {
					setState(DONE);
				}
				mRecording = false;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void startRecording(MotionEvent ev) {
		// A pull can begin only when the first position, the header, is on screen, and the start
		// point is kept until the gesture ends.
		if (!mRecording && getFirstVisiblePosition() == 0) {
			mRecording = true;
			mStartY = ev.getY();
		}
	}

	private void setState(int state) {
		mState = state;
		switch (state) {
		case DONE:
			// A top padding of minus the header height pushes it fully out of view.
			mHeadView.setPadding(0, -mHeadHeight, 0, 0);
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setRotation(0);
			mProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText("下拉刷新");
			break;
		case PULL_TO_REFRESH:
			mArrowImageView.setRotation(0);
			mTipsTextView.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			mArrowImageView.setRotation(180);
			mTipsTextView.setText("松开刷新");
			break;
		case REFRESHING:
			// Zero padding keeps the whole header shown while the refresh runs.
			mHeadView.setPadding(0, 0, 0, 0);
			mArrowImageView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			mTipsTextView.setText("正在刷新...");
			break;
		}
	}

	public void onRefreshComplete() {
		// The time, as month-day hour:minute, is updated only if a refresh was actually running.
		if (mState == REFRESHING) {
			mLastUpdatedTextView.setText("最近更新：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		}
		setState(DONE);
	}

	private void loadMore() {
		// A load already in progress is not started again, so repeated taps or scrolls give one
		// onLoadMore.
		if (mLoadMoreListener != null && !mLoadingMore) {
			mLoadingMore = true;
			mFootView.setText("正在加载...");
			mLoadMoreListener.onLoadMore();
		}
	}

	public void onLoadMoreComplete() {
		mLoadingMore = false;
		mFootView.setText("加载更多");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// only a list scrolled away from its top reaches its end by scrolling; a list that fits
		// the screen loads more by the footer tap
		if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		mLoadMoreListener = loadMoreListener;
		// Every call adds the footer again, so it is set once.
		addFooterView(mFootView, null, false);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
