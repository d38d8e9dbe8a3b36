/*
 * Wraps any non-null object as a Glide Key. Equality and hashing delegate to that object, so two
 * keys match exactly when their wrapped objects are equal.
 */
package app.signature;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;
import java.util.Objects;

public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(Object obj) {
        // Rejecting null here keeps equals, hashCode and the digest from throwing later when they
        // dereference this.object.
        Objects.requireNonNull(obj, "Argument must not be null");
        this.object = obj;
    }

    @Override // k8.f_2
    public boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            return this.object.equals(((ObjectKey) obj).object);
        }
        return false;
    }

    public String toString() {
        return "ObjectKey{object=" + this.object + '}';
    }

    @Override // k8.f_2
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Digest bytes come from toString, encoded with Key.CHARSET, while equality uses the object's
        // equals.
        messageDigest.update(this.object.toString().getBytes(CHARSET));
    }

    @Override // k8.f_2
    public int hashCode() {
        return this.object.hashCode();
    }
}
