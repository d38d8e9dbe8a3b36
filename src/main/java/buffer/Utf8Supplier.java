/*
 * A supplier that returns a new Utf8Old.Cache on every get. It keeps no state, so one shared
 * instance is enough.
 */
package buffer;

import androidx.emoji2.text.flatbuffer.Utf8Old;

import j$.util.function.Supplier;

public final class Utf8Supplier implements Supplier {

    public static final Utf8Supplier INSTANCE = new Utf8Supplier();

    @Override
    public final Object get() {
        return new Utf8Old.Cache();
    }
}
