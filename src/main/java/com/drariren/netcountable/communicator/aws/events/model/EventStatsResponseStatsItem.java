/*
 * Describes one stats entry in an event stats response, combining identifying fields for a device
 * and account with event counts and a timestamp. Gson fills each field from its @SerializedName
 * key and leaves it null when the key is absent. Identifiers and descriptions are strings, while
 * counts and the timestamp are BigDecimal, so callers check for null and convert explicitly.
 */
package com.drariren.netcountable.communicator.aws.events.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class EventStatsResponseStatsItem {
    @SerializedName("os")
    private String os = null;

    /**
     * High-risk counts pair with totals: totalHighRiskEvents with totalEvents,
     * totalHighRiskWebsites with totalWebsites, totalHighRiskScreenshots with totalScreenshots.
     */
    @SerializedName("totalHighRiskEvents")
    private BigDecimal totalHighRiskEvents = null;

    @SerializedName("deviceMarketName")
    private String deviceMarketName = null;

    /**
     * Compare counts with compareTo rather than equals: BigDecimal.equals also compares scale, so
     * 5 and 5.0 are unequal, while compareTo returns 0 for them.
     */
    @SerializedName("totalEvents")
    private BigDecimal totalEvents = null;

    @SerializedName("totalWebsites")
    private BigDecimal totalWebsites = null;

    @SerializedName("totalHighRiskWebsites")
    private BigDecimal totalHighRiskWebsites = null;

    /**
     * Kept as the raw string received, with no parsing here.
     */
    @SerializedName("userAgent")
    private String userAgent = null;

    @SerializedName("deviceName")
    private String deviceName = null;

    @SerializedName("deviceId")
    private String deviceId = null;

    @SerializedName("accountId")
    private String accountId = null;

    @SerializedName("totalScreenshots")
    private BigDecimal totalScreenshots = null;

    @SerializedName("totalHighRiskScreenshots")
    private BigDecimal totalHighRiskScreenshots = null;

    /**
     * BigDecimal like the request item's timestamp under the same key; this class does not fix its
     * unit.
     */
    @SerializedName("timestamp")
    private BigDecimal timestamp = null;

    /**
     * The only count in this item without a high-risk counterpart.
     */
    @SerializedName("totalTamperEvents")
    private BigDecimal totalTamperEvents = null;

    public String getAccountId() {
        return this.accountId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceMarketName() {
        return this.deviceMarketName;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getOs() {
        return this.os;
    }

    public BigDecimal getTimestamp() {
        return this.timestamp;
    }

    /**
     * intValue() drops any fraction and wraps values outside the int range, so intValueExact() or
     * longValueExact() is the checked choice when a count must fit.
     */
    public BigDecimal getTotalEvents() {
        return this.totalEvents;
    }

    public BigDecimal getTotalHighRiskEvents() {
        return this.totalHighRiskEvents;
    }

    public BigDecimal getTotalHighRiskScreenshots() {
        return this.totalHighRiskScreenshots;
    }

    public BigDecimal getTotalHighRiskWebsites() {
        return this.totalHighRiskWebsites;
    }

    public BigDecimal getTotalScreenshots() {
        return this.totalScreenshots;
    }

    public BigDecimal getTotalTamperEvents() {
        return this.totalTamperEvents;
    }

    public BigDecimal getTotalWebsites() {
        return this.totalWebsites;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceMarketName(String deviceMarketName) {
        this.deviceMarketName = deviceMarketName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setTimestamp(BigDecimal timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotalEvents(BigDecimal totalEvents) {
        this.totalEvents = totalEvents;
    }

    public void setTotalHighRiskEvents(BigDecimal totalHighRiskEvents) {
        this.totalHighRiskEvents = totalHighRiskEvents;
    }

    public void setTotalHighRiskScreenshots(BigDecimal totalHighRiskScreenshots) {
        this.totalHighRiskScreenshots = totalHighRiskScreenshots;
    }

    public void setTotalHighRiskWebsites(BigDecimal totalHighRiskWebsites) {
        this.totalHighRiskWebsites = totalHighRiskWebsites;
    }

    public void setTotalScreenshots(BigDecimal totalScreenshots) {
        this.totalScreenshots = totalScreenshots;
    }

    public void setTotalTamperEvents(BigDecimal totalTamperEvents) {
        this.totalTamperEvents = totalTamperEvents;
    }

    public void setTotalWebsites(BigDecimal totalWebsites) {
        this.totalWebsites = totalWebsites;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
