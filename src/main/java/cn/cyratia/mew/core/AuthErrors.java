/*
 * Two static helpers: one maps an integer code to a name, the other wraps a Kotlin property
 * reference.
 */
package cn.cyratia.mew.core;

public final class AuthErrors {
    public static String authErrorName(int value) {
        // Only 1 gives AUTO_LOGIN_FAILED; 0, 2 or any other value returns the text "null".
        if (value != 1) {
            return "null";
        }
        return "AUTO_LOGIN_FAILED";
    }

    public static kotlin.reflect.KProperty1 createRequest(Class type, String method, String nonce, int ignoreDuration) {
        return kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(type, method, nonce, ignoreDuration));
    }
}
