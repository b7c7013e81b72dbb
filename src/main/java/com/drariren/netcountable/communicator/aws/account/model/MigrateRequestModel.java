/*
 * A Gson request body with three string fields, each null until its setter runs. Both identities
 * and the deviceUUID go out under their own JSON keys, and with Gson's default settings any left
 * null are omitted.
 */
package com.drariren.netcountable.communicator.aws.account.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for moving a device from its old identity to a new one.
 */
public class MigrateRequestModel {

    @SerializedName("oldIdentity")
    private String oldIdentity = null;

    @SerializedName("deviceUUID")
    private String deviceUUID = null;

    @SerializedName("newIdentity")
    private String newIdentity = null;

    public void setOldIdentity(String oldIdentity) {
        this.oldIdentity = oldIdentity;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setNewIdentity(String newIdentity) {
        this.newIdentity = newIdentity;
    }
}
