// Stand-in for BigImageViewPager (cc.shinichi.library.view.helper): the zoomable image view and its listener type.
package cc.shinichi.library.view.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SubsamplingScaleImageViewDragClose extends View {
    /** Listener type the callers implement; they add no members. */
    public interface h_2 {
    }

    public SubsamplingScaleImageViewDragClose(Context context) {
        super(context);
    }

    public SubsamplingScaleImageViewDragClose(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
