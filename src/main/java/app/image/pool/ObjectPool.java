/*
 * Declares a pool of objects fetched by size and type, trimmed and cleared.
 */
package app.image.pool;

public interface ObjectPool {
    <T> T get(int size, Class<T> type);

    void trimToSize(int size);

    Object obtain();

    void clearMemory();

    <T> void put(T value);
}
