/*
 * Carries two strings of one response, read by Gson from the value and value2 keys; either is null
 * when its key is absent.
 */
package com.drariren.netcountable.communicator.aws.images.model;

import com.google.gson.annotations.SerializedName;

public class StringDTO {

    @SerializedName("value")
    private String value = null;

    @SerializedName("value2")
    private String value2 = null;

    public String getValue() {
        return this.value;
    }

    public String getValue2() {
        return this.value2;
    }
}
