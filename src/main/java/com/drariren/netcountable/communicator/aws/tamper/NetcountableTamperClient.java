package com.drariren.netcountable.communicator.aws.tamper;

import com.amazonaws.mobileconnectors.apigateway.ApiRequest;
import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;
import com.drariren.netcountable.communicator.aws.tamper.model.TamperDetectedRequest;
import com.drariren.netcountable.communicator.aws.tamper.model.TamperSuccessResponse;

/**
 * The tamper service: reports an attempt to get around the monitoring of this device.
 */
@Service(endpoint = "https://tamper-api.example/prod")
public interface NetcountableTamperClient {
    /**
     * Executes a raw API request.
     */
    public ApiResponse execute(ApiRequest request);

    /**
     * Reports a tamper event of this device.
     */
    @Operation(path = "/tamper", method = "POST")
    public TamperSuccessResponse tamperPost(
            final TamperDetectedRequest request,
            @Parameter(name="deviceUUID", location="query") final String deviceUUID
    );
}
