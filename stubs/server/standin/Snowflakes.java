// Stand-in for the app's server (test sources only): ids as the app decodes them.
package standin;

/**
 * Decimal snowflake ids: 42 bits of milliseconds since 2020-12-01 (1606780800000), 5 bits of
 * worker, 5 of process, 12 of sequence (the layout the app's Snowflake.kt unwraps). Ids from one
 * generator always increase.
 */
public final class Snowflakes {
    public static final long EPOCH = 1606780800000L;
    private static final int WORKER = 1;

    private long lastTime = -1;
    private int sequence;

    public synchronized String next() {
        long now = Math.max(System.currentTimeMillis(), lastTime);
        if (now == lastTime) {
            sequence = (sequence + 1) & 0xFFF;
            if (sequence == 0) now = lastTime + 1;
        } else {
            sequence = 0;
        }
        lastTime = now;
        return Long.toString(((now - EPOCH) << 22) | ((long) WORKER << 17) | sequence);
    }
}
