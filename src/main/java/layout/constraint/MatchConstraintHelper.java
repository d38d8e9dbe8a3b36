/*
 * Pins a child widget in the LinearSystem axis by axis, wherever the child's W entry is 4 and the
 * layout's is not 2. The two opposite anchors get their i fields from system.l and are fixed with
 * system.e at the start anchor's g and at layout.v() or o() minus the end anchor's g. The child
 * then records the start in c0 or d0 and the span in Y or Z, raised to f0 or g0 when smaller.
 */
package layout.constraint;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

public final class MatchConstraintHelper {
    public static boolean[] sFlags = new boolean[3];


    public static void applyMatchConstraints(ConstraintWidgetContainer layout, LinearSystem system, ConstraintWidget child) {

        // Both are reset to -1, so an axis that is not pinned keeps -1 while a pinned one is set
        // to 2 below.
        child.q = -1;
        child.r = -1;
        //x
        if (layout.W[0] != 2
                && child.W[0] == 4) {
            final ConstraintAnchor left = child.L;
            final ConstraintAnchor right = child.N;
            int first = left.g;
            int end = layout.v() - right.g;
            final int begin = first;
            final int finish = end;
            left.i = system.l(left);
            right.i = system.l(right);
            system.e(left.i, begin);
            system.e(right.i, finish);
            child.q = 2;
            child.c0 = begin;
            // E.g. left.g 8, right.g 16 and layout.v() 400 give begin 8, finish 384 and Y 376;
            // with f0 at 400, Y becomes 400, while the values already passed to system.e stay
            // unchanged.
            child.Y = finish - begin;


            if (child.Y < child.f0) {
                child.Y = child.f0;
            }
        }
        //y
        if (layout.W[1] != 2
                && child.W[1] == 4) {
            final ConstraintAnchor top = child.M;
            final ConstraintAnchor bottom = child.O;
            int first = top.g;
            int end = layout.o() - bottom.g;
            final int begin = first;
            final int finish = end;
            top.i = system.l(top);
            bottom.i = system.l(bottom);
            system.e(top.i, begin);
            system.e(bottom.i, finish);
            // The baseline gets its own variable when it has an offset or the child is gone (8)
            if (child.e0 > 0 || child.k0 == 8) {
                ConstraintAnchor baseline = child.P;
                baseline.i = system.l(baseline);
                system.e(child.P.i, begin + child.e0);
            }
            child.r = 2;
            child.d0 = begin;
            child.Z = finish - begin;


            if (child.Z < child.g0) {
                child.Z = child.g0;
            }
        }
    }

    /**
     * True only when every bit of flag is set in value: 6 with 2 gives true, 6 with 3 gives 2 and
     * so false, and a flag of 0 always gives true.
     */
    public static final boolean containsFlags(int value, int flag) {
        return (value & flag) == flag;
    }
}
