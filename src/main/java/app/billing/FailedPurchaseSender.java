/*
 * Keeps at most one failed purchase as JSON through AccountNameStore and later tries to resubmit
 * it. resendFailedPurchases reads and decodes the stored record and drops it if isRecent() is
 * false. Otherwise it hands the record to retryFailedPurchase on a background thread. The stored
 * record is cleared only after a submission without exception, or when it is too old, so a failed
 * retry leaves it in place for the next call.
 */
package app.billing;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import app.auth2.BackendCommunicator;
import app.auth2.SyncRunner;

import app.netcountable.util.AccountNameStore;
import app.util.AppUtils;

import app.purchase.PurchaseRecord;

public class FailedPurchaseSender {
    private final Context context;

    public FailedPurchaseSender(Context context) {
        this.context = context;
    }

    /**
     * Waits for SyncRunner registration before submitting. An exception result or an interrupt
     * leaves the stored JSON untouched.
     */
    private void retryFailedPurchase(final PurchaseRecord purchase) {
        try {
            SyncRunner syncRunner = new SyncRunner(context);
            syncRunner.waitForRegistration();
            BackendCommunicator.OperationResult<Void> payResult = BackendCommunicator.submitPurchaseToken(context, purchase.purchaseToken, purchase.sku, purchase.purchasing);
            if (!payResult.hasException()) {
                Log.d("FailedInAppPurchase", "failed-in-app-purchase-sent successfully!");
                clearFailedPurchase();
            } else {
                Log.d("FailedInAppPurchase", "error occured");
                Log.d("FailedInAppPurchase", payResult.getException().getLocalizedMessage());
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public void resendFailedPurchases() {
        String json = AccountNameStore.getFailedPurchaseJson(context);
        if (json != null) {
            final PurchaseRecord pastPurchase = new Gson().fromJson(json, PurchaseRecord.class);
            if (pastPurchase.isRecent()) {
                Log.d("FailedInAppPurchase", "failed-in-app-purchase-needs-sent");
                AppUtils.runInBackground(() -> retryFailedPurchase(pastPurchase));
            } else {
                Log.d("FailedInAppPurchase", "failed-in-app-purchase-too-old-to-send");
                clearFailedPurchase();
            }
        } else {
            Log.d("FailedInAppPurchase", "no failed iap");
        }
    }

    public void clearFailedPurchase() {
        AccountNameStore.setFailedPurchaseJson(context, null);
    }

    /**
     * Overwrites the single stored record; passing null clears it, the same as
     * clearFailedPurchase.
     */
    public void saveFailedPurchase(PurchaseRecord pastPurchase) {
        if(pastPurchase != null) {
            String json = new Gson().toJson(pastPurchase);
            AccountNameStore.setFailedPurchaseJson(context, json);
        } else {
            AccountNameStore.setFailedPurchaseJson(context, null);
        }
    }
}
