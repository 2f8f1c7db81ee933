/*
 * Static entry point for in-app billing, between the game code and BillingImpl. StartUp must be
 * called first to create and connect the single BillingImpl. Purchase, Consume and
 * CheckUnconsumedTransaction each queue a Runnable on the main activity's UI queue, and that task
 * checks IsInited before calling BillingImpl. BillingImpl reports back through the Callback
 * methods. These package the result and queue a BillingNativeInvoker on the activity's general
 * queue, with error code 0 for success and 999 for failure.
 */
package com.zalbetra.android.billing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zalbetra.android.Global;
import com.zalbetra.android.IQueueableActivity;

public class BillingHelper
{
    static BillingImpl _billingImpl = null;
    static String TAG = "com.zalbetra.android.billing.BillingHelper";

    final static int RC_REQUEST = 10001;

    /**
     * Replaces any earlier instance. The connection is made asynchronously, so IsInited stays
     * false until the billing service reports a successful setup. The Play Billing client checks
     * purchases itself, so the public key is not used.
     */
    public static void StartUp( Activity activity, String base64EncodedPublicKey )
    {
        _billingImpl = new BillingImpl();
        _billingImpl.initialize( activity );
    }
    /**
     * False before StartUp and whenever BillingImpl is not connected.
     */
    public static boolean IsInited()
    {
        if ( _billingImpl == null )
            return false;

        return _billingImpl.IsInited();
    }

    private static void LogD( String msg ){Log.d(TAG, msg);}
    private static void LogE( String msg ){Log.e(TAG, msg);}

    public static void CheckUnconsumedTransaction()
    {
        BillingHelper.AddUITask(new CheckUnconsumedTransactionTask());
    }

    public static void Purchase( String productid, int userdata )
    {
        BillingHelper.AddUITask(new PurchaseTask(productid, userdata));
    }

    public static void Consume( String productid )
    {
        BillingHelper.AddUITask(new ConsumeTask(productid));

    }

    public static void Dispose() {
    }

    /**
     * The Play Billing client reports through BillingImpl.onPurchasesUpdated, never through
     * activity results, so no result is billing's.
     */
    public static boolean HandleActivityResult( int requestCode, int resultCode, Intent data )
    {
        return false;
    }

    // Native callers
    static void CallbackPurchasedFail( String productid,int userdata )
    {
        // A failure carries only error code 999, the product id and the caller's userdata, so the
        // caller can match it to its request.
        AddTask( new BillingNativeInvoker.OnPurchasedInvoker( 999, productid ,userdata ) );
    }

    static void CallbackPurchasedSuccess( String productid,int userdata, String orderid, int purchaseState, String token, String sku, String originaljson, String signature )
    {
        // Every field the billing library returned is copied with error code 0, so the receiver
        // gets the order id, token, original JSON and signature along with the caller's product id
        // and userdata.
        BillingResponseData data = new BillingResponseData();
        data.setErrorcode( 0 );
        data.setOrderid( orderid );
        data.setProductid( productid );
        data.setState( purchaseState );
        data.setToken( token );
        data.setUserdata( userdata );
        data.setSKU( sku );
        data.setOriginalJson(originaljson);
        data.setSignature( signature );

        AddTask( new BillingNativeInvoker.OnPurchasedInvoker( data ) );
    }

    static void CallbackCheckUnconsumedFailed( int userdata )
    {
        AddTask( new BillingNativeInvoker.OnDetectedUnconsumedTransactionInvoker( 999 ) );
    }

    static void CallbackCheckUnconsumed( String productid,int userdata, String orderid, int purchaseState, String token, String sku, String originaljson, String signature )
    {
        BillingResponseData data = new BillingResponseData();
        data.setErrorcode( 0 );
        data.setOrderid( orderid );
        data.setProductid( productid );
        data.setState( purchaseState );
        data.setToken( token );
        data.setUserdata( userdata );
        data.setSKU( sku );
        data.setOriginalJson(originaljson);
        data.setSignature( signature );

        // Same packaging as a purchase success, but sent through the unconsumed-transaction
        // invoker, once for each purchase BillingImpl reports.
        AddTask( new BillingNativeInvoker.OnDetectedUnconsumedTransactionInvoker( data ) );
    }


    static class CheckUnconsumedTransactionTask implements Runnable
    {
        public CheckUnconsumedTransactionTask()
        {

        }

        @Override
        public void run()
        {

            // Unlike PurchaseTask, a check made before initialization only logs and sends no
            // callback.
            if (!IsInited()) {
                LogE("IAP is not inited.");
                return;
            }


            _billingImpl.CheckUnconsumed();
        }
    }

    static class PurchaseTask implements Runnable
    {
        String _productid;
        int _userdata;

        public PurchaseTask( String productid, int userdata )
        {
            _productid = productid;
            _userdata = userdata;

            Log.d( TAG, _productid );
        }

        @Override
        public void run()
        {
            Log.d( TAG, _productid );

            // Sending a failure here means the caller always gets a reply to a purchase request,
            // even when billing never connected.
            if (!IsInited()) {
                LogE("IAP is not inited.");
                CallbackPurchasedFail( _productid, _userdata );
                return;
            }
            LogD("ProductID: " + _productid );
            try {
                _billingImpl.Purchase( _productid, _userdata );
            }
            catch ( Exception e )
            {
                Log.e( TAG, e.toString() );
                for (StackTraceElement element : e.getStackTrace()) {
                    Log.e( TAG, element.toString() );
                }
                // An exception thrown while starting the purchase is logged with its full stack
                // trace and reported as a failed purchase.
                CallbackPurchasedFail( _productid, _userdata );
            }
        }
    }

    static class ConsumeTask implements Runnable
    {
        String _productid;

        public ConsumeTask( String productid )
        {
            _productid = productid;
        }

        @Override
        public void run()
        {
            // A consume request made before initialization is dropped, apart from the log line.
            if (!IsInited()) {
                LogE("IAP is not inited.");
                return;
            }


            _billingImpl.Consume( _productid );

        }
    }



    static boolean m_IscheckingInventory = false;

    /**
     * Uses Queue rather than QueueUITask, so results go to the main activity's general task queue.
     */
    public static void AddTask( Runnable task )
    {
        ((IQueueableActivity)Global.GetMainActivity()).Queue( task );
    }

    public static void AddUITask( Runnable task )
    {
        // A delay of 0 asks the activity to run the task as soon as its UI queue reaches it.
        AddUITask( task, 0 );
    }

    public static void AddUITask( Runnable task, long delayMSec )
    {
        ((IQueueableActivity)Global.GetMainActivity()).QueueUITask( task, delayMSec );
    }

}
