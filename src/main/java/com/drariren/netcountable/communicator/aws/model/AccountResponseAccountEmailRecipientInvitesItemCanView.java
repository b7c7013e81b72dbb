/*
 * Carries six nullable flags read from the canView object of an invite item, each mapped to its
 * JSON key by @SerializedName. Boxed Boolean is used so that a flag absent from the JSON reads as
 * null rather than false, which lets callers tell "not sent" from "off".
 */
package com.drariren.netcountable.communicator.aws.model;

import com.google.gson.annotations.SerializedName;

public class AccountResponseAccountEmailRecipientInvitesItemCanView {
    
    /**
     * The field list matches AddRemoveEmailRequestCanView key for key, yet the two are separate
     * types, so values must be copied field by field to move between them.
     */
    @SerializedName("screenshotMetaData")
    private Boolean screenshotMetaData = null;
    
    @SerializedName("screenAppTime")
    private Boolean screenAppTime = null;
    
    @SerializedName("eventTimeline")
    private Boolean eventTimeline = null;
    
    @SerializedName("highRiskOnly")
    private Boolean highRiskOnly = null;
    
    @SerializedName("websites")
    private Boolean websites = null;
    
    @SerializedName("screenshots")
    private Boolean screenshots = null;
    
    /**
     * Returns the raw boxed value; unboxing it in an if or a boolean expression throws
     * NullPointerException when the key was missing.
     */
    public Boolean getEventTimeline() {
        return this.eventTimeline;
    }
    
    public Boolean getHighRiskOnly() {
        return this.highRiskOnly;
    }
    
    public Boolean getScreenAppTime() {
        return this.screenAppTime;
    }
    
    public Boolean getScreenshotMetaData() {
        return this.screenshotMetaData;
    }
    
    public Boolean getScreenshots() {
        return this.screenshots;
    }
    
    public Boolean getWebsites() {
        return this.websites;
    }
    
    public void setEventTimeline(Boolean eventTimeline) {
        this.eventTimeline = eventTimeline;
    }
    
    public void setHighRiskOnly(Boolean highRiskOnly) {
        this.highRiskOnly = highRiskOnly;
    }
    
    public void setScreenAppTime(Boolean screenAppTime) {
        this.screenAppTime = screenAppTime;
    }
    
    public void setScreenshotMetaData(Boolean screenshotMetaData) {
        this.screenshotMetaData = screenshotMetaData;
    }
    
    public void setScreenshots(Boolean screenshots) {
        this.screenshots = screenshots;
    }
    
    public void setWebsites(Boolean websites) {
        this.websites = websites;
    }
}
