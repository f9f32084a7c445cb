/*
 * Replacement for the bottom bar library's select listener: see BottomBar.
 */
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
