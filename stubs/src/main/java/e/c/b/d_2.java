// Stand-in for the Custom Tabs intent and its builder (a) under their minified names; AppAuth's stand-in opens the identity stand-in's screen instead.
package e.c.b;

public class d_2 {

    public static class a {

        /** The toolbar colour. */
        public a h(int color) {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }
}
