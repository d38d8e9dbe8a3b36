package app.thought.compose;

import cn.cyratia.mew.core.models.Node;

import cn.cyratia.mew.ui.thought.compose.NodeTopicItem;

import java.util.Comparator;

// 将 id 匹配的节点排在前面
public final class NodeIdComparator implements Comparator {
    /**
     * Node id to move to the front of the sorted list.
     */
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
        sc.g_2.h0(node);
        // A match on the first argument gives -1, else a match on the second gives 1, else 0.
        if (sc.g_2.f0(id, node.getId())) {
            return -1;
        }
        Node node2 = ((NodeTopicItem) it2.getFirst()).getNode();
        sc.g_2.h0(node2);
        return sc.g_2.f0(id, node2.getId()) ? 1 : 0;
    }
}
