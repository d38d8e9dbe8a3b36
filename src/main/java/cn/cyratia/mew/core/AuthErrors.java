package cn.cyratia.mew.core;

public final class AuthErrors {
    /**
     * Only 1 has a name; every other value, including 0, yields the string "null".
     */
    public static String authErrorName(int value) {
        if (value != 1) {
            return "null";
        }
        return "AUTO_LOGIN_FAILED";
    }

    public static bh.j_2 createRequest(Class type, String method, String nonce, int ignoreDuration) {
        return ug.c0_2.c(new ug.p_2(type, method, nonce, ignoreDuration));
    }
}
