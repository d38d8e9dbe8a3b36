package constraint.runs;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import layout.constraint.ObjectsSink;
import strings.StringConcat;
import text.BuilderText;

/**
 * Widgets grouped along one orientation. Each group takes the next value of the shared idCounter
 * as its id.
 */
public final class ChainGroup {
    public static int idCounter;
    public int id;
    public ArrayList<ConstraintWidget> widgets = new ArrayList<>();
    public int orientation;
    public ArrayList<ChainMember> members = null;
    /**
     * -1 means this group has not been merged into another group.
     */
    public int connectedTo = -1;

    public ChainGroup(int orientation) {
        this.orientation = orientation;
        this.id = idCounter++;
    }

    /**
     * Ignores duplicates, checked with equals, and reports whether the widget was added.
     */
    public final boolean addWidget(ConstraintWidget widget) {
        if (!this.widgets.contains(widget)) {
            this.widgets.add(widget);
            return true;
        }
        return false;
    }

    /**
     * If the group was merged, its widgets are added again to the group whose id matches
     * connectedTo. A group with no widgets removes itself from the given list.
     */
    public final void connect(ArrayList<ChainGroup> groups) {
        int size = this.widgets.size();
        if (this.connectedTo != -1 && size > 0) {
            for (int i = 0; i < groups.size(); i++) {
                ChainGroup group = groups.get(i);
                if (this.connectedTo == group.id) {
                    mergeInto(this.orientation, group);
                }
            }
        }
        if (size == 0) {
            groups.remove(this);
        }
    }

    /**
     * Clears the system, then adds the parent and each widget, plus chain constraints when the
     * parent's C0 or D0 is positive. It solves, snapshots every widget and returns the parent's
     * extent: L to N for orientation 0, M to O otherwise. The first widget's X must be a
     * ConstraintWidgetContainer. An empty group returns 0 and leaves the system untouched. A solve
     * exception is printed, and the values are read anyway.
     */
    public final int computeSize(LinearSystem system, int orientation) {
        int size = this.widgets.size();
        if (size == 0) {
            return 0;
        }
        ArrayList<ConstraintWidget> arrayList = this.widgets;
        ConstraintWidgetContainer parent = (ConstraintWidgetContainer) arrayList.get(0).X;
        system.u();
        parent.e(system, false);
        for (int i = 0; i < arrayList.size(); i++) {
            arrayList.get(i).e(system, false);
        }
        if (orientation == 0 && parent.C0 > 0) {
            ObjectsSink.addChainConstraints(parent, system, arrayList, 0);
        }
        if (orientation == 1 && parent.D0 > 0) {
            ObjectsSink.addChainConstraints(parent, system, arrayList, 1);
        }
        try {
            system.q();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.members = new ArrayList<>();
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            ConstraintWidget widget = arrayList.get(i2);
            ChainMember member = new ChainMember(widget, system);
            this.members.add(member);
        }
        if (orientation == 0) {
            int min = system.o(parent.L);
            int max = system.o(parent.N);
            // The system is cleared before returning, so it never keeps this group's rows.
            system.u();
            return max - min;
        }
        int min2 = system.o(parent.M);
        int max2 = system.o(parent.O);
        system.u();
        return max2 - min2;
    }

    /**
     * Copies the widgets into the target group and stamps the target id on each one, in r0 for
     * orientation 0 and in s0 otherwise. This group keeps its own list.
     */
    public final void mergeInto(int orientation, ChainGroup group) {
        for (ConstraintWidget widget : this.widgets) {
            group.addWidget(widget);
            if (orientation == 0) {
                widget.r0 = group.id;
            } else {
                widget.s0 = group.id;
            }
        }
        this.connectedTo = group.id;
    }

    @Override
    public final String toString() {
        int i = this.orientation;
        String name = i == 0 ? "Horizontal" : i == 1 ? "Vertical" : i == 2 ? "Both" : "Unknown";
        StringBuilder builder = new StringBuilder();
        builder.append(name);
        builder.append(" [");
        String text = BuilderText.appendAndFinish(builder, this.id, "] <");
        Iterator<ConstraintWidget> it = this.widgets.iterator();
        while (it.hasNext()) {
            ConstraintWidget widget = it.next();
            text = androidx.appcompat.widget.b_2.a(text, " ").append(widget.l0).toString();
        }
        return StringConcat.concat(text, " >");
    }

    /**
     * Reads the widget's five anchors from the system. Call it only after a solve and before the
     * system is cleared.
     */
    public final class ChainMember {
        public ChainMember(ConstraintWidget widget, LinearSystem system) {
            new WeakReference(widget);
            system.o(widget.L);
            system.o(widget.M);
            system.o(widget.N);
            system.o(widget.O);
            system.o(widget.P);
        }
    }
}
