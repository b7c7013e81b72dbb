/*
 * Response holding the accountId key, which Gson fills; getAccountId is null when that key is
 * absent.
 */
package com.drariren.netcountable.communicator.aws.model;

import com.google.gson.annotations.SerializedName;

public class AccountCreationResponseModel {

    @SerializedName("accountId")
    private String accountId = null;

    public String getAccountId() {
        return this.accountId;
    }
}
