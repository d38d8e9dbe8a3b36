// Stand-in for ShapeView (com.hjq.shape): a text view whose shape is set through its builder.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;
import ge.b_2;
import ge.c_2;

public class ShapeTextView extends AppCompatTextView {
    private final b_2 shapeDrawableBuilder = new b_2(this);
    private final c_2 textColorBuilder = new c_2(this);

    public ShapeTextView(Context context) {
        super(context);
    }

    /**
     * Unlike ShapeView, the constructors here skip the XML shape and text colour attributes.
     */
    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public b_2 getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }

    public c_2 getTextColorBuilder() {
        return textColorBuilder;
    }
}
