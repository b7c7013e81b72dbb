/*
 * Holds one entry of an email-recipient invite list as Gson binds it from JSON, with a nested
 * object for the view permissions. Each field is bound by the key in its @SerializedName
 * annotation, so a Java field can be renamed freely, but the annotation string must match the wire
 * key exactly.
 */
package com.drariren.netcountable.communicator.aws.model;

import com.google.gson.annotations.SerializedName;

public class AccountResponseAccountEmailRecipientInvitesItem {
    
    /**
     * Stays null when the JSON lacks the key or holds null, so callers must check it before
     * reading the nested flags.
     */
    @SerializedName("canView")
    private AccountResponseAccountEmailRecipientInvitesItemCanView canView = null;
    
    @SerializedName("accountId")
    private String accountId = null;
    
    /**
     * Typed Boolean here, while AddRemoveEmailRequest types the same key as a String, so values
     * for this key cannot be copied between the two classes as they are.
     */
    @SerializedName("phoneNumber")
    private Boolean phoneNumber = null;
    
    @SerializedName("limitedIdentities")
    private Boolean limitedIdentities = null;
    
    @SerializedName("frequency")
    private String frequency = null;
    
    @SerializedName("alertImmediately")
    private Boolean alertImmediately = null;
    
    public String getAccountId() {
        return this.accountId;
    }
    
    public Boolean getAlertImmediately() {
        return this.alertImmediately;
    }
    
    public AccountResponseAccountEmailRecipientInvitesItemCanView getCanView() {
        return this.canView;
    }
    
    public String getFrequency() {
        return this.frequency;
    }
    
    public Boolean getLimitedIdentities() {
        return this.limitedIdentities;
    }
    
    public Boolean getPhoneNumber() {
        return this.phoneNumber;
    }
    
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    
    public void setAlertImmediately(Boolean alertImmediately) {
        this.alertImmediately = alertImmediately;
    }
    
    public void setCanView(AccountResponseAccountEmailRecipientInvitesItemCanView canView) {
        this.canView = canView;
    }
    
    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }
    
    public void setLimitedIdentities(Boolean limitedIdentities) {
        this.limitedIdentities = limitedIdentities;
    }
    
    public void setPhoneNumber(Boolean phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
