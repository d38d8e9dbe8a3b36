/*
 * Inline node with the same destination and title fields and the same getInfo format as Image, for
 * example Link{destination=a, title=null}. It dispatches to the NodeVisitor's Link overload.
 */
package markdown.ast;

import visitor.NodeVisitor;

public final class Link extends Node2 {
    public String destination;
    public String title;
    @Override
    public String getInfo() {
        return "destination=" + this.destination + ", title=" + this.title;
    }
    public final void accept(Visitor visitor) {
        ((NodeVisitor) visitor).visit(this);
    }
    public Link(String destination, String title) {
        this.destination = destination;
        this.title = title;
    }
    public Link() {
    }
}
