// Stand-in for the Auth0 JWT decoder's error (the library is served only as an AAR).
package com.auth0.android.jwt;

public class DecodeException extends RuntimeException {

    DecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
