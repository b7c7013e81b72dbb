/*
 * A Gson request body carrying only accountId, which stays null until setAccountId runs.
 */
package com.drariren.netcountable.communicator.aws.account.model;

import com.google.gson.annotations.SerializedName;

public class RemoveAddDeviceRequest {

    @SerializedName("accountId")
    private String accountId = null;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
