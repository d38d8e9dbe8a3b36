package sc;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's Intrinsics under the short names the decompiled Java calls. */
public final class g_2 {
    public static boolean f0(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void h0(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void j0(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void k0(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static String t0(String first, Object second) {
        return Intrinsics.stringPlus(first, second);
    }
}
