// Stand-in for BigImageViewPager (cc.shinichi.library.view): the preview screen, with the handler and last progress its listeners use.
package cc.shinichi.library.view;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

public class ImagePreviewActivity extends AppCompatActivity {
    /** Receives load messages: what 1 = finished, 2 = progress; obj is a Bundle with "url" (and "progress"). */
    public final Handler b = new Handler(Looper.getMainLooper());
    /** Last progress percent reported. */
    public int x;
}
