/*
 * Carries an email recipient's settings as a request body: the address, a phone number as a
 * String, view permissions, identities, a frequency string and an immediate-alert flag. Gson
 * writes each field under its annotated key, and with default settings a null field is left out of
 * the output entirely, so only the values a caller sets are sent.
 */
package com.drariren.netcountable.communicator.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddRemoveEmailRequest {
    
    @SerializedName("canView")
    private AddRemoveEmailRequestCanView canView = null;
    
    @SerializedName("phoneNumber")
    private String phoneNumber = null;
    
    /**
     * The setter stores the list by reference, so later changes to the list passed in show up in
     * the request. Null leaves the key out of default Gson output, while an empty list writes [].
     */
    @SerializedName("identities")
    private List<AddRemoveEmailRequestIdentitiesItem> identities = null;
    
    @SerializedName("email")
    private String email = null;
    
    @SerializedName("frequency")
    private String frequency = null;
    
    @SerializedName("alertImmediately")
    private Boolean alertImmediately = null;
    
    public Boolean getAlertImmediately() {
        return this.alertImmediately;
    }
    
    public AddRemoveEmailRequestCanView getCanView() {
        return this.canView;
    }
    
    public String getEmail() {
        return this.email;
    }
    
    public String getFrequency() {
        return this.frequency;
    }
    
    public List<AddRemoveEmailRequestIdentitiesItem> getIdentities() {
        return this.identities;
    }
    
    public String getPhoneNumber() {
        return this.phoneNumber;
    }
    
    public void setAlertImmediately(Boolean alertImmediately) {
        this.alertImmediately = alertImmediately;
    }
    
    public void setCanView(AddRemoveEmailRequestCanView canView) {
        this.canView = canView;
    }
    
    public void setEmail(String email) {
        this.email = email;
    }
    
    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }
    
    public void setIdentities(List<AddRemoveEmailRequestIdentitiesItem> identities) {
        this.identities = identities;
    }
    
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    
}
