/*
 * Gives every subclass a fixed toString: DebugUtils' short class tag, followed by " id=" and a
 * literal 0, then a closing brace.
 */
package app.model;

import androidx.core.util.DebugUtils;

public class BaseModel<D> {
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(64);
        DebugUtils.buildShortClassTag(this, builder);
        return builder.append(" id=").append(0).append("}").toString();
    }
}
