/*
 * The body of the charge client's purchase token call: the purchase token, subscription id and
 * order id are set through setters and go out under the same JSON keys. With Gson's default
 * settings, any left null are omitted.
 */
package com.drariren.netcountable.communicator.aws.charge.model;

import com.google.gson.annotations.SerializedName;

public class GooglePlayPurchaseTokenInfo {

    @SerializedName("purchaseToken")
    private String purchaseToken = null;

    @SerializedName("subscriptionId")
    private String subscriptionId = null;

    @SerializedName("orderId")
    private String orderId = null;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
