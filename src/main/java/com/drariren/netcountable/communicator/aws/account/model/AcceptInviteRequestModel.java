/*
 * A Gson request body for accepting an invite code: each field has a fixed JSON key, starts null
 * and has only a setter. With Gson's default settings, a field left null is left out of the JSON.
 */
package com.drariren.netcountable.communicator.aws.account.model;

import com.google.gson.annotations.SerializedName;

public class AcceptInviteRequestModel {

    @SerializedName("email")
    private String email = null;

    @SerializedName("inviteCode")
    private String inviteCode = null;

    @SerializedName("deviceType")
    private String deviceType = null;

    @SerializedName("deviceMarketName")
    private String deviceMarketName = null;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceMarketName(String deviceMarketName) {
        this.deviceMarketName = deviceMarketName;
    }
}
