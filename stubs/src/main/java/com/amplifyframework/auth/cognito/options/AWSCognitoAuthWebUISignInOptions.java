// Stand-in for the options of Amplify's hosted-UI sign-in (the stand-in's screen replaces the browser).
package com.amplifyframework.auth.cognito.options;

public class AWSCognitoAuthWebUISignInOptions {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        /**
         * The package is ignored; no browser opens.
         */
        public Builder browserPackage(String browserPackage) {
            return this;
        }

        public AWSCognitoAuthWebUISignInOptions build() {
            return new AWSCognitoAuthWebUISignInOptions();
        }
    }
}
