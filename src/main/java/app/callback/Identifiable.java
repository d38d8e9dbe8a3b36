/*
 * Contract for items that expose an integer id and a name.
 */
package app.callback;

public interface Identifiable {

    int getId();

    String getName();
}
