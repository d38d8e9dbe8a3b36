/*
 * Defers one of two jobs to run(), using up to four stored objects chosen by kind. Kind 0 starts
 * an image capture with the stored options, executor and callback. Every other kind schedules a
 * transport event: it looks up a backend by the context's name, passes the event through
 * backend.b, and hands a follow-up task to the scheduler's field e through d.
 */
package app.callback;

import androidx.camera.core.ImageCapture;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class SchedulingRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public final Object request;

    public final Object handler;

    public final Object payload;


    @Override
    public final void run() {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            default:
                la.a_2 scheduler = (la.a_2) obj;
                fa.s_2 transportContext = (fa.s_2) this.request;
                DeviceInfoFunction callback = (DeviceInfoFunction) this.handler;
                fa.o_2 event = (fa.o_2) this.payload;
                Logger logger = la.a_2.f;
                Objects.requireNonNull(scheduler);
                try {
                    ga.n_2 backend = scheduler.c.a(transportContext.b());
                    // With no registered backend, a warning is logged and run() returns without
                    // scheduling anything.
                    if (backend == null) {
                        String format = String.format("Transport backend '%s' is not registered", new Object[]{transportContext.b()});
                        la.a_2.f.warning(format);
                        new IllegalArgumentException(format);
                        Objects.requireNonNull(callback);
                        return;
                    }
                    scheduler.e.d(new v.i_2(scheduler, transportContext, backend.b(event), 1));
                    Objects.requireNonNull(callback);
                    return;
                } catch (Exception e) {
                    la.a_2.f.warning("Error scheduling event " + e.getMessage());
                    Objects.requireNonNull(callback);
                    return;
                }
            case 0:
                ImageCapture imageCapture = (ImageCapture) obj;
                ImageCapture.j_2 options = (ImageCapture.j_2) this.request;
                Executor executor = (Executor) this.handler;
                ImageCapture.i_2 imageCallback = (ImageCapture.i_2) this.payload;
                ImageCapture.Defaults defaults = ImageCapture.F;
                // Delegates directly to the capture. The casts above must match the types the
                // runnable was constructed with.
                imageCapture.A(options, executor, imageCallback);
                return;
        }
    }

    /**
     * Parameters come in the order target, request, handler, payload, with kind last.
     */
    public SchedulingRunnable(Object target, Object request, Object handler, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.request = request;
        this.handler = handler;
        this.payload = payload;
    }
}
