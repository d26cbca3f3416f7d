package com.quabelor.aijiaw.custom;

/**
 * Which edge a SwipeRefreshLayout was pulled from: TOP refreshes the list, BOTTOM loads more.
 */
public enum SwipeRefreshLayoutDirection {
    TOP, BOTTOM
}
