// Stand-in for ShapeView (com.hjq.shape): a plain view whose shape is set through its builder.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import ge.b_2;

public class ShapeView extends View {
    private final b_2 shapeDrawableBuilder = new b_2(this);

    public ShapeView(Context context) {
        super(context);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public b_2 getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
