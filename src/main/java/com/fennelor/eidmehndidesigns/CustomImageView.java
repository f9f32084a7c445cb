package com.fennelor.eidmehndidesigns;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The design image of a pager page, inflated from R.layout.pager_item.
 */
public class CustomImageView extends ImageView {

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
