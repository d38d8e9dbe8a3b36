/*
 * Declares typed reads by index, plus a string read given a start and a size.
 */
package buffer;

public interface ByteAccessor {

    byte get(int index);

    double getDouble(int index);

    float getFloat(int index);

    int getInt(int index);

    long getLong(int index);

    short getShort(int index);

    String getString(int start, int size);
}
