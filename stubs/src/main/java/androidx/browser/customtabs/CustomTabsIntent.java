// Stand-in for AndroidX Browser's Custom Tabs intent and its builder (an AAR); AppAuth's stand-in opens the identity stand-in's screen instead.
package androidx.browser.customtabs;

public class CustomTabsIntent {

    public static class Builder {

        /**
         * The color is ignored here, unlike the real builder.
         */
        public Builder setToolbarColor(int color) {
            return this;
        }

        public CustomTabsIntent build() {
            return new CustomTabsIntent();
        }
    }
}
