/*
 * Records one terms-acceptance entry: two consent flags and a numeric timestamp, each bound by its
 * @SerializedName key. The flags are boxed, so a missing key leaves null, which an unboxing check
 * such as if (getMarketing()) turns into a NullPointerException.
 */
package com.drariren.netcountable.communicator.aws.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class AccountResponseAccountTermsAcceptedItem {
    
    @SerializedName("feedback")
    private Boolean feedback = null;
    
    @SerializedName("marketing")
    private Boolean marketing = null;
    
    @SerializedName("timestamp")
    private BigDecimal timestamp = null;
    
    public Boolean getFeedback() {
        return this.feedback;
    }
    
    public Boolean getMarketing() {
        return this.marketing;
    }
    
    public BigDecimal getTimestamp() {
        return this.timestamp;
    }
    
    public void setFeedback(Boolean feedback) {
        this.feedback = feedback;
    }
    
    public void setMarketing(Boolean marketing) {
        this.marketing = marketing;
    }
    
    public void setTimestamp(BigDecimal timestamp) {
        this.timestamp = timestamp;
    }
}
