/*
 * Replacement for the bottom bar library (com.roughike:bottom-bar), which no registry here serves.
 * Its tabs are its child views, known by their ids. A tap on a tab that is not selected selects
 * it and calls the select listener; a tap on the selected tab calls the reselect listener.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout implements View.OnClickListener {
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;
    private View selectedTab;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    @Override
    public void onClick(View tab) {
        if (tab == selectedTab) {
            if (onTabReselectListener != null) {
                onTabReselectListener.onTabReSelected(tab.getId());
            }
            return;
        }
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        // the tab's colours follow its selected state
        selectedTab = tab;
        tab.setSelected(true);
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tab.getId());
        }
    }
}
