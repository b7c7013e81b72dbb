// Stand-in for the options of Amplify's hosted-UI sign-in (the stand-in's screen replaces the browser).
package com.amplifyframework.auth.cognito.options;

public class AWSCognitoAuthWebUISignInOptions {
    private final String browserPackage;

    private AWSCognitoAuthWebUISignInOptions(String browserPackage) {
        this.browserPackage = browserPackage;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String browserPackage;

        public Builder browserPackage(String browserPackage) {
            this.browserPackage = browserPackage;
            return this;
        }

        public AWSCognitoAuthWebUISignInOptions build() {
            return new AWSCognitoAuthWebUISignInOptions(browserPackage);
        }
    }
}
