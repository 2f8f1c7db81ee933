/*
 * Wraps the Google Play Billing client for one-time (INAPP) products and turns its asynchronous
 * results into BillingHelper callbacks. initialize builds the client and starts the connection,
 * and the connection listener sets _inited, which IsInited reads under lock. Purchase queries the
 * product's details and PurchaseFlow opens the purchase screen. The outcome arrives later in
 * onPurchasesUpdated, which matches it against the product id and userdata kept from the last
 * Purchase call. Consume and CheckUnconsumed each query the purchases the user still owns: Consume
 * consumes a matching one, and CheckUnconsumed reports one back.
 */
package com.zalbetra.android.billing;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.zalbetra.android.Global;

import java.util.List;

/**
 * Registered as the client's purchase listener in initialize, so every purchase result the library
 * delivers arrives in onPurchasesUpdated.
 */
public class BillingImpl implements PurchasesUpdatedListener
{
    private BillingClient _billingClient;
    static public String TAG= "BillingImpl";

    private boolean _inited;    // Inited or not
    private String  _productid; // If instance has purchase function and wait product id. this is valid value. Otherwise empty string.
    private String  _randomAccountId;
    /**
     * The caller's value for the current purchase, -1 until Purchase sets it. Like _productid it
     * holds only the latest request, so a second Purchase call overwrites the values that the
     * first one's callbacks will report.
     */
    private int     _userdata;

    private Activity    _activity;
    /**
     * Guards _inited and _billingClient, which the connection callbacks can change at any time
     * while IsInited reads them.
     */
    private final Object lock = new Object();

    public BillingImpl()
    {
        _billingClient = null;
        _inited = false;
        _productid = "";
        _userdata = -1;
        _activity = null;
    }

    public void initialize( Activity activity )
    {
        _activity = activity;
        // Math.random() is in [0,1), so the result runs from 100000000000 up to 999999999999. A
        // random value of 0.5 gives 100000000000 + 450000000000 = 550000000000.
        _randomAccountId = ""+Math.abs((long)(100000000000L + Math.random() * ((999999999999L - 100000000000L) + 1)));

        try
        {
            // Allows one-time purchases that complete later. These arrive in a PENDING state and
            // are never reported as successes below.
            PendingPurchasesParams pendings = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
            _billingClient =
                    BillingClient.newBuilder( _activity )
                    .enablePendingPurchases( pendings )
                    .enableAutoServiceReconnection()
                    .setListener( this )
                    .build();

            //setup init
            _billingClient.startConnection(
                    new BillingClientStateListener()
                    {
                        public void onBillingSetupFinished(
                                BillingResult billingResult )
                        {
                            // Only an OK setup marks the instance ready. Any other code leaves
                            // _inited false, so every request fails or is dropped until a later
                            // setup succeeds.
                            if ( billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK )
                            {
                                synchronized (lock)
                                {
                                    _inited = true;
                                }
                            }
                        }

                        public void onBillingServiceDisconnected()
                        {
                            // Until onBillingSetupFinished reports OK again, IsInited returns
                            // false and requests are refused.
                            synchronized (lock)
                            {
                                _inited = false;
                            }
                        }
                    } );
        }
        catch ( Exception e )
        {
            synchronized (lock)
            {
                // Clearing the client as well keeps IsInited false, even if a late callback sets
                // _inited.
                _inited = false;
                _billingClient = null;
            }

        }
    }

    public boolean IsInited()
    {
        synchronized (lock)
        {
            // Both conditions are needed: _inited tracks the connection, and a null client means
            // building it failed.
            return _inited == true && _billingClient != null;
        }
    }

    /**
     * Normal Purchase
     * - if not inited, call `CallbackPurchasedFail` method Immediately.
     * - keep _productid, _userdata to use in OnPurchasesUpdated method
     */
    public void Purchase( String productid, int userdata )
    {
        if ( IsInited() == false )
        {
            BillingHelper.CallbackPurchasedFail( productid, userdata );
            return;
        }

        _productid = productid;
        _userdata = userdata;

        // Asks the store for the details of one INAPP product. A purchase screen can only be
        // opened from a ProductDetails object, so the flow starts inside the response.
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams
                .newBuilder()
                .setProductList(
                        ImmutableList.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId( _productid )
                                        .setProductType( BillingClient.ProductType.INAPP )
                                        .build()
                        )
                )
                .build();
        _billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse( BillingResult billingResult, QueryProductDetailsResult productDetailsResult )
                    {
                        // A non-OK code and an empty list (no product with that id) both report a
                        // failure using the stored id and userdata.
                        if ( billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                            || productDetailsResult.getProductDetailsList().isEmpty() )
                        {
                            BillingHelper.CallbackPurchasedFail( _productid, _userdata );
                            // As well as the failure callback, FEATURE_NOT_SUPPORTED shows a long
                            // toast through the UI queue. An error while showing the toast is only
                            // logged.
                            if ( billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED )
                            {
                                BillingHelper.AddUITask( new Runnable() {
                                    @Override
                                    public void run() {
                                        try
                                        {
                                            Toast.makeText( Global.GetMainActivity(), "Please update \"Google Play Store\".\nPlay Store > Profile Icon > Settings > About", Toast.LENGTH_LONG).show();
                                        } catch (Exception e)
                                        {
                                            Log.d(TAG, e.toString());
                                        }
                                    }
                                } );

                            }
                        }
                        else
                        {
                            // Only the first returned details are used, since the query named a
                            // single product.
                            PurchaseFlow( productDetailsResult.getProductDetailsList().get(0) );
                        }
                    }
                }
        );
    }

    /**
     * Opens the store's purchase screen for the given product. A launch that returns OK only means
     * the screen opened; the actual outcome comes later through onPurchasesUpdated.
     */
    public void PurchaseFlow( ProductDetails productDetails )
    {
        // Launch Purchase Flow
        try
        {
            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails( productDetails )
                            .build()
            );

            // The userdata goes out as the profile id in decimal, so 42 becomes "42", and
            // CheckUnconsumed can read it back from an owned purchase.
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList( productDetailsParamsList )
                    .setObfuscatedAccountId( _randomAccountId )
                    .setObfuscatedProfileId( Integer.toString( _userdata ) )
                    .build();

            BillingResult billingResult = _billingClient.launchBillingFlow( _activity, billingFlowParams );
            // Any non-OK launch code, and any exception, falls through to the single failure
            // callback below.
            if ( billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                return;
        }
        catch ( Exception e )
        {
            Log.i( TAG, e.toString() );
        }

        // Handle Failed
        BillingHelper.CallbackPurchasedFail( _productid, _userdata );
    }

    /**
     * Consumes an owned, fully purchased product so it can be bought again. The result is only
     * logged and never reported to BillingHelper.
     */
    public void Consume( String productid )
    {
        if ( IsInited() == false )
            return;

        // Queries the INAPP purchases the user still owns, which are the ones not yet consumed.
        _billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType( BillingClient.ProductType.INAPP ).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse( BillingResult billingResult, List<Purchase> unconsumedPurchases )
                    {
                        if ( billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && unconsumedPurchases != null
                                && unconsumedPurchases.size() > 0 )
                        {
                            // 이전에 구매했던 상품 중에서 아직 Consume되지 않은 상품 데이터.
                            for ( Purchase unconsumedPurchase : unconsumedPurchases )
                            {
                                // PENDING purchases are skipped, and only the first product of
                                // each purchase is compared with productid.
                                if ( unconsumedPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                    && unconsumedPurchase.getProducts().size() > 0 )
                                {
                                    if ( unconsumedPurchase.getProducts().get( 0 ).equals( productid ) )
                                    {
                                        ConsumeParams consumeParams =
                                                ConsumeParams.newBuilder()
                                                        .setPurchaseToken(unconsumedPurchase.getPurchaseToken())
                                                        .build();

                                        ConsumeResponseListener listener = new ConsumeResponseListener() {

                                            @Override
                                            public void onConsumeResponse( BillingResult billingResult, String outToken )
                                            {
                                                if ( billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK )
                                                {
                                                    // Handle the success of the consume operation.
                                                    Log.i( TAG, "consume success" );
                                                }
                                                else
                                                {
                                                    Log.i( TAG, "consume failed:"+billingResult.toString() );
                                                }
                                            }
                                        };

                                        // Consumption uses the purchase token. The break stops
                                        // after the first match, even if several owned purchases
                                        // share the product id.
                                        _billingClient.consumeAsync( consumeParams, listener );
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * Reports at most one owned, PURCHASED purchase per call through
     * BillingHelper.CallbackCheckUnconsumed. If none is found, nothing is sent.
     */
    public void CheckUnconsumed()
    {
        if ( IsInited() == false )
            return;

        _billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType( BillingClient.ProductType.INAPP ).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse( BillingResult billingResult, List<Purchase> unconsumedPurchases )
                    {
                        if ( billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && unconsumedPurchases != null
                                && unconsumedPurchases.size() > 0 )
                        {
                            // 이전에 구매했던 상품 중에서 아직 Consume되지 않은 상품 데이터.
                            for ( Purchase unconsumedPurchase : unconsumedPurchases )
                            {
                                if ( unconsumedPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                        && unconsumedPurchase.getProducts().size() > 0 )
                                {

                                    // The profile id holds the userdata set in PurchaseFlow, so a
                                    // profile id of "42" gives 42. Purchases without one report
                                    // -1.
                                    String obfuscatedProfileId = "";
                                    if ( unconsumedPurchase.getAccountIdentifiers() != null
                                            && unconsumedPurchase.getAccountIdentifiers().getObfuscatedProfileId() != null
                                            && unconsumedPurchase.getAccountIdentifiers().getObfuscatedProfileId().length() > 0 )
                                    {
                                        obfuscatedProfileId = unconsumedPurchase.getAccountIdentifiers().getObfuscatedProfileId();
                                    }

                                    int userData = obfuscatedProfileId != "" ? Integer.parseInt( obfuscatedProfileId ) : -1;

                                    // The product id is passed both as productid and as sku.
                                    BillingHelper.CallbackCheckUnconsumed(
                                            unconsumedPurchase.getProducts().get( 0 ),
                                            userData,
                                            unconsumedPurchase.getOrderId(),
                                            unconsumedPurchase.getPurchaseState(),
                                            unconsumedPurchase.getPurchaseToken(),
                                            unconsumedPurchase.getProducts().get( 0 ),
                                            unconsumedPurchase.getOriginalJson(),
                                            unconsumedPurchase.getSignature()
                                    );
                                    // Stops after the first reported purchase, so any other owned
                                    // purchases are reported only by a later call.
                                    break;

                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * Receives every purchase result for this client. A success is reported only when a purchase's
     * first product equals _productid, and it is paired with the stored _userdata rather than
     * anything read from the purchase.
     */
    @Override
    public void onPurchasesUpdated( BillingResult billingResult,
                                    List<Purchase> purchases )
    {

        if ( billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                &&  purchases != null )
        {
            for ( Purchase purchase : purchases )
            {
                // Purchases for other products in the list are ignored.
                if ( purchase.getProducts().size() > 0 && purchase.getProducts().get(0).equals( _productid ) )
                {
                    // A purchase in any other state, such as PENDING, sends no callback. If OK
                    // arrives with no matching PURCHASED item, the caller hears nothing.
                    if ( purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED )
                    {
                        BillingHelper.CallbackPurchasedSuccess(
                            _productid,
                            _userdata,
                            // Native Send-Data
                            purchase.getOrderId(),
                            purchase.getPurchaseState(),
                            purchase.getPurchaseToken(),
                            purchase.getProducts().get(0),
                            purchase.getOriginalJson(),
                            purchase.getSignature()
                        );
                        break;

                    }
                }
            }
        }
        else if ( billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED )
        {
            // Cancellation and every other error code both report a failure with the stored
            // product id and userdata, so the caller cannot tell them apart.
            BillingHelper.CallbackPurchasedFail( _productid, _userdata );
        }
        else
        {
            // Handle any other error codes.
            BillingHelper.CallbackPurchasedFail( _productid, _userdata );
        }
    }
}
