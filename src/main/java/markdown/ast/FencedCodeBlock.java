/*
 * Block node storing the fence indent, length and character plus its literal and info strings as
 * plain public fields, visited through NodeVisitor.
 */
package markdown.ast;

import visitor.NodeVisitor;

public final class FencedCodeBlock extends Block {
    public int fenceIndent;
    public int fenceLength;
    public char fenceChar;
    public String literal;
    public String info;
    public final void accept(Visitor visitor) {
        ((NodeVisitor) visitor).visit(this);
    }

    public FencedCodeBlock() {
    }
}
