package com.drariren.netcountable.communicator.aws.charge;

import com.amazonaws.mobileconnectors.apigateway.ApiRequest;
import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;
import com.drariren.netcountable.communicator.aws.charge.model.GooglePlayPurchaseTokenInfo;

/**
 * The charge service: hands Google Play purchases to the backend, which checks them itself.
 */
@Service(endpoint = "https://charge-api.example/prod")
public interface NetcountableChargeClient {
    /**
     * Executes a raw API request.
     */
    public ApiResponse execute(ApiRequest request);

    /**
     * Sends a Google Play purchase token for this device's account.
     */
    @Operation(path = "/googleplay/purchasetoken", method = "POST")
    public  void googleplayPurchasetokenPost(
            final GooglePlayPurchaseTokenInfo info,
            @Parameter(name="deviceUUID", location="query") final String deviceUUID
    );
}
