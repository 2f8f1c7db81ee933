/*
 * Robolectric tests that drive BillingHelper against PlayStore, a test billing service, or against
 * no service at all. Results reach native code as OnPurchased and OnDetectedUnconsumedTransaction
 * calls, which the tests read back from the "native" log tag. Billing connects in the background,
 * so the tests wait with Game.await until BillingHelper.IsInited holds before they buy or check.
 */
package com.zalbetra.android.billing;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.zalbetra.mbhexa.Game;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @Test
    public void purchaseFailsWith999WhileBillingIsNotConnected() {
        // With no billing implementation and no bindable service, billing never counts as inited,
        // even after a second of looper time.
        BillingHelper._billingImpl = null;
        assertFalse(BillingHelper.IsInited());
        Game.launch();
        Game.idle(1000);
        assertFalse(BillingHelper.IsInited());

        // An unconnected check reports nothing, while an unconnected purchase reports error 999
        // with the product and userdata it was given.
        BillingHelper.CheckUnconsumedTransaction();
        BillingHelper.Purchase("gem_100", 42);
        Game.idle(0);
        assertEquals(asList("OnPurchased(999, gem_100, 42, null, 0, null, null, null, null)"), billingCalls());
    }

    /**
     * The JSON state 0 reaches native code as state 1, and state 4 marks a purchase the helper
     * skips. The profile id, when given, becomes the userdata reported for an owned purchase, such
     * as "7" giving 7.
     */
    private static Purchase purchase(String product, int state, String profile) throws JSONException {
        return new Purchase("{\"orderId\":\"GPA." + product + "\",\"productId\":\"" + product + "\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token-" + product + "\""
                + (profile == null ? "" : ",\"obfuscatedProfileId\":\"" + profile + "\"") + "}", "signature");
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    @Test
    public void purchaseResultsForTheProductBeingBoughtReachNative() throws Exception {
        new PlayStore();
        Game.launch();
        Game.await(BillingHelper::IsInited);
        // the store knows no product, so the purchase itself fails
        BillingHelper.Purchase("gem_100", 42);
        Game.await(() -> !billingCalls().isEmpty());

        Purchase bought = purchase("gem_100", 0, null);
        // Neither purchase in this update is reported: one is for another product and the other
        // has JSON state 4. The expected calls below hold nothing for it.
        BillingHelper._billingImpl.onPurchasesUpdated(result(BillingResponseCode.OK), asList(purchase("gem_50", 0, null), purchase("gem_100", 4, null)));
        // The matching purchase is reported with error 0 and the userdata 42 from the Purchase
        // call, together with its order id, token, sku, original JSON and signature.
        BillingHelper._billingImpl.onPurchasesUpdated(result(BillingResponseCode.OK), asList(bought));
        // Both a cancellation and a general error are reported as the same 999 failure.
        BillingHelper._billingImpl.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        BillingHelper._billingImpl.onPurchasesUpdated(result(BillingResponseCode.ERROR), null);
        Game.idle(0);
        String failed = "OnPurchased(999, gem_100, 42, null, 0, null, null, null, null)";
        assertEquals(asList(failed, "OnPurchased(0, gem_100, 42, GPA.gem_100, 1, token-gem_100, gem_100, "
                + bought.getOriginalJson() + ", signature)", failed, failed), billingCalls());
    }

    @Test
    public void ownedPurchasesAreReportedOnceAndConsumedByProduct() throws Exception {
        PlayStore store = new PlayStore();
        Purchase withUserdata = purchase("gem_50", 0, "7");
        Purchase withoutUserdata = purchase("gem_100", 0, null);
        // The gem_10 purchase, in JSON state 4, is never reported. The gem_50 purchase carries
        // userdata 7 from its profile id, and the gem_100 purchase, having none, gets -1.
        store.owned.addAll(asList(purchase("gem_10", 4, null), withUserdata, withoutUserdata));
        Game.launch();
        Game.await(BillingHelper::IsInited);
        BillingHelper.CheckUnconsumedTransaction();
        Game.await(() -> !billingCalls().isEmpty());
        // After the first check, gem_50 leaves the store; the assertion below expects exactly two
        // reports in all, gem_50 and then gem_100.
        store.owned.remove(withUserdata);
        BillingHelper.CheckUnconsumedTransaction();
        Game.await(() -> billingCalls().size() == 2);
        // Consuming by product id makes the service receive only that product's token, which
        // PlayStore records.
        BillingHelper.Consume("gem_100");
        Game.await(() -> !store.consumed.isEmpty());

        assertEquals(asList("OnDetectedUnconsumedTransaction(0, gem_50, 7, GPA.gem_50, 1, token-gem_50, gem_50, "
                        + withUserdata.getOriginalJson() + ", signature)",
                "OnDetectedUnconsumedTransaction(0, gem_100, -1, GPA.gem_100, 1, token-gem_100, gem_100, "
                        + withoutUserdata.getOriginalJson() + ", signature)"), billingCalls());
        assertEquals(asList("token-gem_100"), store.consumed);
    }

    private static List<String> billingCalls() {
        // Only the two billing callbacks are kept, so other native calls logged during launch
        // don't disturb the comparison.
        return Game.logs("native").stream().filter(m -> m.matches("On(Purchased|DetectedUnconsumedTransaction)\\(.*"))
                .collect(java.util.stream.Collectors.toList());
    }
}
