// Stand-in for SmartRefreshLayout's MaterialHeader: the pull indicator is the enclosing
// SwipeRefreshLayout's own, so this view only hands its colours to it.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MaterialHeader extends View {
    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        ViewParent parent = getParent();
        if (parent instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) parent).setColorSchemeColors(colors);
        }
        return this;
    }
}
