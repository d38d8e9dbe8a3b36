package app.pool;

import app.util.CharTable;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Queue;

import app.image.pool.k_2;

/**
 * Pool of k_2 items that keeps at most 20 queued items.
 */
public abstract class ObjectPool {
    // Holds either the pooled queue or a plain string value, depending on the constructor used.
    public final Serializable pool;

    public abstract float readFloat(Object item);

    public abstract void writeFloat(Object item, float value);

    public abstract k_2 create();


    public final k_2 obtain() {
        k_2 item = (k_2) ((Queue) this.pool).poll();
        if (item == null) {
            item = this.create();
        }
        return item;
    }

    /**
     * When 20 items are already queued, the item is dropped instead of kept.
     */
    public final void recycle(k_2 item) {
        if (((Queue) this.pool).size() < 20) {
            ((Queue) this.pool).offer(item);
        }
    }

    /**
     * Pools built this way hold a String, so obtain and recycle would throw ClassCastException on
     * the Queue cast.
     */
    public ObjectPool(String value) {
        this.pool = value;
    }

    public ObjectPool() {
        char[] chars = CharTable.CHARS;
        this.pool = new ArrayDeque<>(20);
    }
}
