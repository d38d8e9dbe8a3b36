/*
 * List block carrying a bulletMarker character, visited through the NodeVisitor overload for
 * BulletList.
 */
package markdown.ast;

import visitor.NodeVisitor;

public final class BulletList extends ListBlock {
    public char bulletMarker;
    public final void accept(Visitor visitor) {
        ((NodeVisitor) visitor).visit(this);
    }

    public BulletList() {
    }
}
