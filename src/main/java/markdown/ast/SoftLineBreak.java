/*
 * Inline node with no data, dispatched to the NodeVisitor's SoftLineBreak overload.
 */
package markdown.ast;

import visitor.NodeVisitor;

public final class SoftLineBreak extends Node2 {
    public final void accept(Visitor visitor) {
        ((NodeVisitor) visitor).visit(this);
    }

    public SoftLineBreak() {
    }
}
