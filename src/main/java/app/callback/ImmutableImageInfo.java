/*
 * A value object holding a tag bundle, a timestamp and a rotation. Equality is defined through the
 * v0_2 accessors, so it equals any v0_2 that reports the same three values.
 */
package app.callback;

import java.util.Objects;

public final class ImmutableImageInfo extends v0_2 {
    public final n.y tagBundle;
    public final long timestamp;
    public final int rotationDegrees;

    public ImmutableImageInfo(n.y tagBundle, long timestamp, int rotationDegrees) {
        // Rejects a null tag bundle at construction; equals() and hashCode() call it without a
        // null check.
        Objects.requireNonNull(tagBundle, "Null tagBundle");
        this.tagBundle = tagBundle;
        this.timestamp = timestamp;
        this.rotationDegrees = rotationDegrees;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof v0_2)) {
            return false;
        }
        v0_2 other = (v0_2) obj;
        // Compares through the other object's accessors a(), d() and c() rather than its fields,
        // so any v0_2 implementation holding the same values is equal.
        if (this.tagBundle.equals(other.a()) && this.timestamp == other.d() && this.rotationDegrees == other.c()) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long timestamp = this.timestamp;
        // Mixes the fields in turn with multiplier 1000003. The long timestamp is folded to an int
        // by XOR-ing its high and low halves: 0x100000002 folds to 1 ^ 2 = 3.
        return ((((this.tagBundle.hashCode() ^ 1000003) * 1000003) ^ ((int) (timestamp ^ (timestamp >>> 32)))) * 1000003) ^ this.rotationDegrees;
    }

    @Override
    public final String toString() {
        StringBuilder builder = androidx.activity.e_2.a("ImmutableImageInfo{tagBundle=");
        builder.append(this.tagBundle);
        builder.append(", timestamp=");
        builder.append(this.timestamp);
        builder.append(", rotationDegrees=");
        return e_2.a(builder, this.rotationDegrees, "}");
    }

    @Override
    public final n.y a() {
        return this.tagBundle;
    }

    @Override
    public final int c() {
        return this.rotationDegrees;
    }

    @Override
    public final long d() {
        return this.timestamp;
    }
}
