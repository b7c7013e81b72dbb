/*
 * Describes one entry of a stats request, carrying only a timestamp under the JSON key timestamp.
 * BigDecimal keeps the number exactly as written, without double rounding.
 */
package com.drariren.netcountable.communicator.aws.events.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class EventStatsRequestStatsItem {
    @SerializedName("timestamp")
    private BigDecimal timestamp = null;

    public BigDecimal getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(BigDecimal timestamp) {
        this.timestamp = timestamp;
    }
}
