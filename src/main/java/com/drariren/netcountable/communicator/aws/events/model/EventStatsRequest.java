/*
 * Holds the body of an event stats request: a list of stats items and the account id the request
 * is for. Gson maps each field to the JSON key in its @SerializedName, and under Gson's default
 * settings fields left null are dropped from the output.
 */
package com.drariren.netcountable.communicator.aws.events.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventStatsRequest {
    @SerializedName("stats")
    private List<EventStatsRequestStatsItem> stats = null;

    @SerializedName("forAccountId")
    private String forAccountId = null;

    public String getForAccountId() {
        return this.forAccountId;
    }

    public List<EventStatsRequestStatsItem> getStats() {
        return this.stats;
    }

    public void setForAccountId(String forAccountId) {
        this.forAccountId = forAccountId;
    }

    public void setStats(List<EventStatsRequestStatsItem> stats) {
        this.stats = stats;
    }
}
