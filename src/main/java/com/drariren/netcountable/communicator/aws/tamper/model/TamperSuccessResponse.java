/*
 * Reply to a tamper report; getSuccess returns null, not false, when the success key is absent.
 */
package com.drariren.netcountable.communicator.aws.tamper.model;

import com.google.gson.annotations.SerializedName;

public class TamperSuccessResponse {

    @SerializedName("success")
    private Boolean success = null;

    public Boolean getSuccess() {
        return this.success;
    }
}
