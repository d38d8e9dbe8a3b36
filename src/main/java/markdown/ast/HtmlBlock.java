/*
 * Block node holding its text in literal, which starts as null, dispatched to the NodeVisitor's
 * HtmlBlock overload.
 */
package markdown.ast;

import visitor.NodeVisitor;

public final class HtmlBlock extends Block {
    public String literal;
    public final void accept(Visitor visitor) {
        ((NodeVisitor) visitor).visit(this);
    }

    public HtmlBlock() {
    }
}
