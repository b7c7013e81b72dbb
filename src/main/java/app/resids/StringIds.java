/*
 * Holds one int constant, set once by a static initializer.
 */
package app.resids;

public final class StringIds {
    public static final int defaultStringId;

    static {
        defaultStringId = 2131886133;
    }
}
