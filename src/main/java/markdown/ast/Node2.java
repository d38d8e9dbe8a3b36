/*
 * Each parent owns a doubly linked list of its children through firstChild and lastChild, and the
 * siblings point to each other through prev and next. appendChild unlinks the child from any
 * earlier position before attaching it at the end. It attaches through setParent, which subclasses
 * such as Block override to reject parents. toString joins the simple class name with getInfo, as
 * in Code{literal=x}.
 */
package markdown.ast;

/**
 * Base node of the markdown syntax tree, linked to its parent and siblings.
 */
public abstract class Node2 {
    public Node2 parent = null;
    public Node2 firstChild = null;
    public Node2 lastChild = null;
    public Node2 prev = null;
    public Node2 next = null;
    public Node2 getParent() {
        return this.parent;
    }
    public void setParent(Node2 node2) {
        this.parent = node2;
    }
    public final void appendChild(final Node2 child) {
        // Because the child is unlinked first, it is already detached from its old parent if
        // setParent then throws.
        child.unlink();
        child.setParent(this);
        Node2 lastLocal = this.lastChild;
        if (lastLocal != null) {
            lastLocal.next = child;
            child.prev = lastLocal;
            this.lastChild = child;
        } else {
            firstChild = child;
            this.lastChild = child;
        }
    }
    /**
     * Covers head, tail and middle positions. With children A, B and C, unlinking B sets A.next to
     * C and C.prev to A. For an only child, the parent's firstChild and lastChild both become
     * null.
     */
    public final void unlink() {
        Node2 prevLocal = this.prev;
        if (prevLocal != null) {
            prevLocal.next = this.next;
        }
        else {
            Node2 parent = this.parent;
            if (parent != null) {
                parent.firstChild = this.next;
            }
        }
        Node2 nextLocal = this.next;
        if (nextLocal != null) {
            nextLocal.prev = prevLocal;
        } else {
            Node2 parent = this.parent;
            if (parent != null) {
                parent.lastChild = prevLocal;
            }
        }
        // The parent is cleared directly rather than through setParent, so Block's check is
        // bypassed.
        this.parent = null;
        this.next = null;
        this.prev = null;
    }

    public String getInfo() {
        return "";
    }

    /**
     * Subclasses cast the visitor to NodeVisitor, so any other Visitor type fails with
     * ClassCastException.
     */
    public abstract void accept(Visitor visitor);

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append('{');
        sb.append(this.getInfo());
        sb.append('}');
        return sb.toString();
    }
}
