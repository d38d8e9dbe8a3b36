/*
 * Inline node holding its literal text. getInfo shows it in toString as Code{literal=...}, and the
 * no-argument constructor leaves it printed as "literal=null".
 */
package markdown.ast;

import visitor.NodeVisitor;

public final class Code extends Node2{
    public String literal;
    @Override
    public String getInfo() {
        return "literal=" + this.literal;
    }
    public final void accept(Visitor visitor) {
        ((NodeVisitor) visitor).visit(this);
    }
    public Code(String literal) {
        this.literal = literal;
    }
    public Code() {
    }
}
