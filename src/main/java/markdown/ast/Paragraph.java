/*
 * Block node without fields, dispatched to the NodeVisitor's Paragraph overload.
 */
package markdown.ast;

import visitor.NodeVisitor;

public final class Paragraph extends Block {
    public final void accept(Visitor visitor) {
        ((NodeVisitor) visitor).visit(this);
    }

    public Paragraph() {
    }
}
