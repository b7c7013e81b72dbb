/*
 * Exposes one string resource id, assigned once in a static initializer.
 */
package app.res.ids;

/**
 * String resource id.
 */
public final class StringIds {

    public static final int stringId;

    static {
        stringId = 2131886154;
    }
}
