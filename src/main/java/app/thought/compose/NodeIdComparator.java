package app.thought.compose;

import cn.cyratia.mew.core.models.Node;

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
        hg.g_2 it = (hg.g_2) o;
        hg.g_2 it2 = (hg.g_2) o2;
        Node node = ((NodeEntry) it.a).node;
        sc.g_2.h0(node);
        // A match on the first argument gives -1, else a match on the second gives 1, else 0.
        if (sc.g_2.f0(id, node.getId())) {
            return -1;
        }
        Node node2 = ((NodeEntry) it2.a).node;
        sc.g_2.h0(node2);
        return sc.g_2.f0(id, node2.getId()) ? 1 : 0;
    }
}
