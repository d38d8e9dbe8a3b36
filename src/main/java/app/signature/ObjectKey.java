package app.signature;

import androidx.activity.e_2;

import java.security.MessageDigest;
import java.util.Objects;

import p0.s_2;

public final class ObjectKey implements k8.f_2 {
    public final Object object;

    public ObjectKey(Object obj) {
        // A null object fails here with NullPointerException, so the methods below never see null.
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
        return s_2.a(e_2.a("ObjectKey{object="), this.object, '}');
    }

    @Override // k8.f_2
    public void a(MessageDigest messageDigest) {
        // Digest bytes come from toString, encoded with k8.f_2.a, while equality uses the object's
        // equals.
        messageDigest.update(this.object.toString().getBytes(k8.f_2.a));
    }

    @Override // k8.f_2
    public int hashCode() {
        // Delegates to the object, keeping hashCode consistent with equals above.
        return this.object.hashCode();
    }
}
