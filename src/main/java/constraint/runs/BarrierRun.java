package constraint.runs;

import androidx.constraintlayout.core.widgets.Barrier;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.analyzer.DependencyNode;
import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;

import java.util.ArrayList;

/**
 * Layout run for a Barrier. Its node h depends on one edge node of each referenced widget and
 * resolves to the extreme of their positions, offset by the barrier's x0.
 */
public final class BarrierRun extends WidgetRun {
    /**
     * Types 0 and 2 take the smallest target position, all other types the largest, then add x0.
     * Targets at 10, 40 and 25 with x0 = 8 give 18 for type 0 and 48 for type 1. min starts at -1
     * as "unset", so with no targets types 0 and 2 resolve to x0 - 1 and the others to x0.
     */
    @Override
    public final void a(DependencyLink dependency) {
        Barrier barrier = (Barrier) b;
        int barrierType = barrier.v0;
        int min = -1;
        int max = 0;
        for (DependencyNode node : (ArrayList<DependencyNode>) this.h.l) {
            int position = node.g;
            if (min == -1 || position < min) {
                min = position;
            }
            if (max < position) {
                max = position;
            }
        }
        switch (barrierType) {
            case 0:
            case 2:
                this.h.d(min + barrier.x0);
                break;
            default:
                this.h.d(max + barrier.x0);
                break;
        }
    }

    /**
     * Wires h to the edge that matches the barrier type: 0 uses each child's d.h, 1 uses d.i, 2
     * uses e.h and 3 uses e.i. Children with k0 == 8 are skipped unless w0 is set. The barrier's
     * own start and end nodes on that axis are then linked after h.
     */
    @Override
    public final void d() {
        ConstraintWidget widget = this.b;
        if (widget instanceof Barrier) {
            this.h.b = true;
            Barrier barrier = (Barrier)widget;
            int barrierType = barrier.v0;
            boolean allowsGoneWidget = barrier.w0;
            int i;
            ConstraintWidget child;
            DependencyNode node;
            switch (barrierType) {
                case 0:
                    this.h.e = 4;
                    for (i = 0; i < barrier.u0; i++) {
                        child = barrier.t0[i];
                        if (!allowsGoneWidget && child.k0 == 8)
                            continue;
                        node = child.d.h;
                        node.k.add(this.h);
                        this.h.l.add(node);
                    }
                    this.linkTo(this.b.d.h);
                    this.linkTo(this.b.d.i);
                    break;
                case 1:
                    this.h.e = 5;
                    for (i = 0; i < barrier.u0; i++) {
                        child = barrier.t0[i];
                        if (!allowsGoneWidget && child.k0 == 8)
                            continue;
                        node = child.d.i;
                        node.k.add(this.h);
                        this.h.l.add(node);
                    }
                    this.linkTo(this.b.d.h);
                    this.linkTo(this.b.d.i);
                    break;
                case 3:
                    this.h.e = 7;
                    for (i = 0; i < barrier.u0; i++) {
                        child = barrier.t0[i];
                        if (!allowsGoneWidget && child.k0 == 8)
                            continue;
                        node = child.e.i;
                        node.k.add(this.h);
                        this.h.l.add(node);
                    }
                    this.linkTo(this.b.e.h);
                    this.linkTo(this.b.e.i);
                    break;
                case 2:
                    this.h.e = 6;
                    for (i = 0; i < barrier.u0; i++) {
                        child = barrier.t0[i];
                        if (!allowsGoneWidget && child.k0 == 8)
                            continue;
                        node = child.e.h;
                        node.k.add(this.h);
                        this.h.l.add(node);
                    }
                    this.linkTo(this.b.e.h);
                    this.linkTo(this.b.e.i);
                    break;
            }
        }
    }

    /**
     * Copies the resolved position back to the widget. Types 0 and 1 wired the d edges in d(), so
     * they write c0; types 2 and 3 wrote the e edges, so they write d0.
     */
    @Override
    public final void e() {
        ConstraintWidget widget = this.b;
        if (widget instanceof Barrier) {
            int barrierType = ((Barrier) widget).v0;
            if (barrierType == 0 || barrierType == 1) {
                this.b.c0 = this.h.g;
            } else {
                this.b.d0 = this.h.g;
            }
        }
    }

    @Override
    public final void f() {
        this.c = null;
        this.h.c();
    }

    @Override
    public final boolean k() {
        return false;
    }

    /**
     * Adds the given node to h.k and adds h to that node's l. The loops in d() use the same
     * pairing the other way round, so here the given node comes after h.
     */
    public final void linkTo(DependencyNode dependency) {
        this.h.k.add(dependency);
        dependency.l.add(this.h);
    }

    public BarrierRun(ConstraintWidget widget) {
        super(widget);
    }
}
