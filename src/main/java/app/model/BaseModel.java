package app.model;

import util.ClassTags;

/**
 * toString always ends with " id=0}" after the short class tag.
 */
public class BaseModel<D> {
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(64);
        ClassTags.appendShortTag(this, builder);
        return builder.append(" id=").append(0).append("}").toString();
    }
}
