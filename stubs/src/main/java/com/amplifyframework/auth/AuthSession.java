// Stand-in for Amplify Auth's session.
package com.amplifyframework.auth;

/**
 * No isSignedIn(), unlike Amplify's AuthSession.
 */
public class AuthSession {
}
