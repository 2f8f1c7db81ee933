package com.zalbetra.android.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;

import com.android.billingclient.api.Purchase;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A Play Store for tests only, bound in place of the billing service through the billing
 * library's own service interface (its name is the one billing 8.0.0 ships). It says billing is
 * supported, knows no product, so no purchase screen opens and nothing is sold, lists as owned only
 * the purchases a test gives it, and records the tokens it is asked to consume.
 */
class PlayStore {

    final List<Purchase> owned = new ArrayList<>();
    final List<String> consumed = new ArrayList<>();

    PlayStore() throws ClassNotFoundException {
        Class<?> service = Class.forName("com.google.android.gms.internal.play_billing.zzam");
        Binder binder = new Binder();
        binder.attachInterface((IInterface) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
                (proxy, method, args) -> {
                    if (method.getName().equals("asBinder"))
                        return binder;
                    for (Purchase purchase : owned)
                        if (Arrays.asList(args).contains(purchase.getPurchaseToken()))
                            consumed.add(purchase.getPurchaseToken());
                    if (method.getReturnType() == int.class)
                        return 0;
                    Bundle answer = new Bundle();
                    answer.putInt("RESPONSE_CODE", 0);
                    answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
                    answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
                    answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
                    for (Purchase purchase : owned) {
                        answer.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").add(purchase.getProducts().get(0));
                        answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(purchase.getOriginalJson());
                        answer.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add(purchase.getSignature());
                    }
                    return answer;
                }), "com.android.vending.billing.IInAppBillingService");

        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName("com.android.vending", "BillingService");
        ResolveInfo resolved = new ResolveInfo();
        resolved.serviceInfo = new ServiceInfo();
        resolved.serviceInfo.packageName = name.getPackageName();
        resolved.serviceInfo.name = name.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(name.getPackageName()), resolved);
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
    }
}
