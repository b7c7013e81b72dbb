/*
 * Holds one billing entry of an account as Gson binds it from JSON: three identifier strings, a
 * plan code and three numeric values. Numbers are typed BigDecimal, so Gson keeps the exact digits
 * the JSON sends, with no rounding and no int or long overflow on large values.
 */
package com.drariren.netcountable.communicator.aws.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class AccountResponseAccountStripeInfoItem {
    
    /**
     * Stored and returned exactly as received, with no masking or formatting.
     */
    @SerializedName("paymentToken")
    private String paymentToken = null;
    
    /**
     * Null when absent; compare with compareTo rather than equals, since BigDecimal.equals treats
     * 2 and 2.0 as different because their scales differ.
     */
    @SerializedName("planDeviceTotal")
    private BigDecimal planDeviceTotal = null;
    
    @SerializedName("planQuantity")
    private BigDecimal planQuantity = null;
    
    /**
     * Kept as the raw JSON number; the class applies no unit or conversion, so callers turn it
     * into a time themselves.
     */
    @SerializedName("subscribedAt")
    private BigDecimal subscribedAt = null;
    
    @SerializedName("customerId")
    private String customerId = null;
    
    @SerializedName("subscriptionId")
    private String subscriptionId = null;
    
    @SerializedName("planCode")
    private String planCode = null;
    
    public String getCustomerId() {
        return this.customerId;
    }
    
    public String getPaymentToken() {
        return this.paymentToken;
    }
    
    public String getPlanCode() {
        return this.planCode;
    }
    
    public BigDecimal getPlanDeviceTotal() {
        return this.planDeviceTotal;
    }
    
    public BigDecimal getPlanQuantity() {
        return this.planQuantity;
    }
    
    public BigDecimal getSubscribedAt() {
        return this.subscribedAt;
    }
    
    public String getSubscriptionId() {
        return this.subscriptionId;
    }
    
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
    
    public void setPaymentToken(String paymentToken) {
        this.paymentToken = paymentToken;
    }
    
    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }
    
    public void setPlanDeviceTotal(BigDecimal planDeviceTotal) {
        this.planDeviceTotal = planDeviceTotal;
    }
    
    public void setPlanQuantity(BigDecimal planQuantity) {
        this.planQuantity = planQuantity;
    }
    
    public void setSubscribedAt(BigDecimal subscribedAt) {
        this.subscribedAt = subscribedAt;
    }
    
    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
