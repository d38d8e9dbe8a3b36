/*
 * Inline node without fields, dispatched to the NodeVisitor's HtmlInline overload.
 */
package markdown.ast;

import visitor.NodeVisitor;

public final class HtmlInline extends Node2 {
    public final void accept(Visitor visitor) {
        ((NodeVisitor) visitor).visit(this);
    }

    public HtmlInline() {
    }
}
