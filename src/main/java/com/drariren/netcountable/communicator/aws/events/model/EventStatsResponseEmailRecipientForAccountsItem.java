/*
 * Describes one email recipient entry in a stats response: the account id it concerns, a frequency
 * kept as an unparsed string, and a nested canView object of visibility flags. Each field stays
 * null when its key is missing from the JSON.
 */
package com.drariren.netcountable.communicator.aws.events.model;

import com.google.gson.annotations.SerializedName;

public class EventStatsResponseEmailRecipientForAccountsItem {
    @SerializedName("canView")
    private EventStatsResponseEmailRecipientForAccountsItemCanView canView = null;

    @SerializedName("accountId")
    private String accountId = null;

    @SerializedName("frequency")
    private String frequency = null;

    public String getAccountId() {
        return this.accountId;
    }

    public EventStatsResponseEmailRecipientForAccountsItemCanView getCanView() {
        return this.canView;
    }

    public String getFrequency() {
        return this.frequency;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCanView(EventStatsResponseEmailRecipientForAccountsItemCanView canView) {
        this.canView = canView;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }
}
