/*
 * The single callback GroupedLinkedMap calls on a key object it no longer needs.
 */
package app.image.pool;

public interface Poolable {
    void offer();
}
