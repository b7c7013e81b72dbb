/*
 * Gson fills bucket from the bucket key; getBucket hands it back unchanged, so a missing key or
 * JSON null stays null.
 */
package com.drariren.netcountable.communicator.aws.images.model;

import com.google.gson.annotations.SerializedName;

/**
 * The rating bucket stored for a website or app; null when it has none.
 */
public class RatingBucketDTO {

    @SerializedName("bucket")
    private String bucket = null;

    public String getBucket() {
        return this.bucket;
    }
}
