/*
 * A Gson response type, and getStatus returns null when the "status" key is absent.
 */
package com.drariren.netcountable.communicator.aws.account.model;

import com.google.gson.annotations.SerializedName;

public class StatusResponseModel {

    @SerializedName("status")
    private String status = null;

    public String getStatus() {
        return this.status;
    }
}
