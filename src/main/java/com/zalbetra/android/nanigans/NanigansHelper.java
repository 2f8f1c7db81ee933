/*
 * Forwards app analytics events to the NanigansEventManager singleton through static methods, each
 * writing a debug log line first. The fixed helpers cover user ID, launch, registration, login,
 * cart and purchase events. The two trackNanigansEvent overloads let callers pick the event type
 * by string and pass one or two name/value pairs. No state is kept here, and every call fetches
 * the singleton again with getInstance.
 */
package com.zalbetra.android.nanigans;

import android.util.Log;

import com.nanigans.android.sdk.NanigansEventManager;
import com.nanigans.android.sdk.NanigansEventParameter;

public class NanigansHelper {
	private static final String TAG = "NanigansHelper";
	
	public static void setUserId(String user_id) {
		Log.d (TAG, "setUserId : " + user_id);
		NanigansEventManager.getInstance().setUserId(user_id);
	}
	public static void trackAppLaunch(String global_id){
		Log.d (TAG, "trackAppLaunch : " + global_id);
		NanigansEventManager.getInstance().trackAppLaunch(global_id);
	}
	
	public static void trackUserRegistration(String user_id){
		Log.d (TAG, "trackUserRegistration : " + user_id);
		NanigansEventManager.getInstance().trackUserRegistration(user_id);
	}

	public static void trackUserLogin(String user_id){
		Log.d (TAG, "trackUserLogin : " + user_id);
		NanigansEventManager.getInstance().trackUserLogin(user_id);
	}

	public static void trackAddToCart(String sku, int val, int qty, String curr, String user_id){
		
		Log.d (TAG, "trackAddToCart : " + sku+", "+val+", "+qty+", "+curr+", "+user_id);
		
        // Each parameter wraps its value in a one-element Object array, and val and qty are
        // autoboxed to Integer, so adding 2 items at 500 sends value 500 and qty 2 as numbers
        // rather than strings.
        NanigansEventParameter skuparam = new NanigansEventParameter ("sku", new Object[] {sku});
        NanigansEventParameter valparam = new NanigansEventParameter ("value", new Object[] {val});
        NanigansEventParameter qtyparam = new NanigansEventParameter ("qty", new Object[] {qty});
        NanigansEventParameter currparam = new NanigansEventParameter ("currency", new Object[] {curr});
        NanigansEventParameter userparam = new NanigansEventParameter ("user_id", new Object[] {user_id});
        

        // Cart adds go out under the USER type with the event name "add_to_cart" and carry the
        // same five parameters, in the same order, as trackPurchase.
        NanigansEventManager.getInstance().trackNanigansEvent(NanigansEventManager.TYPE.USER,  "add_to_cart", skuparam, valparam, qtyparam, currparam, userparam);
	}

	public static void trackPurchase(String sku, int val, int qty, String curr, String user_id){
		
		Log.d (TAG, "trackPurchase : " + sku+", "+val+", "+qty+", "+curr+", "+user_id);
		
        NanigansEventParameter skuparam = new NanigansEventParameter ("sku", new Object[] {sku});
        NanigansEventParameter valparam = new NanigansEventParameter ("value", new Object[] {val});
        NanigansEventParameter qtyparam = new NanigansEventParameter ("qty", new Object[] {qty});
        NanigansEventParameter currparam = new NanigansEventParameter ("currency", new Object[] {curr});
        NanigansEventParameter userparam = new NanigansEventParameter ("user_id", new Object[] {user_id});
        

        // Purchases use the PURCHASE type with the event name "main"; only the type and name
        // differ from trackAddToCart.
        NanigansEventManager.getInstance().trackNanigansEvent(NanigansEventManager.TYPE.PURCHASE,  "main", skuparam, valparam, qtyparam, currparam, userparam);
	}
	
	
	////////////////////////////////////////////////////////////////
	//use this function to track nanigans events.
	//ntype is one of "install", "purchase", "user", "viral", "visit", NanigansEventManager.TYPE..
	//neventname is name of that event.
	//nparam_name and nparam_value are parameter name&value of this event.
	public static void trackNanigansEvent(String ntype, String neventname, String nparam_name, String nparam_value){
		Log.d (TAG, "trackNanigansEvent : " + ntype+", "+neventname+", "+nparam_name+", "+nparam_value);
		// Unlike the fixed helpers, the value here is a plain String rather than an Object array,
		// so any number reaches the SDK as text already formatted by the caller.
		NanigansEventParameter param = new NanigansEventParameter (nparam_name, nparam_value);
		// The type string must exactly match one of the five lowercase names, since equals is
		// case-sensitive. "Purchase" or any unknown type falls through every branch, so nothing is
		// sent even though the log line above was already written. A null ntype throws
		// NullPointerException at this check.
		if( ntype.equals("install") ){
			NanigansEventManager.getInstance().trackNanigansEvent(NanigansEventManager.TYPE.INSTALL, neventname, param);
		}else if( ntype.equals("purchase") ){
			NanigansEventManager.getInstance().trackNanigansEvent(NanigansEventManager.TYPE.PURCHASE, neventname, param);
		}else if( ntype.equals("user") ){
			NanigansEventManager.getInstance().trackNanigansEvent(NanigansEventManager.TYPE.USER, neventname, param);
		}else if( ntype.equals("viral") ){
			NanigansEventManager.getInstance().trackNanigansEvent(NanigansEventManager.TYPE.VIRAL, neventname, param);
		}else if( ntype.equals("visit") ){
			NanigansEventManager.getInstance().trackNanigansEvent(NanigansEventManager.TYPE.VISIT, neventname, param);
		}
	}
	public static void trackNanigansEvent(String ntype, String neventname, String nparam_name1, String nparam_value1, String nparam_name2, String nparam_value2){
		Log.d (TAG, "trackNanigansEvent : " + ntype+", "+neventname+", "+nparam_name1+", "+nparam_value1+", "+nparam_name2+", "+nparam_value2);
		NanigansEventParameter param1 = new NanigansEventParameter (nparam_name1, nparam_value1);
		NanigansEventParameter param2 = new NanigansEventParameter (nparam_name2, nparam_value2);
		// The type mapping is the same as in the one-parameter overload, and both parameters are
		// built before the check, so an unmatched type constructs them but sends neither.
		if( ntype.equals("install") ){
			NanigansEventManager.getInstance().trackNanigansEvent(NanigansEventManager.TYPE.INSTALL, neventname, param1, param2);
		}else if( ntype.equals("purchase") ){
			NanigansEventManager.getInstance().trackNanigansEvent(NanigansEventManager.TYPE.PURCHASE, neventname, param1, param2);
		}else if( ntype.equals("user") ){
			NanigansEventManager.getInstance().trackNanigansEvent(NanigansEventManager.TYPE.USER, neventname, param1, param2);
		}else if( ntype.equals("viral") ){
			NanigansEventManager.getInstance().trackNanigansEvent(NanigansEventManager.TYPE.VIRAL, neventname, param1, param2);
		}else if( ntype.equals("visit") ){
			NanigansEventManager.getInstance().trackNanigansEvent(NanigansEventManager.TYPE.VISIT, neventname, param1, param2);
		}
	}
	
}
