/*
 * Exposes one layout resource id, assigned once in a static initializer.
 */
package app.res.ids;

/**
 * Layout resource id.
 */
public final class LayoutIds {

    public static final int layoutId;

    static {
        layoutId = 2131492916;
    }
}
