/*
 * Block node without fields, dispatched to the NodeVisitor's ThematicBreak overload.
 */
package markdown.ast;

import visitor.NodeVisitor;

public final class ThematicBreak extends Block {
    public final void accept(Visitor visitor) {
        ((NodeVisitor) visitor).visit(this);
    }

    public ThematicBreak() {
    }
}
