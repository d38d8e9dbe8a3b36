/*
 * Block node without fields, dispatched to the NodeVisitor's ListItem overload.
 */
package markdown.ast;

import visitor.NodeVisitor;

public final class ListItem extends Block {
    public final void accept(Visitor visitor) {
        ((NodeVisitor) visitor).visit(this);
    }

    public ListItem() {
    }
}
