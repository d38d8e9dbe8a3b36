/*
 * Holds one mutable Entity-typed value in a public field.
 */
package app.device;

public final class ValueHolder<T extends Entity> {
	public T value;

}
