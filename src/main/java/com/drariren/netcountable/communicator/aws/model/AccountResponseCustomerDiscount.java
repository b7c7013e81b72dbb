/*
 * Binds a discount object holding its nested coupon, a numeric start value and two strings,
 * customer and object, each by its JSON key. The coupon field is itself a full object bound as
 * AccountResponseCustomerDiscountCoupon, so reading coupon values needs a null check on both
 * getCoupon() and the object it returns.
 */
package com.drariren.netcountable.communicator.aws.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class AccountResponseCustomerDiscount {
    
    @SerializedName("coupon")
    private AccountResponseCustomerDiscountCoupon coupon = null;
    
    @SerializedName("start")
    private BigDecimal start = null;
    
    @SerializedName("customer")
    private String customer = null;
    
    /**
     * Kept as a plain string exactly as sent.
     */
    @SerializedName("object")
    private String object = null;
    
    public AccountResponseCustomerDiscountCoupon getCoupon() {
        return this.coupon;
    }
    
    public String getCustomer() {
        return this.customer;
    }
    
    public String getObject() {
        return this.object;
    }
    
    public BigDecimal getStart() {
        return this.start;
    }
    
    public void setCoupon(AccountResponseCustomerDiscountCoupon coupon) {
        this.coupon = coupon;
    }
    
    public void setCustomer(String customer) {
        this.customer = customer;
    }
    
    public void setObject(String object) {
        this.object = object;
    }
    
    public void setStart(BigDecimal start) {
        this.start = start;
    }
}
