/*
 * Holds the six view-permission flags sent inside a request's canView object, each mapped to its
 * JSON key by @SerializedName. It has the same keys as
 * AccountResponseAccountEmailRecipientInvitesItemCanView, so a response value can be turned into a
 * request value by copying each getter into the matching setter.
 */
package com.drariren.netcountable.communicator.aws.model;

import com.google.gson.annotations.SerializedName;

public class AddRemoveEmailRequestCanView {
    
    /**
     * A null flag is left out of default Gson output, whereas Boolean.FALSE is written as false,
     * so unset and off stay distinct on the wire.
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
     * Returns the boxed value, which may be null.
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
