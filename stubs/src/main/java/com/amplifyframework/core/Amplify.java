// Stand-in for Amplify's entry point: only its Auth category, on the identity stand-in.
package com.amplifyframework.core;

import com.amplifyframework.auth.AuthCategory;

public final class Amplify {
    /**
     * Ready without addPlugin or configure, unlike Amplify.
     */
    public static final AuthCategory Auth = new AuthCategory();

    private Amplify() {
    }
}
