// Stand-in for AppAuth's OAuth response types.
package net.openid.appauth;

public final class ResponseTypeValues {
    public static final String CODE = "code";

    private ResponseTypeValues() {
    }
}
