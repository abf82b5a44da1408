// Stand-in for PullToRefresh's com.handmark.pulltorefresh.library.ILoadingLayout: the labels shown
// while pulling, after a pull far enough to refresh, and while refreshing.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
