package com.zalbetra.android.billing;

/**
 * One billing result as it is handed to native code. Only the error code, product id and userdata
 * are set for a failure.
 */
public class BillingResponseData
{
    int    errorcode;
    String orderid;
    String productid;
    int    state;
    String token;
    int    userdata;
    String sku;
    String originaljson;
    String signature;

    public void setErrorcode( int errorcode ) { this.errorcode = errorcode; }
    public void setOrderid( String orderid ) { this.orderid = orderid; }
    public void setProductid( String productid ) { this.productid = productid; }
    public void setState( int state ) { this.state = state; }
    public void setToken( String token ) { this.token = token; }
    public void setUserdata( int userdata ) { this.userdata = userdata; }
    public void setSKU( String sku ) { this.sku = sku; }
    public void setOriginalJson( String originaljson ) { this.originaljson = originaljson; }
    public void setSignature( String signature ) { this.signature = signature; }
}
