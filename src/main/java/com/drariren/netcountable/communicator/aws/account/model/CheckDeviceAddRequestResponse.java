/*
 * Filled by Gson from the "status" key, and getStatus returns null when that key is absent.
 */
package com.drariren.netcountable.communicator.aws.account.model;

import com.google.gson.annotations.SerializedName;

/**
 * State of an add-device request: "pending", "added" or "none".
 */
public class CheckDeviceAddRequestResponse {

    @SerializedName("status")
    private String status = null;

    public String getStatus() {
        return this.status;
    }
}
