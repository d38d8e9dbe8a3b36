// Stand-in for ShapeView (com.hjq.shape): an image view whose shape is set through its builder.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;
import ge.b_2;

public class ShapeImageView extends AppCompatImageView {
    private final b_2 shapeDrawableBuilder = new b_2(this);

    public ShapeImageView(Context context) {
        super(context);
    }

    /**
     * Unlike ShapeView, the constructors here skip the XML shape attributes.
     */
    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public b_2 getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
