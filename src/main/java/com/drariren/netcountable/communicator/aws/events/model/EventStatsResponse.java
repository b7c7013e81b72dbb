/*
 * Holds a parsed event stats response with two lists: stats items and email recipient entries per
 * account. A key missing from the JSON leaves its list null, so callers check for null before
 * iterating.
 */
package com.drariren.netcountable.communicator.aws.events.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventStatsResponse {
    @SerializedName("stats")
    private List<EventStatsResponseStatsItem> stats = null;

    @SerializedName("emailRecipientForAccounts")
    private List<EventStatsResponseEmailRecipientForAccountsItem> emailRecipientForAccounts = null;

    public List<EventStatsResponseEmailRecipientForAccountsItem> getEmailRecipientForAccounts() {
        return this.emailRecipientForAccounts;
    }

    /**
     * Getters return the stored list objects themselves, so changes through them alter this
     * response.
     */
    public List<EventStatsResponseStatsItem> getStats() {
        return this.stats;
    }

    public void setEmailRecipientForAccounts(List<EventStatsResponseEmailRecipientForAccountsItem> emailRecipientForAccounts) {
        this.emailRecipientForAccounts = emailRecipientForAccounts;
    }

    public void setStats(List<EventStatsResponseStatsItem> stats) {
        this.stats = stats;
    }
}
