/*
 * Orders nodes so that those with no join date come before joined ones, and joined nodes fall in
 * descending order of pin time, then position, then join time. The two functions supply pin and
 * join times per node and must return a Number.
 */
package app.ui.home;

import cn.cyratia.mew.core.models.Node;

import java.util.Comparator;
import java.util.Date;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class NodeJoinComparator implements Comparator {
    public final Function1 pinTime;
    public final Function1 joinTime;

    @Override
    public final int compare(Object first, Object second) {
        Function1 pinTime = this.pinTime;
        Function1 joinTime = this.joinTime;
        Node node = (Node) first;
        Node otherNode = (Node) second;
        Intrinsics.checkNotNullParameter(pinTime, "$pinTime");
        Intrinsics.checkNotNullParameter(joinTime, "$joinTime");
        Date joinedAt = node.getJoinedAt();
        int result = 0;
        // Two nodes without join dates compare as 0.
        if (joinedAt != null || otherNode.getJoinedAt() != null) {
            int joined = node.getJoinedAt() != null ? 1 : 0;
            int otherJoined = otherNode.getJoinedAt() != null ? 1 : 0;
            if (joined != otherJoined) {
                // a node without a join date sorts before a joined one
                result = joined - otherJoined;
            } else {
                // later pin first, then higher position, then later join
                int byPin = Intrinsics.compare(((Number) pinTime.invoke(otherNode)).longValue(), ((Number) pinTime.invoke(node)).longValue());
                // Arguments are swapped to make the order descending: pin 200 against 100 gives
                // compare(100, 200) = -1, so the node pinned at 200 comes first.
                if (byPin != 0) {
                    result = byPin;
                } else {
                    Integer otherPosition = otherNode.getPosition();
                    // A null position counts as 0, so a node at 5 against one with no position
                    // gives 0 - 5 = -5 and the node at 5 sorts first.
                    int otherPositionValue = otherPosition != null ? otherPosition.intValue() : 0;
                    Integer position = node.getPosition();
                    if (position != null) {
                        result = position;
                    }
                    result = otherPositionValue - result;
                    if (result == 0) {
                        // Join times are compared the same swapped way, so the later join comes
                        // first.
                        result = Intrinsics.compare(((Number) joinTime.invoke(otherNode)).longValue(), ((Number) joinTime.invoke(node)).longValue());
                    }
                }
            }
        }
        return result;
    }

    public NodeJoinComparator(Function1 pinTime, Function1 joinTime) {
        this.pinTime = pinTime;
        this.joinTime = joinTime;
    }
}
