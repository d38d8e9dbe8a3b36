/*
 * Writes a Glide GIF resource to a file by copying the drawable's underlying byte buffer, and
 * reports success as a boolean. It also answers a fixed table of integer constants through many
 * no-argument methods. The void methods do nothing.
 */
package app.callback;

import android.util.Log;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.io.IOException;

public class GifDrawableEncoder implements k8.l_2, je.a_2 {
    public GifDrawableEncoder() {
    }

    @Override
    public final boolean a(Object resource, File file, k8.i_2 options) {
        // The resource must wrap a GifDrawable; any other type throws ClassCastException.
        GifDrawable drawable = (GifDrawable) ((m8.w_2) resource).get();
        try {
            // Passes a read-only view, so the write cannot change the drawable's buffer. The
            // view's position is independent of the original buffer's, so reading it does not move
            // the drawable's own position.
            g9.a_2.b(drawable.a.a.a.l().asReadOnlyBuffer(), file);
        } catch (IOException e) {
            // Logs at WARN only when that level is enabled for the tag. It then returns false so
            // that the caller sees the failure instead of an exception.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
        return true;
    }

    /**
     * The int methods return fixed constants. No two of them share a value except N() and k(),
     * which both return 0, so editing one constant can make two methods collide.
     */
    @Override
    public final int A() {
        return 12;
    }

    @Override
    public final void B() {
    }

    @Override
    public final int C() {
        return 21;
    }

    @Override
    public final void E() {
    }

    @Override
    public final int F() {
        return 35;
    }

    @Override
    public final int G() {
        return 23;
    }

    @Override
    public final int K() {
        return 15;
    }

    @Override
    public final int N() {
        return 0;
    }

    @Override
    public final int O() {
        return 16;
    }

    @Override
    public final int P() {
        return 8;
    }

    @Override
    public final int Q() {
        return 26;
    }

    @Override
    public final int R() {
        return 17;
    }

    @Override
    public final int T() {
        return 20;
    }

    @Override
    public final int U() {
        return 10;
    }

    @Override
    public final int V() {
        return 32;
    }

    @Override
    public final int W() {
        return 36;
    }

    @Override
    public final int Y() {
        return 28;
    }

    @Override
    public final int a0() {
        return 33;
    }

    @Override
    public final int b() {
        return 29;
    }

    @Override
    public final int c0() {
        return 31;
    }

    @Override
    public final int d() {
        return 7;
    }

    @Override
    public final int d0() {
        return 6;
    }

    @Override
    public final int e() {
        return 30;
    }

    @Override
    public final int f() {
        return 27;
    }

    @Override
    public final int g() {
        return 25;
    }

    @Override
    public final void h() {
    }

    @Override
    public final int j() {
        return 4;
    }

    @Override
    public final int k() {
        return 0;
    }

    @Override
    public final int l() {
        return 19;
    }

    @Override
    public final int m() {
        return 18;
    }

    @Override
    public final void n() {
    }

    /**
     * Ignores the options and always reports SOURCE.
     */
    @Override
    public final k8.c_2 p(k8.i_2 options) {
        return k8.c_2.SOURCE;
    }

    @Override
    public final int q() {
        return 22;
    }

    @Override
    public final int r() {
        return 24;
    }

    @Override
    public final int s() {
        return 5;
    }

    @Override
    public final int t() {
        return 37;
    }

    @Override
    public final int u() {
        return 34;
    }

    @Override
    public final int v() {
        return 14;
    }

    @Override
    public final int w() {
        return 13;
    }

    @Override
    public final int x() {
        return 9;
    }

    @Override
    public final int z() {
        return 11;
    }
}
