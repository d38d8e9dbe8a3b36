/*
 * Inline node holding its literal. Unlike Code, it does not override getInfo, so toString prints
 * Text{}.
 */
package markdown.ast;

import visitor.NodeVisitor;

public final class Text extends Node2 {
    public String literal;
    public final void accept(Visitor visitor) {
        ((NodeVisitor) visitor).visit(this);
    }

    public Text() {
    }
}
