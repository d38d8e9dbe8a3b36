package app.datakey;

import androidx.activity.e_2;

import cache.CacheKey;
import app.signature.c_2;

import java.security.MessageDigest;

/**
 * Cache key that pairs a source key with the fixed signature c_2.b.
 */
public final class DataCacheKey implements CacheKey {
    public final CacheKey sourceKey;
    public final CacheKey signature;


    public DataCacheKey(CacheKey sourceKey) {
        c_2 signatureKey = c_2.b;
        this.sourceKey = sourceKey;
        this.signature = signatureKey;
    }

    /**
     * The source key is fed first and the signature second. Swapping them changes the digest.
     */
    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        this.sourceKey.updateDigest(messageDigest);
        this.signature.updateDigest(messageDigest);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof DataCacheKey) {
            DataCacheKey dataCacheKey = (DataCacheKey) obj;
            return this.sourceKey.equals(dataCacheKey.sourceKey) && this.signature.equals(dataCacheKey.signature);
        }
        return false;
    }

    /**
     * Agrees with equals. A source hash of 2 and a signature hash of 5 give 2 * 31 + 5 = 67.
     */
    @Override
    public final int hashCode() {
        return this.signature.hashCode() + (this.sourceKey.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = e_2.a("DataCacheKey{sourceKey=");
        builder.append(this.sourceKey);
        builder.append(", signature=");
        builder.append(this.signature);
        builder.append('}');
        return builder.toString();
    }
}
