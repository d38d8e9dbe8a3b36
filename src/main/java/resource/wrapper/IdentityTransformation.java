/*
 * A Glide transformation that hands every resource back unchanged, shared through INSTANCE.
 */
package resource.wrapper;

import android.content.Context;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

public final class IdentityTransformation<Z> implements Transformation<Z> {
    public static final IdentityTransformation INSTANCE = new IdentityTransformation<>();

    /**
     * Writes nothing into the digest, so using this transformation leaves the cache key unchanged.
     */
    @Override // k8.m_2
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    /**
     * Returns the same resource whatever width and height are asked for.
     */
    @Override // k8.m_2
    public final Resource<Z> transform(Context context, Resource<Z> resource, int width, int height) {
        return resource;
    }
}
