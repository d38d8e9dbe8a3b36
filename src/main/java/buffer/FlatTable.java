package buffer;

import androidx.emoji2.text.flatbuffer.Utf8;
import androidx.emoji2.text.flatbuffer.Utf8Safe;

import java.nio.ByteBuffer;

public class FlatTable {

    public ByteBuffer buffer;

    public int position;
    public int vtableOffset;
    public int vtableSize;


    /**
     * The shared Utf8 instance is created only if absent, so it exists before any table reads
     * strings.
     */
    public FlatTable() {
        if (Utf8.getDefault() == null) {
            Utf8.setDefault(new Utf8Safe());
        }
    }

    /**
     * Returns the field offset stored in the vtable, or 0 when the field is absent.
     */
    public final int offset(int vtableIndex) {
        // Indexes at or past vtableSize return 0, meaning the field is absent: with vtableSize 8,
        // index 8 reads as 0.
        return vtableIndex < this.vtableSize ? (int) buffer.getShort(this.vtableOffset + vtableIndex) : 0;
    }

    /**
     * Points this table at the given position and reads its vtable location and size.
     */
    public final void init(int tablePosition, ByteBuffer byteBuffer) {
        buffer = byteBuffer;
        if (byteBuffer != null) {
            position = tablePosition;
            // The int at the table start is a signed offset back to its vtable: a table at 100
            // holding 12 has its vtable at 88.
            vtableOffset = tablePosition - byteBuffer.getInt(tablePosition);
            vtableSize = buffer.getShort(vtableOffset);
            return;
        }
        // A null buffer zeroes everything, so offset() then always reports absent.
        position = 0;
        vtableOffset = 0;
        vtableSize = 0;
    }
}
