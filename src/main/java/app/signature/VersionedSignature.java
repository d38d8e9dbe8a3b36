/*
 * Pairs a wrapped Glide Key with an integer version. Equality, hashing and the disk cache digest
 * all combine both parts, so a new version yields a different key even when the wrapped key stays
 * the same.
 */
package app.signature;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class VersionedSignature implements Key {
    public final int version;
    public final Key key;

    public VersionedSignature(int version, Key key) {
        this.version = version;
        this.key = key;
    }

    @Override // k8.f_2
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        this.key.updateDiskCacheKey(messageDigest);
        // The version goes after the wrapped key's bytes as four big-endian bytes; for example,
        // version 3 appends 00 00 00 03. Swapping the two steps would change every digest this key
        // produces.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.version).array());
    }

    @Override // k8.f_2
    public boolean equals(Object obj) {
        if (obj instanceof VersionedSignature) {
            VersionedSignature versionedSignature = (VersionedSignature) obj;
            // Both the version and the wrapped key must match, so the same key under versions 1
            // and 2 counts as two entries.
            return this.version == versionedSignature.version && this.key.equals(versionedSignature.key);
        }
        return false;
    }

    @Override // k8.f_2
    public int hashCode() {
        return Util.hashCode(this.key, this.version);
    }
}
