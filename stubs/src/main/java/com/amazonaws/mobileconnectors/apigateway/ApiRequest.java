// Stand-in for the AWS API Gateway client's raw request type (the clients' execute(); nothing calls it).
package com.amazonaws.mobileconnectors.apigateway;

/**
 * Empty here; the SDK's request holds path, method and body.
 */
public class ApiRequest {
}
