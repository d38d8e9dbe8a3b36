/*
 * Extends the animation base with a duration field that starts at -1.
 */
package animation;

public abstract class TimedAnimation extends AnimationBase {

    public int duration = -1;
}
