/*
 * Maps an input to a zc.a_2 result in one of two ways fixed by kind at construction. Kind 0 starts
 * a one-time setup on a d_2 owner under its lock. Any other kind stores a camera capture result on
 * a capture state and picks between two futures by the capture's w() value. Each branch casts
 * owner and context to its own types.
 */
package app.callback;

import android.content.Context;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.impl.CameraCaptureResult;

import java.util.Objects;

public final class CameraCaptureFunction implements q.a_2 {
    public final int kind;

    public final Object owner;
    public final Object context;

    public CameraCaptureFunction(Object owner, Object context, int typeId) {
        this.kind = typeId;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final zc.a_2 apply(Object input) {
        boolean init;
        zc.a_2 future;
        switch (this.kind) {
            case 0:
                androidx.camera.core.d_2 cameraX = (androidx.camera.core.d_2) this.owner;
                Context sdkContext = (Context) this.context;
                Void unused = (Void) input;
                // Under the owner's b lock the check passed to k_2.q is true only when d is 1; d
                // then becomes 2, so a second call on the same owner passes false with the
                // once-per-instance message.
                synchronized (cameraX.b) {
                    boolean isUninitialized = true;
                    if (cameraX.d != 1) {
                        isUninitialized = false;
                    }
                    androidx.appcompat.widget.k_2.q(isUninitialized, "CameraX.initInternal() should only be called once per instance");
                    cameraX.d = 2;
                    // The resolver receives owner, context and 0, and w2.b_2.a's result is
                    // returned while the lock is still held.
                    return w2.b_2.a(new CameraSetupResolver(cameraX, sdkContext, 0));
                }

            default:
                ImageCapture capture = (ImageCapture) this.owner;
                ImageCapture.l_2 captureState = (ImageCapture.l_2) this.context;
                CameraCaptureResult cameraCaptureResult = (CameraCaptureResult) input;
                ImageCapture.Defaults defaults = ImageCapture.F;
                Objects.requireNonNull(capture);
                // The result is stored on the state before w() is read; if the capture's o flag is
                // set, the result's a() runs first.
                captureState.a = cameraCaptureResult;
                if (capture.o) {
                    cameraCaptureResult.a();
                }

                // A w() of 0 calls b() on the stored result and skips the flash path, 1 takes it,
                // 2 skips it, and any other value throws AssertionError, calling w() again for the
                // message.
                int result = capture.w();
                if (result != 0) {
                    if (result != 1 && result != 2) {
                        throw new AssertionError(capture.w());
                    }
                    // only mode 1 runs the flash sequence
                    init = result == 1;
                } else {
                    captureState.a.b();
                    init = false;
                }

                if (init) {
                    m.w0_2.a("ImageCapture", "startFlashSequence", null);
                    // The flash path sets the state's c flag and returns b().d() from the capture;
                    // otherwise q.e_2.d(null) is returned.
                    captureState.c = true;
                    future = capture.b().d();
                } else {
                    future = q.e_2.d(null);
                }
                return future;
        }
    }
}
