/*
 * Writes and reads a keyed, length-prefixed record layout on an Android Parcel. Writing goes
 * through startEntry, then the typed write methods, then endEntry. Each entry begins with an int
 * size and an int key, and the size is patched in once the entry's data is in place. Reading walks
 * those headers with seekKey, which hops from entry to entry by size, and then reads the payload
 * with the typed read methods. beginNested makes a child over the same Parcel that shares the
 * method and class caches.
 */
package app.parcel2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import app.callback.StringConcatUtil;

import java.lang.reflect.Method;

public final class ParcelWriter extends ParcelBase {
    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    /**
     * Offset of the next entry header for seekKey; it starts at startPosition and grows by each
     * entry's size as headers are read.
     */
    public int position;
    public final String indent;
    /**
     * Maps each started key to the Parcel offset of its size field, so endEntry knows where to
     * write the patched size.
     */
    public final SparseIntArray offsets = new SparseIntArray();
    /**
     * Key of the entry still open for writing; -1 means no entry is open and endEntry does
     * nothing.
     */
    public int pendingKey = -1;
    /**
     * Key from the last header seekKey read; -1 before any header has been read.
     */
    public int currentKey = -1;
    public ParcelWriter(
        Parcel parcel,
        int startPosition,
        int endPosition,
        String indent,
        ArrayMap<String, Method> writeMethods,
        ArrayMap<String, Method> readMethods,
        ArrayMap<String, Class> classCache
) {
        super(writeMethods, readMethods, classCache);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.indent = indent;
    }

    public ParcelWriter(Parcel parcel) {
        // Starts at the Parcel's current position, bounded by its current data size, with no
        // indent and empty caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<>(), new ArrayMap<>(), new ArrayMap<>());
    }

    @Override
    public void writeBytes(byte[] bytes) {
        // A length of -1 marks null, which readBytes turns back into null.
        if (bytes != null) {
            parcel.writeInt(bytes.length);
            parcel.writeByteArray(bytes);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeInt(int i) {
        parcel.writeInt(i);
    }

    @Override
    public void writeBoolean(boolean b) {
        // Booleans travel as int 1 or 0; readBoolean treats any nonzero int as true.
        parcel.writeInt(b ? 1 : 0);
    }

    @Override
    public void writeString(String s) {
        parcel.writeString(s);
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, parcel, 0);
    }

    @Override
    public void writeParcelable(Parcelable parcelable) {
        parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void startEntry(int i) {
        // Closing the previous entry first lets callers start entries back to back without calling
        // endEntry between them.
        endEntry();
        pendingKey = i;
        offsets.put(i, parcel.dataPosition());
        // placeholder for the entry size, patched in endEntry()
        writeInt(0);
        writeInt(i);
    }

    @Override
    public void endEntry() {
        if (pendingKey >= 0) {
            int i = offsets.get(pendingKey);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(i);
            // The size counts from the size field to the current end, header included: an entry
            // whose size field is at 100 and has 12 payload bytes ends at 120, so 20 is stored.
            parcel.writeInt(dataPosition - i);
            parcel.setDataPosition(dataPosition);
        }
    }

    @Override
    public ParcelBase beginNested() {
        // The child starts at the current data position and ends at the parent's endPosition, or
        // at the parent's position once seekKey has moved it, which is the end of the entry just
        // found.
        return new ParcelWriter(
            parcel,
            parcel.dataPosition(),
            position == startPosition ? endPosition : position,
            StringConcatUtil.concat(new StringBuilder(), indent, "  "),
            writeMethods,
            readMethods,
            classCache
        );
    }

    @Override
    public byte[] readBytes() {
        int i = parcel.readInt();
        if (i < 0) {
            return null;
        }
        byte[] bArr = new byte[i];
        parcel.readByteArray(bArr);
        return bArr;
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public boolean readBoolean() {
        return parcel.readInt() != 0;
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // The Parcelable's class is resolved with this class's class loader.
        return parcel.readParcelable(ParcelWriter.class.getClassLoader());
    }

    @Override
    public boolean seekKey(int i) {
        // Scans headers forward only. With keys written as 12, 3, 7, a search for 5 reads 12 and
        // then 3, both of which sort before "5". It then reads 7, and because "7" sorts after "5"
        // it returns false. On a hit the Parcel sits just past the key, at the payload.
        while (position < endPosition && currentKey != i) {
            // keys are ordered by their decimal string form
            if (String.valueOf(currentKey).compareTo(String.valueOf(i)) > 0) {
                return false;
            }
            parcel.setDataPosition(position);
            int readInt = parcel.readInt();
            currentKey = parcel.readInt();
            position += readInt;
        }
        return currentKey == i;
    }
}
