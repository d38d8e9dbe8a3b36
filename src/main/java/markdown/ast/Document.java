/*
 * Block node with no data of its own, dispatched to the NodeVisitor's Document overload.
 */
package markdown.ast;

import visitor.NodeVisitor;

public final class Document extends Block {
    public final void accept(Visitor visitor) {
        ((NodeVisitor) visitor).visit(this);
    }

    public Document() {
    }
}
