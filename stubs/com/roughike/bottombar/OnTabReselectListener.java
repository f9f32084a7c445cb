/*
 * Replacement for the bottom bar library's reselect listener: see BottomBar.
 */
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
