/*
 * Holds a customer's subscription view as bound from JSON, with amounts, a period end, a status
 * and a nested discount object. Unlike the camelCase account models, its wire keys use snake_case,
 * so the annotations, such as cancel_at_period_end, are what link each key to its camelCase field.
 */
package com.drariren.netcountable.communicator.aws.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class AccountResponseCustomer {
    
    /**
     * BigDecimal keeps the JSON digits as sent; the class does no currency or unit scaling, so an
     * amount of 1000 stays 1000.
     */
    @SerializedName("amount")
    private BigDecimal amount = null;
    
    @SerializedName("quantity")
    private BigDecimal quantity = null;
    
    @SerializedName("cancel_at_period_end")
    private Boolean cancelAtPeriodEnd = null;
    
    @SerializedName("name")
    private String name = null;
    
    /**
     * Null when no discount key is present; the nested coupon is reached only through this object,
     * so check both levels before use.
     */
    @SerializedName("discount")
    private AccountResponseCustomerDiscount discount = null;
    
    @SerializedName("current_period_end")
    private BigDecimal currentPeriodEnd = null;
    
    @SerializedName("status")
    private String status = null;
    
    public BigDecimal getAmount() {
        return this.amount;
    }
    
    public Boolean getCancelAtPeriodEnd() {
        return this.cancelAtPeriodEnd;
    }
    
    public BigDecimal getCurrentPeriodEnd() {
        return this.currentPeriodEnd;
    }
    
    public AccountResponseCustomerDiscount getDiscount() {
        return this.discount;
    }
    
    public String getName() {
        return this.name;
    }
    
    public BigDecimal getQuantity() {
        return this.quantity;
    }
    
    public String getStatus() {
        return this.status;
    }
    
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
    
    public void setCancelAtPeriodEnd(Boolean cancelAtPeriodEnd) {
        this.cancelAtPeriodEnd = cancelAtPeriodEnd;
    }
    
    public void setCurrentPeriodEnd(BigDecimal currentPeriodEnd) {
        this.currentPeriodEnd = currentPeriodEnd;
    }
    
    public void setDiscount(AccountResponseCustomerDiscount discount) {
        this.discount = discount;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
}
