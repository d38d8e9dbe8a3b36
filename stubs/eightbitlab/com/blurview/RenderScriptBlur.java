// Stand-in for BlurView (eightbitlab.com.blurview): the blur algorithm handed to BlurView.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur {
    public final Context context;

    public RenderScriptBlur(Context context) {
        this.context = context;
    }
}
