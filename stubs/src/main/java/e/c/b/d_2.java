// Stand-in for the Custom Tabs intent and its builder (a) under their minified names; AppAuth's stand-in opens the identity stand-in's screen instead.
package e.c.b;

public class d_2 {
    public final int toolbarColor;

    d_2(int toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    public static class a {
        private int toolbarColor;

        /** The toolbar colour. */
        public a h(int color) {
            toolbarColor = color;
            return this;
        }

        public d_2 a() {
            return new d_2(toolbarColor);
        }
    }
}
