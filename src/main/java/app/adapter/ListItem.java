/*
 * Lets a list row be picked out by a numeric identifier rather than by its position.
 */
package app.adapter;

/**
 * A row of a list, told apart from the others by its identifier.
 */
public interface ListItem {
    long getIdentifier();
}
