/*
 * Gives ArrayPool behaviour for int arrays; element size is 4 because a Java int occupies 4 bytes.
 */
package app.image.pool;

public final class IntegerArrayPoolAdapter implements ArrayPool<int[]> {
    @Override
    public final int getArrayLength(int[] array) {
        return array.length;
    }

    @Override
    public final int getElementSizeInBytes() {
        return 4;
    }

    @Override
    public final String getTag() {
        return "IntegerArrayPool";
    }

    @Override
    public final int[] newArray(int length) {
        return new int[length];
    }
}
