package app.datakey;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.EmptySignature;

import java.security.MessageDigest;

/**
 * Cache key that pairs a source key with the fixed signature EmptySignature.
 */
public final class DataCacheKey implements Key {
    public final Key sourceKey;
    public final Key signature;


    public DataCacheKey(Key sourceKey) {
        Key signatureKey = EmptySignature.obtain();
        this.sourceKey = sourceKey;
        this.signature = signatureKey;
    }

    /**
     * The source key is fed first and the signature second. Swapping them changes the digest.
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        this.sourceKey.updateDiskCacheKey(messageDigest);
        this.signature.updateDiskCacheKey(messageDigest);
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
        StringBuilder builder = new StringBuilder("DataCacheKey{sourceKey=");
        builder.append(this.sourceKey);
        builder.append(", signature=");
        builder.append(this.signature);
        builder.append('}');
        return builder.toString();
    }
}
