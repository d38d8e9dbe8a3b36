/*
 * Inline node with no fields, dispatched to the NodeVisitor's StrongEmphasis overload.
 */
package markdown.ast;

import visitor.NodeVisitor;

public final class StrongEmphasis extends Node2 {
    public final void accept(Visitor visitor) {
        ((NodeVisitor) visitor).visit(this);
    }

    public StrongEmphasis() {
    }

    public StrongEmphasis(String marker) {
    }
}
