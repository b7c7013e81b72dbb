package com.drariren.netcountable.communicator.aws.images;

import com.amazonaws.mobileconnectors.apigateway.ApiRequest;
import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;
import com.drariren.netcountable.communicator.aws.images.model.BatchPresignedUrlRequest;
import com.drariren.netcountable.communicator.aws.images.model.BatchPresignedUrlResponse;
import com.drariren.netcountable.communicator.aws.images.model.RatingBucketDTO;
import com.drariren.netcountable.communicator.aws.images.model.StringDTO;

/**
 * The images service: the image model file, upload URLs for screenshots, and the ratings of
 * websites and apps.
 */
@Service(endpoint = "https://images-api.example/prod")
public interface NetcountableImagesClient {
    /**
     * Executes a raw API request.
     */
    public ApiResponse execute(ApiRequest request);

    /**
     * Names the image model file: value is the key to download, value2 the key whose
     * Last-Modified header dates it.
     */
    @Operation(path = "/images/model", method = "GET")
    public StringDTO imagesModelGet(
    );

    /**
     * Gets one presigned upload URL per image of the request.
     */
    @Operation(path = "/images/batchCreatePresignedImageUploadUrl", method = "POST")
    public BatchPresignedUrlResponse imagesBatchCreatePresignedImageUploadUrlPost(
            final BatchPresignedUrlRequest request
    );

    /**
     * Gets the rating bucket of a website (type "website", key the URL) or an app (type "app",
     * key the package name).
     */
    @Operation(path = "/ratings", method = "GET")
    public RatingBucketDTO ratingsGet(
            @Parameter(name="deviceUUID", location="query") final String deviceUUID,
            @Parameter(name="type", location="query") final String type,
            @Parameter(name="key", location="query") final String key
    );
}
