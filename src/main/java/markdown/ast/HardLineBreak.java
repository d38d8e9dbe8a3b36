/*
 * Inline node with no data, dispatched to the NodeVisitor's HardLineBreak overload.
 */
package markdown.ast;

import visitor.NodeVisitor;

public final class HardLineBreak extends Node2 {
    public final void accept(Visitor visitor) {
        ((NodeVisitor) visitor).visit(this);
    }

    public HardLineBreak() {
    }
}
