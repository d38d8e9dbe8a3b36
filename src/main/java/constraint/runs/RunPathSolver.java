package constraint.runs;

import androidx.constraintlayout.core.widgets.analyzer.DependencyNode;
import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;

import java.util.ArrayList;

/**
 * Walks dependency nodes from a start node to find the lowest or highest position reachable along
 * the links.
 */
public final class RunPathSolver {
    public WidgetRun run;
    public ArrayList<WidgetRun> runs;

    public RunPathSolver(WidgetRun widgetRun) {
        this.run = null;
        this.runs = new ArrayList<>();
        this.run = widgetRun;
    }

    /**
     * Follows every node in k, adds that node's offset f to the position and keeps the smallest
     * result. Nodes of the same run are skipped, and a barrier run ends the walk. From a run's end
     * node i the walk jumps back by the run length j(). With position 100, length 30 and h.f 5,
     * the last candidate is 65.
     */
    public final long minPosition(DependencyNode node, long position) {
        WidgetRun run = node.d;
        if (run instanceof BarrierRun) {
            return position;
        }
        int size = node.k.size();
        int i = 0;
        long min = position;
        while (i < size) {
            DependencyLink dependency = (DependencyLink) node.k.get(i);
            if (dependency instanceof DependencyNode) {
                DependencyNode dependencyNode = (DependencyNode) dependency;
                if (dependencyNode.d != run) {
                    min = Math.min(min, minPosition(dependencyNode, position + dependencyNode.f));
                }
            }
            i++;
        }
        if (node == run.i) {
            long length = run.j();
            return Math.min(Math.min(min, minPosition(run.h, position - length)), (position - length) - run.h.f);
        }
        return min;
    }

    /**
     * Mirror of minPosition. It keeps the largest result, and from a start node h it jumps forward
     * by the run length. With position 10, length 30 and i.f 4, the last candidate is 36.
     */
    public final long maxPosition(DependencyNode node, long position) {
        WidgetRun run = node.d;
        if (run instanceof BarrierRun) {
            return position;
        }
        int size = node.k.size();
        int i = 0;
        long max = position;
        while (i < size) {
            DependencyLink dependency = (DependencyLink) node.k.get(i);
            if (dependency instanceof DependencyNode) {
                DependencyNode dependencyNode = (DependencyNode) dependency;
                if (dependencyNode.d != run) {
                    max = Math.max(max, maxPosition(dependencyNode, position + dependencyNode.f));
                }
            }
            i++;
        }
        if (node == run.h) {
            long length = run.j();
            return Math.max(Math.max(max, maxPosition(run.i, position + length)), (position + length) - run.i.f);
        }
        return max;
    }
}
