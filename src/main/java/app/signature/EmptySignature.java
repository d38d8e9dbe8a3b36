package app.signature;

import java.security.MessageDigest;

public final class EmptySignature implements k8.f_2 {
    /**
     * Shared instance; a adds no bytes, leaving the digest unchanged.
     */
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override // k8.f_2
    public void a(MessageDigest messageDigest) {
    }

    public String toString() {
        return "EmptySignature";
    }
}
