package markdown.ast;

/**
 * Base class of bullet and ordered lists.
 */
public abstract class ListBlock extends Block {
    /**
     * Shared by both list kinds so renderers can read tightness without knowing the subtype.
     */
    public boolean tight;
}
