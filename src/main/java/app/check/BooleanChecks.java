/*
 * Reads the boolean at the given row position, throws a NullPointerException naming the key if it
 * is null, and otherwise returns it unboxed.
 */
package app.check;

import data.Record;

import kotlin.jvm.internal.Intrinsics;

public final class BooleanChecks {
    public static final boolean requireBoolean(Record.Row jsonObject, int position, String key) {
        Boolean it = jsonObject.getBoolean(position);
        Intrinsics.checkNotNullExpressionValue(it, key);
        return it.booleanValue();
    }
}
