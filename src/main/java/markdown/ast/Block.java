/*
 * Restricts block nodes to block parents: setParent throws IllegalArgumentException for any other
 * node, and getParent returns the parent cast to Block.
 */
package markdown.ast;

public abstract class Block extends Node2 {
    public final Node2 getParent() {
        return (Block) this.parent;
    }

    public final void setParent(final Node2 parent) {
        // null is rejected as well, because instanceof is false for null; unlink clears the field
        // directly instead.
        if (parent instanceof Block) {
            this.parent = parent;
        } else {
            throw new IllegalArgumentException("Parent of block must also be block (can not be inline)");
        }
    }
}
