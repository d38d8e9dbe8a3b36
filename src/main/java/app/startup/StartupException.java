/*
 * Unchecked exception that AppInitializer throws to wrap failures in loading or creating
 * initializers.
 */
package app.startup;

public final class StartupException extends RuntimeException {
    public StartupException(String message, Throwable cause) {
        super(message, cause);
    }

    public StartupException(Throwable throwable) {
        super(throwable);
    }

    public StartupException(String message) {
        super(message);
    }

    public StartupException() {

    }
}
