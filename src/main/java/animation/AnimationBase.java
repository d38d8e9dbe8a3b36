/*
 * Abstract base holding a map of named constraint attributes, a position that starts at -1, and an
 * abstract clone.
 */
package animation;

import java.util.HashMap;

import androidx.constraintlayout.widget.ConstraintAttribute;

public abstract class AnimationBase {

    public HashMap<String, ConstraintAttribute> valueMap;
    public int position = -1;

    @Override
    public abstract AnimationBase clone();
}
