/*
 * Packs a target, an argument and an integer kind into one Runnable so that one class can carry
 * several different callbacks to an executor. run() casts both stored objects according to kind
 * and makes exactly one call. Kinds 0 to 3 have their own cases. Every other value takes the
 * default branch, which hands the argument, as an Intent, to the target.
 */
package app.callback;

import android.content.Intent;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.VideoCapture;

import java.util.Objects;

public final class CallbackRunnable implements Runnable {
    /**
     * Selects the branch in run(). The casts there succeed only when target and argument were
     * built with the types that branch expects.
     */
    public final int kind;

    public final Object target;

    public final Object argument;


    @Override
    public final void run() {
        int kind = this.kind;
        Object object = this.target;
        switch (kind) {
            default:
                ((ud.k_2) this.target).a((Intent) this.argument);
                return;
            case 3:
                VideoCapture.g_2 saveListener = (VideoCapture.g_2) object;
                saveListener.b.onVideoSaved((VideoCapture.f_2) this.argument);
                return;
            case 2:
                androidx.camera.core.p_2.h_2 processor = (androidx.camera.core.p_2.h_2) object;
                ((v.h_2) processor).a((androidx.camera.core.p_2.g_2) this.argument);
                return;
            case 1:
                androidx.camera.core.m_2 reader = (androidx.camera.core.m_2) object;
                n.r_2.a_2 listener = (n.r_2.a_2) this.argument;
                // A null reader target throws NullPointerException before the listener is called.
                Objects.requireNonNull(reader);
                listener.a(reader);
                return;
            case 0:
                ImageCapture imageCapture = (ImageCapture) object;
                ImageCapture.h_2 callback = (ImageCapture.h_2) this.argument;
                ImageCapture.Defaults defaults = ImageCapture.F;
                Objects.requireNonNull(imageCapture);
                // Kind 0 does not capture anything. It reports failure code 4 to the callback, and
                // the message names the ImageCapture instance through its toString.
                callback.a(new CaptureException(4, "Not bound to a valid Camera [" + imageCapture + "]", null));
                return;
        }
    }

    public CallbackRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
