// Stand-in for SmartRefreshLayout (com.scwang.smart): the served 2.1.0 jar is built on the old support
// library, so pulling to refresh is handed on to AndroidX's SwipeRefreshLayout.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // SwipeRefreshLayout pulls its first child: the header goes last, the content first.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MaterialHeader) {
                removeViewAt(i);
                addView(child);
                break;
            }
        }
    }

    private com.scwang.smart.refresh.layout.listener.OnRefreshListener refreshListener;

    public void setOnRefreshListener(com.scwang.smart.refresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
        super.setOnRefreshListener(() -> listener.onRefresh(this));
    }

    /** SwipeRefreshLayout has no pull-up loading, so there is nothing to turn off. */
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    /** Shows the refreshing header and runs the refresh listener, as a pull would. */
    public boolean autoRefresh() {
        setRefreshing(true);
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }
}
