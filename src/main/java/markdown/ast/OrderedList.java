/*
 * List block carrying a start number and a delimiter character, dispatched to the NodeVisitor's
 * OrderedList overload.
 */
package markdown.ast;

import visitor.NodeVisitor;

public final class OrderedList extends ListBlock {
    public int startNumber;
    public char delimiter;

    public final void accept(Visitor visitor) {
        ((NodeVisitor) visitor).visit(this);
    }

    public OrderedList() {
    }
}
