package app.pool;

/**
 * Mutable float box that starts at 0.
 */
public class FloatHolder {
    public float value = 0.0f;
}
