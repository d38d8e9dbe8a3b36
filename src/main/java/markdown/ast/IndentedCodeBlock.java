/*
 * Block node with no fields of its own, dispatched to the NodeVisitor's IndentedCodeBlock
 * overload.
 */
package markdown.ast;

import visitor.NodeVisitor;

public final class IndentedCodeBlock extends Block {
    public final void accept(Visitor visitor) {
        ((NodeVisitor) visitor).visit(this);
    }

    public IndentedCodeBlock() {
    }
}
