package resource.wrapper;

import android.content.Context;

import java.security.MessageDigest;

import k8.m_2;

import m8.w_2;

public final class IdentityTransformation<Z> implements m_2<Z> {
    public static final IdentityTransformation INSTANCE = new IdentityTransformation<>();

    @Override // k8.m_2
    public final void a(MessageDigest messageDigest) {
    }

    @Override // k8.m_2
    public final w_2<Z> b(Context context, w_2<Z> resource, int width, int height) {
        // Returns the input itself; context, width and height are ignored.
        return resource;
    }
}
