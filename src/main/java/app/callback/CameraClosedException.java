/*
 * An unchecked exception that always carries the fixed message "Camera is closed."
 */
package app.callback;

public final class CameraClosedException extends RuntimeException {
    public CameraClosedException() {
        super("Camera is closed.");
    }
}
