/*
 * Binds a coupon description from snake_case JSON keys into typed fields. Numeric fields are
 * BigDecimal and keep the exact digits sent, while created and redeem_by are Strings here, unlike
 * the nested coupon in the customer discount, which holds them as numbers. Only storage happens;
 * no rule ties duration, duration_in_months, percent_off and amount_off together.
 */
package com.drariren.netcountable.communicator.aws.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class CouponResponse {
    
    @SerializedName("duration")
    private String duration = null;
    
    @SerializedName("valid")
    private Boolean valid = null;
    
    /**
     * Null unless sent; the class does not check it against duration, so the caller must read
     * both.
     */
    @SerializedName("duration_in_months")
    private BigDecimal durationInMonths = null;
    
    @SerializedName("redeem_by")
    private String redeemBy = null;
    
    /**
     * Bound as a String, so Gson reads a JSON number in this key as its text form, for example 42
     * becomes "42".
     */
    @SerializedName("created")
    private String created = null;
    
    @SerializedName("max_redemptions")
    private BigDecimal maxRedemptions = null;
    
    @SerializedName("times_redeemed")
    private BigDecimal timesRedeemed = null;
    
    /**
     * Stored as sent, for example 25 stays 25 with no division by 100; percent_off and amount_off
     * may each be null.
     */
    @SerializedName("percent_off")
    private BigDecimal percentOff = null;
    
    @SerializedName("id")
    private String id = null;
    
    @SerializedName("amount_off")
    private BigDecimal amountOff = null;
    
    public BigDecimal getAmountOff() {
        return this.amountOff;
    }
    
    public String getCreated() {
        return this.created;
    }
    
    public String getDuration() {
        return this.duration;
    }
    
    public BigDecimal getDurationInMonths() {
        return this.durationInMonths;
    }
    
    public String getId() {
        return this.id;
    }
    
    public BigDecimal getMaxRedemptions() {
        return this.maxRedemptions;
    }
    
    public BigDecimal getPercentOff() {
        return this.percentOff;
    }
    
    public String getRedeemBy() {
        return this.redeemBy;
    }
    
    public BigDecimal getTimesRedeemed() {
        return this.timesRedeemed;
    }
    
    public Boolean getValid() {
        return this.valid;
    }
    
    public void setAmountOff(BigDecimal amountOff) {
        this.amountOff = amountOff;
    }
    
    public void setCreated(String created) {
        this.created = created;
    }
    
    public void setDuration(String duration) {
        this.duration = duration;
    }
    
    public void setDurationInMonths(BigDecimal durationInMonths) {
        this.durationInMonths = durationInMonths;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public void setMaxRedemptions(BigDecimal maxRedemptions) {
        this.maxRedemptions = maxRedemptions;
    }
    
    public void setPercentOff(BigDecimal percentOff) {
        this.percentOff = percentOff;
    }
    
    public void setRedeemBy(String redeemBy) {
        this.redeemBy = redeemBy;
    }
    
    public void setTimesRedeemed(BigDecimal timesRedeemed) {
        this.timesRedeemed = timesRedeemed;
    }
    
    public void setValid(Boolean valid) {
        this.valid = valid;
    }
}
