/*
 * Orders Pairs whose first element is a NodeTopicItem so that items whose node id equals the given
 * id sort ahead of the rest; any two non-matching pairs compare as equal.
 */
package app.thought.compose;

import cn.cyratia.mew.core.models.Node;

import cn.cyratia.mew.ui.thought.compose.NodeTopicItem;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

// 将 id 匹配的节点排在前面
public final class NodeIdComparator implements Comparator {
    public final String id;

    public NodeIdComparator(String str) {
        this.id = str;
    }

    @Override // java.util.Comparator
    public final int compare(Object o, Object o2) {
        String id = this.id;
        kotlin.Pair it = (kotlin.Pair) o;
        kotlin.Pair it2 = (kotlin.Pair) o2;
        Node node = ((NodeTopicItem) it.getFirst()).getNode();
        // A NodeTopicItem without a node throws here.
        Intrinsics.checkNotNull(node);
        if (Intrinsics.areEqual(id, node.getId())) {
            return -1;
        }
        // The second node is read only when the first one did not match.
        Node node2 = ((NodeTopicItem) it2.getFirst()).getNode();
        Intrinsics.checkNotNull(node2);
        return Intrinsics.areEqual(id, node2.getId()) ? 1 : 0;
    }
}
