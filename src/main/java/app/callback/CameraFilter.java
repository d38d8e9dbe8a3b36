/*
 * Contract for camera filters: each exposes settings and narrows a list of identifiable entries,
 * and DEFAULT_SETTINGS wraps one fresh lock object.
 */
package app.callback;

import java.util.List;

public interface CameraFilter {

    cameraimpl.LockHolder DEFAULT_SETTINGS = createLockHolder();

    static cameraimpl.LockHolder createLockHolder() {
        Object lock = new Object();

        return new cameraimpl.LockHolder(lock);
    }

    cameraimpl.CameraSettings getSettings();

    List<Identifiable> filter(List<Identifiable> list);
}
