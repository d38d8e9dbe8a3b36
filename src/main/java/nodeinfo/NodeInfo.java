package nodeinfo;

/**
 * Header text of a node: a member count shown before the title, and a subtitle.
 */
public final class NodeInfo {
    public final int count;
    public final String title;
    public final String subtitle;

    public NodeInfo(int count, String title, String subtitle) {
        this.count = count;
        this.title = title;
        this.subtitle = subtitle;
    }
}
