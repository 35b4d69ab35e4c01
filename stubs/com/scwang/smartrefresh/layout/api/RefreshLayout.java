package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout (the 1.x API is not served): the type the
 * refresh callbacks receive. The work is done by the served 2.x kernel, see ../SmartRefreshLayout.
 */
public interface RefreshLayout {
}
