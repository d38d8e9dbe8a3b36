// Stand-in for ShapeView (com.hjq.shape): a constraint layout whose shape is set through its builder.
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;
import ge.b_2;

public class ShapeConstraintLayout extends ConstraintLayout {
    private final b_2 shapeDrawableBuilder = new b_2(this);

    public ShapeConstraintLayout(Context context) {
        super(context);
    }

    /**
     * Unlike ShapeView, the constructors here skip the XML shape attributes.
     */
    public ShapeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public b_2 getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
