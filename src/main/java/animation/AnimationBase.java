package animation;

import java.util.HashMap;

import attrs.AttributeValue;

/**
 * Subclasses must supply clone returning an AnimationBase; position starts at -1.
 */
public abstract class AnimationBase {

    public HashMap<String, AttributeValue> valueMap;
    public int position = -1;

    @Override
    public abstract AnimationBase clone();
}
