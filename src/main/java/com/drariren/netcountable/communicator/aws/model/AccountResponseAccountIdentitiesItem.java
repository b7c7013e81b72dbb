/*
 * Binds one identity entry, an id string and a takeSnapshots flag, from JSON by the keys named in
 * its annotations; both stay null if their keys are absent.
 */
package com.drariren.netcountable.communicator.aws.model;

import com.google.gson.annotations.SerializedName;

public class AccountResponseAccountIdentitiesItem {
    
    @SerializedName("takeSnapshots")
    private Boolean takeSnapshots = null;
    
    @SerializedName("id")
    private String id = null;
    
    public String getId() {
        return this.id;
    }
    
    public Boolean getTakeSnapshots() {
        return this.takeSnapshots;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public void setTakeSnapshots(Boolean takeSnapshots) {
        this.takeSnapshots = takeSnapshots;
    }
}
