/*
 * Adds a header whose text grows in height as the list is pulled down at its top, and a clickable
 * footer text, and the list listens to its own scroll state. refreshing and loading act as guards.
 * While refreshing is set, pulls are ignored; while loading is set, load requests are ignored.
 * Each stays set until the caller clears it through stopRefresh or stopLoadMore. The header's
 * current height lives in its TextView's layout params and is read back from there at every pull
 * step.
 */
package com.symeto.huiche.view.swipelist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with one pull-to-refresh header (list position 0) and a load-more footer.
 * Pulling the header down past its height and releasing calls onRefresh; scrolling to the end or
 * tapping the footer calls onLoadMore. Each stays busy until stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private OnXListViewListener listener;
    private TextView headerText;
    private TextView footerText;
    private int refreshHeight;
    /**
     * -1 marks that no press is being tracked; it is set again on every release.
     */
    private float lastY = -1;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = true;
    private boolean refreshing;
    private boolean loading;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 60 dp in pixels: the pull height that arms a refresh, and the height the header keeps
        // while refreshing.
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(Color.GRAY);
        headerText.setText("下拉刷新");
        // Height 0 keeps the header invisible until a pull gives it height.
        header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Added before any adapter and not selectable, so it takes list position 0 and the
        // adapter's rows start at 1.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(Color.GRAY);
        footerText.setText("查看更多");
        // Two thirds of refreshHeight, e.g. 40 px at density 1.0.
        footerText.setMinHeight(refreshHeight * 2 / 3);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        // The list is its own scroll listener; a later setOnScrollListener call from outside would
        // replace it and stop scroll-triggered loading.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(OnXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        // Hiding the footer text also removes its tap target; scroll-triggered loads are stopped
        // by the flag check in startLoadMore.
        footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        headerText.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerText.setText("查看更多");
    }

    private int getHeaderHeight() {
        return headerText.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        // Never negative, so pulling back up past the top collapses the header to 0.
        lp.height = Math.max(0, height);
        headerText.setLayoutParams(lp);
    }

    private void startLoadMore() {
        // With the loading guard, repeated scroll-end and footer triggers produce one onLoadMore
        // until stopLoadMore.
        if (pullLoadEnabled && !loading) {
            loading = true;
            footerText.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // A move with no tracked press starts tracking here, with a delta of 0.
            if (lastY == -1) {
                lastY = ev.getRawY();
            }
            float deltaY = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            // The header follows the finger only at the top of the list, and only if it is already
            // open or the finger moves down, so an upward scroll at the top is left alone.
            if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                    && (getHeaderHeight() > 0 || deltaY > 0)) {
                // Travel is divided by 1.8 for resistance: pulling 180 px adds 100 px of header
                // height.
                setHeaderHeight((int) (getHeaderHeight() + deltaY / 1.8f));
                // The label changes once the header is taller than refreshHeight, the same test
                // the release uses below.
                headerText.setText(getHeaderHeight() > refreshHeight ? "松开刷新数据" : "下拉刷新");
                setSelection(0);
            }
            break;
        // Up, cancel and every other action end the pull. At density 2, refreshHeight is 120 px,
        // so a release at 130 px starts a refresh and a release at 100 px collapses the header.
        default:
            lastY = -1;
            if (!refreshing) {
                if (pullRefreshEnabled && getFirstVisiblePosition() == 0 && getHeaderHeight() > refreshHeight) {
                    refreshing = true;
                    headerText.setText("正在刷新...");
                    // Holds the header at exactly refreshHeight while the refresh runs.
                    setHeaderHeight(refreshHeight);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    setHeaderHeight(0);
                }
            }
            break;
        }
        // The event is always passed on, so the list still scrolls and handles clicks during a
        // pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and the footer, so the last visible position must be the
        // footer itself; nothing loads while a refresh is running.
        if (scrollState == SCROLL_STATE_IDLE && !refreshing && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
