/*
 * Request body of the batch upload URL call; Gson writes the two fields under the names their
 * SerializedName annotations give.
 */
package com.drariren.netcountable.communicator.aws.images.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Asks for one upload URL per image; deviceUUID names the uploading device.
 */
public class BatchPresignedUrlRequest {

    @SerializedName("deviceUUID")
    private String deviceUUID = null;

    @SerializedName("images")
    private List<PresignedUrlRequest> images = null;

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    /**
     * Keeps the list reference itself, so changes made to that list later still show in the body.
     */
    public void setImages(List<PresignedUrlRequest> images) {
        this.images = images;
    }
}
