// Stand-in for SmartRefreshLayout (com.scwang.smart): the served 2.1.0 jar is built on the old support library.
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
