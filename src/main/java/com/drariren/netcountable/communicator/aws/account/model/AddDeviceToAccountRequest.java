/*
 * A Gson request body whose fields all start null and are set one by one. @SerializedName pins
 * each JSON key as written, so renaming a field does not change the JSON sent.
 */
package com.drariren.netcountable.communicator.aws.account.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * Request body for adding this device to the account of the given email.
 */
public class AddDeviceToAccountRequest {

    @SerializedName("deviceMarketName")
    private String deviceMarketName = null;

    @SerializedName("deviceName")
    private String deviceName = null;

    @SerializedName("deviceType")
    private String deviceType = null;

    @SerializedName("deviceUUID")
    private String deviceUUID = null;

    /**
     * Boxed types keep null apart from false, so with Gson's default settings an unset option is
     * left out rather than sent as false.
     */
    @SerializedName("redactText")
    private Boolean redactText = null;

    /**
     * blurImages is a BigDecimal number, not a flag, so its value goes out as a JSON number.
     */
    @SerializedName("blurImages")
    private BigDecimal blurImages = null;

    @SerializedName("email")
    private String email = null;

    @SerializedName("os")
    private String os = null;

    /**
     * The same boxing as redactText applies here and to rateScreenshots.
     */
    @SerializedName("takeSnapshots")
    private Boolean takeSnapshots = null;

    @SerializedName("rateScreenshots")
    private Boolean rateScreenshots = null;

    public void setDeviceMarketName(String deviceMarketName) {
        this.deviceMarketName = deviceMarketName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setRedactText(Boolean redactText) {
        this.redactText = redactText;
    }

    public void setBlurImages(BigDecimal blurImages) {
        this.blurImages = blurImages;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setTakeSnapshots(Boolean takeSnapshots) {
        this.takeSnapshots = takeSnapshots;
    }

    public void setRateScreenshots(Boolean rateScreenshots) {
        this.rateScreenshots = rateScreenshots;
    }
}
