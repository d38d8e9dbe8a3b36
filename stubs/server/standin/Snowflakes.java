// Stand-in for the app's server (test sources only): ids as the app decodes them.
package standin;

/**
 * Decimal snowflake ids: 42 bits of milliseconds since 2020-12-01 (1606780800000), 5 bits of
 * worker, 5 of process, 12 of sequence (the layout the app's Snowflake.kt unwraps). Ids from one
 * generator always increase, each in its own millisecond: the app pages by the time it reads from
 * an id, so two rows made in one millisecond would tie.
 */
public final class Snowflakes {
    public static final long EPOCH = 1606780800000L;
    private static final int WORKER = 1;

    private long lastTime = -1;

    public synchronized String next() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return Long.toString(((lastTime - EPOCH) << 22) | ((long) WORKER << 17));
    }
}
