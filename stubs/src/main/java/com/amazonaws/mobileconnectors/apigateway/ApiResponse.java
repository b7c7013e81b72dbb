// Stand-in for the AWS API Gateway client's raw response type (the clients' execute(); nothing calls it).
package com.amazonaws.mobileconnectors.apigateway;

/**
 * Empty here; the SDK's response holds status and content.
 */
public class ApiResponse {
}
