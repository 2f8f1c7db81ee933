/*
 * Runnables that BillingHelper queues on the GL thread; each hands one billing result to the
 * game's native code.
 */
package com.zalbetra.android.billing;

/**
 * Each invoker holds the whole result and passes every field on when it runs, so building the
 * result and handing it to native code can happen on different threads.
 */
public class BillingNativeInvoker
{
    /**
     * The nine arguments follow the field order of BillingResponseData, and the run methods below
     * pass them in this order.
     */
    private static native void OnPurchased( int errorcode, String productid, int userdata, String orderid, int state, String token, String sku, String originaljson, String signature );

    private static native void OnDetectedUnconsumedTransaction( int errorcode, String productid, int userdata, String orderid, int state, String token, String sku, String originaljson, String signature );

    /**
     * Only the error code, product id and userdata are set; the other fields keep their Java
     * defaults of null and 0, which native code receives as such.
     */
    static BillingResponseData Failure( int errorcode, String productid, int userdata )
    {
        BillingResponseData data = new BillingResponseData();
        data.setErrorcode( errorcode );
        data.setProductid( productid );
        data.setUserdata( userdata );
        return data;
    }

    static class OnPurchasedInvoker implements Runnable
    {
        BillingResponseData _data;

        /**
         * Builds a failure result at once, for example error 999 for product "gem_100" with
         * userdata 42.
         */
        public OnPurchasedInvoker( int errorcode, String productid, int userdata )
        {
            _data = Failure( errorcode, productid, userdata );
        }

        public OnPurchasedInvoker( BillingResponseData data )
        {
            _data = data;
        }

        @Override
        public void run()
        {
            OnPurchased( _data.errorcode, _data.productid, _data.userdata, _data.orderid, _data.state, _data.token, _data.sku, _data.originaljson, _data.signature );
        }
    }

    static class OnDetectedUnconsumedTransactionInvoker implements Runnable
    {
        BillingResponseData _data;

        /**
         * A failed check has no product to name, so the product id is null and userdata is -1.
         */
        public OnDetectedUnconsumedTransactionInvoker( int errorcode )
        {
            _data = Failure( errorcode, null, -1 );
        }

        public OnDetectedUnconsumedTransactionInvoker( BillingResponseData data )
        {
            _data = data;
        }

        @Override
        public void run()
        {
            OnDetectedUnconsumedTransaction( _data.errorcode, _data.productid, _data.userdata, _data.orderid, _data.state, _data.token, _data.sku, _data.originaljson, _data.signature );
        }
    }
}
