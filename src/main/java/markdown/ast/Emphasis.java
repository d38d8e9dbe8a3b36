/*
 * Inline emphasis node with no fields of its own, dispatched to the NodeVisitor's Emphasis
 * overload.
 */
package markdown.ast;

import visitor.NodeVisitor;

public final class Emphasis extends Node2 {
    public final void accept(Visitor visitor) {
        ((NodeVisitor) visitor).visit(this);
    }

    public Emphasis() {
    }

    public Emphasis(String marker) {
    }
}
