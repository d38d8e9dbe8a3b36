/*
 * Abstracts one array type: reads its length and element size, names it, allocates new arrays.
 */
package app.image.pool;

public interface ArrayPool<T> {
    int getArrayLength(T array);

    int getElementSizeInBytes();

    String getTag();

    T newArray(int length);
}
