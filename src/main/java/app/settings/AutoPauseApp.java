/*
 * Plain holder for one app's auto-pause entry: id, display name and two flags, all public and set
 * by the constructor.
 */
package app.settings;

public class AutoPauseApp {
    public String appId;
    public String appName;
    public boolean autoPause;
    public boolean killApp;

    public AutoPauseApp(String appId, String appName, boolean autoPause, boolean killApp) {
        this.appId = appId;
        this.appName = appName;
        this.autoPause = autoPause;
        this.killApp = killApp;
    }
}
