/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which the registry
 * doesn't serve: the layout as its refresh listener sees it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /**
     * Ends the refresh in progress, so a new pull can start one.
     */
    RefreshLayout finishRefresh();
}
