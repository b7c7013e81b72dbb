/*
 * Response body of the batch upload URL call; getUrls stays null when the JSON has no urls key.
 */
package com.drariren.netcountable.communicator.aws.images.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One upload URL per requested image, in the order asked.
 */
public class BatchPresignedUrlResponse {

    @SerializedName("urls")
    private List<String> urls = null;

    public List<String> getUrls() {
        return this.urls;
    }
}
