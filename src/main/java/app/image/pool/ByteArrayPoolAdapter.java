/*
 * Gives ArrayPool behaviour for byte arrays: length is the array's own length, each element counts
 * as one byte, and new arrays come from plain allocation.
 */
package app.image.pool;

public final class ByteArrayPoolAdapter implements ArrayPool<byte[]> {
    @Override
    public final int getArrayLength(byte[] array) {
        return array.length;
    }

    @Override
    public final int getElementSizeInBytes() {
        return 1;
    }

    @Override
    public final String getTag() {
        return "ByteArrayPool";
    }

    @Override
    public final byte[] newArray(int length) {
        return new byte[length];
    }
}
