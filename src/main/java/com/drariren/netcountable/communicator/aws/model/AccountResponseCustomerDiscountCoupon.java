/*
 * Holds a coupon record nested inside a customer discount, bound by Gson from snake_case JSON
 * keys. Counts and times such as max_redemptions, times_redeemed, created and redeem_by are
 * BigDecimal, so they keep their exact sent digits; flags are boxed Boolean and stay null when
 * absent. The class only stores values and does no checks between them, such as timesRedeemed
 * against maxRedemptions.
 */
package com.drariren.netcountable.communicator.aws.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class AccountResponseCustomerDiscountCoupon {
    
    /**
     * Typed BigDecimal here, while CouponResponse types the same key as a String, so values cannot
     * be copied between the two without conversion.
     */
    @SerializedName("redeem_by")
    private BigDecimal redeemBy = null;
    
    /**
     * Points to a type with no fields, so whatever the metadata object holds is dropped on
     * binding, and only its presence survives as a non-null value.
     */
    @SerializedName("metadata")
    private AccountResponseCustomerDiscountCouponMetadata metadata = null;
    
    @SerializedName("livemode")
    private Boolean livemode = null;
    
    @SerializedName("created")
    private BigDecimal created = null;
    
    /**
     * No limit is enforced here; a caller comparing it with timesRedeemed must null-check both and
     * use compareTo, for example 3 against 3 gives 0.
     */
    @SerializedName("max_redemptions")
    private BigDecimal maxRedemptions = null;
    
    @SerializedName("times_redeemed")
    private BigDecimal timesRedeemed = null;
    
    @SerializedName("duration")
    private String duration = null;
    
    @SerializedName("valid")
    private Boolean valid = null;
    
    @SerializedName("currency")
    private String currency = null;
    
    @SerializedName("id")
    private String id = null;
    
    /**
     * The amount carries no unit of its own; the currency string alongside it is kept as a
     * separate field.
     */
    @SerializedName("amount_off")
    private BigDecimal amountOff = null;
    
    @SerializedName("object")
    private String object = null;
    
    public BigDecimal getAmountOff() {
        return this.amountOff;
    }
    
    public BigDecimal getCreated() {
        return this.created;
    }
    
    public String getCurrency() {
        return this.currency;
    }
    
    public String getDuration() {
        return this.duration;
    }
    
    public String getId() {
        return this.id;
    }
    
    public Boolean getLivemode() {
        return this.livemode;
    }
    
    public BigDecimal getMaxRedemptions() {
        return this.maxRedemptions;
    }
    
    public AccountResponseCustomerDiscountCouponMetadata getMetadata() {
        return this.metadata;
    }
    
    public String getObject() {
        return this.object;
    }
    
    public BigDecimal getRedeemBy() {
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
    
    public void setCreated(BigDecimal created) {
        this.created = created;
    }
    
    public void setCurrency(String currency) {
        this.currency = currency;
    }
    
    public void setDuration(String duration) {
        this.duration = duration;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public void setLivemode(Boolean livemode) {
        this.livemode = livemode;
    }
    
    public void setMaxRedemptions(BigDecimal maxRedemptions) {
        this.maxRedemptions = maxRedemptions;
    }
    
    public void setMetadata(AccountResponseCustomerDiscountCouponMetadata metadata) {
        this.metadata = metadata;
    }
    
    public void setObject(String object) {
        this.object = object;
    }
    
    public void setRedeemBy(BigDecimal redeemBy) {
        this.redeemBy = redeemBy;
    }
    
    public void setTimesRedeemed(BigDecimal timesRedeemed) {
        this.timesRedeemed = timesRedeemed;
    }
    
    public void setValid(Boolean valid) {
        this.valid = valid;
    }
}
