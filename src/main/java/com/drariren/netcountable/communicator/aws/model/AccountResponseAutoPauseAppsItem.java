/*
 * Describes one app entry with a name, an id and two flags, autoPause and killApp, bound from JSON
 * by the keys in its annotations. The class does not tie the flags together: any of the four
 * combinations, or null for either flag, is kept exactly as received, so code acting on them must
 * decide each case itself.
 */
package com.drariren.netcountable.communicator.aws.model;

import com.google.gson.annotations.SerializedName;

public class AccountResponseAutoPauseAppsItem {
    
    @SerializedName("appName")
    private String appName = null;
    
    @SerializedName("appId")
    private String appId = null;
    
    @SerializedName("killApp")
    private Boolean killApp = null;
    
    @SerializedName("autoPause")
    private Boolean autoPause = null;
    
    public String getAppId() {
        return this.appId;
    }
    
    public String getAppName() {
        return this.appName;
    }
    
    public Boolean getAutoPause() {
        return this.autoPause;
    }
    
    public Boolean getKillApp() {
        return this.killApp;
    }
    
    public void setAppId(String appId) {
        this.appId = appId;
    }
    
    public void setAppName(String appName) {
        this.appName = appName;
    }
    
    public void setAutoPause(Boolean autoPause) {
        this.autoPause = autoPause;
    }
    
    public void setKillApp(Boolean killApp) {
        this.killApp = killApp;
    }
}
