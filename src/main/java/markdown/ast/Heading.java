/*
 * Block node carrying an integer level, dispatched to the NodeVisitor's Heading overload.
 */
package markdown.ast;

import visitor.NodeVisitor;

public final class Heading extends Block {
    public int level;
    public final void accept(Visitor visitor) {
        ((NodeVisitor) visitor).visit(this);
    }

    public Heading() {
    }
}
