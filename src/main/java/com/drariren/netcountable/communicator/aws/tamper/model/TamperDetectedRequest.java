/*
 * Body of a tamper report; Gson writes tamperMessage and tamperType, and a field whose setter is
 * never called stays null.
 */
package com.drariren.netcountable.communicator.aws.tamper.model;

import com.google.gson.annotations.SerializedName;

public class TamperDetectedRequest {

    @SerializedName("tamperMessage")
    private String tamperMessage = null;

    /**
     * Boxed Integer, so it can stay null while unset.
     */
    @SerializedName("tamperType")
    private Integer tamperType = null;

    public void setTamperType(Integer tamperType) {
        this.tamperType = tamperType;
    }

    public void setTamperMessage(String tamperMessage) {
        this.tamperMessage = tamperMessage;
    }
}
