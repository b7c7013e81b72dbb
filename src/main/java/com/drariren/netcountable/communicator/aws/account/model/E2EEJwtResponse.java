/*
 * A Gson response type, and getJwt returns null when the "jwt" key is absent.
 */
package com.drariren.netcountable.communicator.aws.account.model;

import com.google.gson.annotations.SerializedName;

public class E2EEJwtResponse {

    @SerializedName("jwt")
    private String jwt = null;

    public String getJwt() {
        return this.jwt;
    }
}
