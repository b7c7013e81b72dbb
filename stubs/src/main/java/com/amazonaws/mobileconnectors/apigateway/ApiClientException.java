// Stand-in for the AWS API Gateway client's error: an HTTP error answer of the backend.
package com.amazonaws.mobileconnectors.apigateway;

import com.amazonaws.AmazonClientException;

public class ApiClientException extends AmazonClientException {
    private final String errorMessage;
    private int statusCode;

    public ApiClientException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    public ApiClientException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        this.errorMessage = errorMessage;
    }

    /** The server's own message, without the status. */
    public String getErrorMessage() {
        return errorMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * The real message also names the service, error code and request id.
     */
    @Override
    public String getMessage() {
        return errorMessage + " (Status Code: " + statusCode + ")";
    }
}
