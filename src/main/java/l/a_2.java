package l;

import androidx.arch.core.util.Function;

/** androidx.arch.core.util.Function under its short name, over untyped values. */
public interface a_2 extends Function<Object, Object> {
}
