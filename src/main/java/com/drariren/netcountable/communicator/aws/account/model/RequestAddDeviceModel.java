/*
 * A Gson request body with an accountId and three device fields, each null until its setter runs
 * and each sent under its own JSON key. With Gson's default settings, null fields are omitted.
 */
package com.drariren.netcountable.communicator.aws.account.model;

import com.google.gson.annotations.SerializedName;

public class RequestAddDeviceModel {

    @SerializedName("accountId")
    private String accountId = null;

    @SerializedName("deviceMarketName")
    private String deviceMarketName = null;

    @SerializedName("deviceName")
    private String deviceName = null;

    @SerializedName("os")
    private String os = null;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setDeviceMarketName(String deviceMarketName) {
        this.deviceMarketName = deviceMarketName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
