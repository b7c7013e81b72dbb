package com.drariren.netcountable.communicator.aws.tamper.model;

import com.google.gson.annotations.SerializedName;

public class TamperDetectedRequest {

    @SerializedName("tamperMessage")
    private String tamperMessage = null;

    public void setTamperMessage(String tamperMessage) {
        this.tamperMessage = tamperMessage;
    }
}
