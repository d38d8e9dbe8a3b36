// Stand-in for ShapeView (com.hjq.shape): a relative layout whose shape is set through its builder.
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import ge.b_2;

public class ShapeRelativeLayout extends RelativeLayout {
    private final b_2 shapeDrawableBuilder = new b_2(this);

    public ShapeRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Unlike ShapeView, the constructors here skip the XML shape attributes.
     */
    public ShapeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public b_2 getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
