/*
 * Inline node holding a destination and a title. getInfo renders them for toString as
 * Image{destination=a, title=b}, with unset fields printed as "null". The no-argument constructor
 * leaves both fields null.
 */
package markdown.ast;

import visitor.NodeVisitor;

public final class Image extends Node2{
    public String destination;
    public String title;
    @Override
    public String getInfo() {
        return "destination=" + this.destination + ", title=" + this.title;
    }
    public final void accept(Visitor visitor) {
        ((NodeVisitor) visitor).visit(this);
    }
    public Image(String destination, String title) {
        this.destination = destination;
        this.title = title;
    }
    public Image() {
    }
}
