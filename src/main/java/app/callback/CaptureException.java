/*
 * Checked exception that carries an integer error code alongside its message and cause.
 */
package app.callback;

public final class CaptureException extends Exception
{
    public final int errorCode;

    public CaptureException(final int errorCode, final String msg, final Throwable cause) {
        super(msg, cause);
        this.errorCode = errorCode;
    }
}
