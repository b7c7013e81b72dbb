/*
 * Drives subscription purchases through one shared BillingClient and turns each qualifying
 * purchase into a PurchaseRecord handed to a ResultCallback. The public subscribe,
 * purchaseSubscription and lookupSubscription all go through ensureBillingReady, which runs the
 * work at once or after the client's g() setup reports 0. subscribe queries product details and
 * launches a flow that may carry an update from oldSub. purchaseSubscription queries SkuDetails
 * and first stores the name and price that later records copy. Purchase results reach the
 * a(BillingResult, List<Purchase>) override, which starts verification, while lookupSubscription
 * re-reads existing purchases and reports those tagged with productId.
 */
package app.billing;

import android.app.Activity;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.drariren.netcountable.process.webview.activities.WebViewActivity;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import app.purchase.PurchaseRecord;
import app.service.ResultCallback;
import app.util.AppUtils;

public class BillingManager implements y0.d_2 {
    private static BillingManager instance = null;
    /**
     * Static, so these values are shared by every method and every call. productId is set once in
     * getInstance and compared in lookupSubscription.
     */
    private static String productId;
    /**
     * subscriptionName and price are written only by launchSubscriptionFlow, just before its flow
     * launches, and are read whenever a PurchaseRecord is built. After a subscribe() flow they
     * still hold what the last purchaseSubscription left, or null and 0.0 if none ran.
     */
    private static String subscriptionName;
    private static double price;

    /**
     * True after launchPurchaseFlow and false after launchSubscriptionFlow. It is copied into each
     * PurchaseRecord and decides in onPurchaseVerified whether onPurchaseComplete is called
     * directly or through verifyPurchase. It reflects only the most recently started flow.
     */
    private boolean purchasing = false;
    private final WebViewActivity activity;
    private final BillingClient billingClient;

    private BillingManager(WebViewActivity activity) {
        this.activity = activity;
        // Passes this instance into the builder's c(), so the client is built holding a reference
        // to this manager and its a(BillingResult, List<Purchase>) override.
        this.billingClient = BillingClient.newBuilder(activity).b().c(this).a();

    }

    /**
     * Only the first call creates the manager and records productId. Later calls return that same
     * instance and ignore both arguments, so the first caller's activity and productId stay in
     * use.
     */
    public static BillingManager getInstance(WebViewActivity activity, String productId) {
        if (instance == null) {
            instance = new BillingManager(activity);
            BillingManager.productId = productId;
        }
        return instance;
    }

    private void launchPurchaseFlow(final String sku, final String oldSub, final Activity activity) {
        // Set before the asynchronous query, so the purchase result that follows sees this flow's
        // mode.
        purchasing = true;

        ImmutableList<QueryProductDetailsParams.Product> productList =
                ImmutableList.of(
                        QueryProductDetailsParams.Product.a()
                                .b(sku)
                                .c("subs"
                                ).a()
                );

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.a().b(productList).a();
        // billingResult is not checked here. A null list does nothing, and every returned entry
        // whose b() equals sku reaches launchBillingFlow.
        billingClient.d(queryProductDetailsParams, new y0.b_2() {
            @Override
            public void a(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                if (productDetailsList != null) {
                    for (ProductDetails skuDetails : productDetailsList) {
                        if (skuDetails.b().equals(sku)) {
                            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                    ImmutableList.of(
                                            BillingFlowParams.ProductDetailsParams.a().b(skuDetails).a()
                                    );

                            BillingFlowParams.SubscriptionUpdateParams upgrade = BillingFlowParams.SubscriptionUpdateParams
                                    .a().b(oldSub)
                                    .d(1)
                                    .a();

                            // tagged as "prod|<id>" so lookupSubscription can match it later
                            BillingFlowParams billingFlowParams = BillingFlowParams.a()
                                    .b(String.format("%s|%s", "prod", productId)).
                                    e(upgrade).
                                    c(productDetailsParamsList).a();
                            billingClient.launchBillingFlow(activity, billingFlowParams);
                        }
                    }
                }
            }
        });
    }

    private void showSuccess() {
        Toast.makeText(activity, "success!", Toast.LENGTH_LONG).show();
    }

    private void showFailure() {
        Toast.makeText(activity, "something failed", Toast.LENGTH_LONG).show();
    }

    /**
     * Runs once per purchase when its ResultCallback reports verification. The toasts are posted
     * to the main thread, but onPurchaseComplete, finish and hideProgress run on the calling
     * thread. finish and hideProgress run after success and failure alike.
     */
    private void onPurchaseVerified(String sku, ResultCallback callback, boolean success) {
        if (success) {
            AppUtils.runOnMainThread(this::showSuccess);
            if (purchasing) {
                activity.onPurchaseComplete();
            } else {
                try {
                    // For a flow started by purchaseSubscription, the purchase is first verified
                    // through the activity, with onPurchaseComplete as the continuation. If that
                    // wait is interrupted, onPurchaseComplete is still called, so the flow
                    // completes.
                    activity.verifyPurchase(sku, activity::onPurchaseComplete);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    activity.onPurchaseComplete();
                }
            }
        } else {
            AppUtils.runOnMainThread(this::showFailure);
        }
        callback.finish(activity.getApplicationContext());
        activity.hideProgress();
    }

    /**
     * Fallback path for a purchase: forwards the record to the callback and logs a RemoteException
     * instead of propagating it.
     */
    private static void reportResult(ResultCallback callback, PurchaseRecord record) {
        try {
            callback.sendRecord(record);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void launchSubscriptionFlow(
            final String sku,
            final String subName,
            final double price,
            Activity activity
    ) {
        // Cleared before the query, so the later result is handled in the verifyPurchase branch of
        // onPurchaseVerified.
        purchasing = false;
        ArrayList<String> skuList = new ArrayList<String>(1);
        skuList.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.c();
        params.b(skuList).c("subs");
        billingClient.f(params.a(), new y0.e_2() {

            @Override
            public void a(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // On 0, the first SkuDetails whose a() equals sku launches the flow and the loop
                // stops. Any other result shows billingResult.a() as a toast on the singleton's
                // activity, not on the activity passed in.
                if (billingResult.b() == 0) {
                    if (skuDetailsList != null) {
                        for (SkuDetails skudet : skuDetailsList) {
                            if (skudet.a().equals(sku)) {
                                BillingFlowParams.Builder purchaseFlowRequest =
                                        BillingFlowParams.a()
                                                .b(String.format("%s|%s", "prod", productId))
                                                .d(skudet);

                                // Stored just before launching, so the PurchaseRecord built when
                                // the result arrives carries this name and price.
                                subscriptionName = subName;
                                BillingManager.price = price;
                                billingClient.launchBillingFlow(activity, purchaseFlowRequest.a());
                                break;
                            }
                        }
                    }
                } else {
                    Toast.makeText(instance.activity, billingResult.a(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs callback immediately when billingClient.a() is true; otherwise it starts g() and runs
     * callback only if setup reports 0. A null callback is allowed, and then nothing runs. The
     * disconnect handler only logs, so work requested while setup fails is dropped rather than
     * retried.
     */
    private void ensureBillingReady(Runnable callback) {
        if (billingClient.a()) {
            if (callback != null) {
                callback.run();
            }
        } else {
            billingClient.g(new y0.a_2() {
                @Override
                public void a(BillingResult billingResult) {
                    Log.d("BillingHelper", "onBillingSetupFinished");
                    if (billingResult.b() == 0 && callback != null) {
                        callback.run();
                    }
                }

                @Override
                public void b() {
                    Log.d("BillingHelper", "onBillingServiceDisconnected");
                }
            });
        }
    }

    @Override
    public void a(BillingResult billingResult, List<Purchase> purchases) {
        // Any result other than 0 only hides progress. A 0 result with a null or empty list does
        // nothing further, so progress stays shown.
        if (billingResult.b() == 0) {
            int numPurchases = purchases == null ? 0 : purchases.size();
            if (numPurchases > 0) {
                for (Purchase purchase : purchases) {
                    // only purchased (1) and pending (2) purchases are handled
                    if (purchase.d() == 2 || purchase.d() == 1) {

                        // Only the first entry of g() is used; an empty list would make get(0)
                        // throw IndexOutOfBoundsException.
                        String sku = purchase.g().get(0);
                        String purchaseToken = purchase.e();
                        String orderId = purchase.b();

                        // Each qualifying purchase gets its own record and ResultCallback. The
                        // record copies the shared purchasing, price and subscriptionName at this
                        // moment, so it reflects the last flow launched.
                        PurchaseRecord record = new PurchaseRecord(purchasing, purchaseToken, sku, orderId, price, subscriptionName, System.currentTimeMillis());
                        ResultCallback callback = new ResultCallback();
                        // The verification listener and the fallback both capture this callback
                        // and this record. start() is then called with the application context,
                        // not the activity.
                        callback.setVerificationListener(result -> onPurchaseVerified(sku, callback, result));
                        callback.setFallback(() -> reportResult(callback, record));
                        callback.start(activity.getApplicationContext());
                    }
                }
            }
        } else {
            activity.hideProgress();
        }
    }

    /**
     * Entry point for a product-details purchase that can replace oldSub; it runs once billing is
     * ready.
     */
    public void subscribe(final Activity activity, final String sku, final String oldSub) {
        ensureBillingReady(() -> launchPurchaseFlow(sku, oldSub, activity));
    }

    /**
     * Once billing is ready, queries purchases with "subs" and sends a record to callback for each
     * purchased or pending one whose tag matches productId. callback may receive none, one or
     * several records, and no call on it marks the end.
     */
    public void lookupSubscription(ResultCallback callback) {
        ensureBillingReady(new Runnable() {
            private static void handleLookupResponse(
                    final ResultCallback callback,
                    final BillingResult billingResult,
                    final List<Purchase> purchases
            ) {
                Log.d("BillingHelper", "lookupSubscription start with response");

                // A result other than 0 is ignored without calling callback.
                if (billingResult.b() == 0) {
                    int numPurchases = purchases == null ? 0 : purchases.size();
                    Log.d("BillingHelper", "lookupSubscription numberOfPurchases = " + numPurchases);
                    if (numPurchases > 0) {
                        for (Purchase purchase : purchases) {
                            if (purchase.d() == 2 || purchase.d() == 1) {

                                String sku = purchase.g().get(0);
                                String purchaseToken = purchase.e();
                                String orderId = purchase.b();
                                // the id after '|' was tagged on when the purchase flow was launched
                                String parsedId = null;
                                if (purchase.a() != null) {
                                    String id = purchase.a().a();
                                    if (id != null) {
                                        // split takes a regex, so the pipe is escaped. For a tag
                                        // of "prod|abc", parts is ["prod", "abc"] and parsedId is
                                        // "abc". A tag without a pipe leaves parsedId null, and
                                        // the purchase is logged as not matching.
                                        String[] parts = id.split("\\|");
                                        if (parts.length > 1) {
                                            parsedId = parts[1];
                                        }
                                    }
                                }
                                if (parsedId != null && parsedId.equals(productId)) {
                                    // purchasing is fixed to false here. price and
                                    // subscriptionName are whatever the shared statics hold, which
                                    // is null and 0.0 when no purchaseSubscription ran in this
                                    // process.
                                    PurchaseRecord record = new PurchaseRecord(
                                            false,
                                            purchaseToken,
                                            sku,
                                            orderId,
                                            price,
                                            subscriptionName,
                                            System.currentTimeMillis());
                                    // A RemoteException is caught per purchase, so the remaining
                                    // purchases are still checked.
                                    try {
                                        callback.sendRecord(record);
                                        Log.d("BillingHelper", "lookupSubscription found one " + parsedId);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Log.d("BillingHelper", String.format("lookupSubscription found one but doesnt match for %s vs %s", parsedId, productId));
                                }
                            }
                        }
                    }
                    Log.d("BillingHelper", "lookupSubscription done");
                }
            }

            @Override
            public void run() {
                Log.d("BillingHelper", "lookupSubscription start");
                billingClient.e(
                        "subs",
                        (billingResult, purchases) -> handleLookupResponse(callback, billingResult, purchases)
                );
            }
        });
    }

    /**
     * Entry point for the SkuDetails flow. subName and price are kept for the records built once
     * the purchase result arrives.
     */
    public void purchaseSubscription(final Activity activity, final String sku, final String subName, final double price) {
        ensureBillingReady(() -> launchSubscriptionFlow(sku, subName, price, activity));
    }
}
