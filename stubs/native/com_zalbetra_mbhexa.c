/*
 * Stand-in for the game's native library com_zalbetra_mbhexa (the C++ game is not part of this
 * code). Each native method that the Java side calls logs its name and arguments through
 * android.util.Log under the tag "native"; IsDebug answers false.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static void say(JNIEnv *env, const char *msg)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "native"), (*env)->NewStringUTF(env, msg));
}

/* Logs name(a, b, ...) for up to six Java strings; a null string shows as null. */
static void say_strings(JNIEnv *env, const char *name, int n, jstring *s)
{
    const char *c[6];
    char *msg;
    for (int k = 0; k < n; k++)
        c[k] = s[k] ? (*env)->GetStringUTFChars(env, s[k], NULL) : "null";
    switch (n) {
    case 0: asprintf(&msg, "%s()", name); break;
    case 1: asprintf(&msg, "%s(%s)", name, c[0]); break;
    default: asprintf(&msg, "%s(%s, %s)", name, c[0], c[1]); break;
    }
    say(env, msg);
    free(msg);
    for (int k = 0; k < n; k++)
        if (s[k]) (*env)->ReleaseStringUTFChars(env, s[k], c[k]);
}

static void say_billing(JNIEnv *env, const char *name, jint err, jstring pid, jint ud, jstring oid, jint st,
                        jstring tok, jstring sku, jstring json, jstring sig)
{
    jstring s[6] = { pid, oid, tok, sku, json, sig };
    const char *c[6];
    char *msg;
    for (int k = 0; k < 6; k++)
        c[k] = s[k] ? (*env)->GetStringUTFChars(env, s[k], NULL) : "null";
    asprintf(&msg, "%s(%d, %s, %d, %s, %d, %s, %s, %s, %s)", name, err, c[0], ud, c[1], st, c[2], c[3], c[4], c[5]);
    say(env, msg);
    free(msg);
    for (int k = 0; k < 6; k++)
        if (s[k]) (*env)->ReleaseStringUTFChars(env, s[k], c[k]);
}

#define NATIVE0(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c) { say_strings(env, #name, 0, NULL); }
#define NATIVE1(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c, jstring a) { say_strings(env, #name, 1, &a); }
#define NATIVE2(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c, jstring a, jstring b) \
    { jstring s[2] = { a, b }; say_strings(env, #name, 2, s); }
#define BILLING(name) \
    JNIEXPORT void JNICALL Java_com_zalbetra_android_billing_BillingNativeInvoker_##name(JNIEnv *env, jclass c, \
        jint err, jstring pid, jint ud, jstring oid, jint st, jstring tok, jstring sku, jstring json, jstring sig) \
    { say_billing(env, #name, err, pid, ud, oid, st, tok, sku, json, sig); }

JNIEXPORT jboolean JNICALL Java_com_zalbetra_mbhexa_MonsterBusters_IsDebug(JNIEnv *env, jclass c)
{
    say_strings(env, "IsDebug", 0, NULL);
    return JNI_FALSE;
}

NATIVE0(com_zalbetra_mbhexa_MonsterBusters, OnLowMemory)
NATIVE1(com_zalbetra_mbhexa_MonsterBusters, SetEventCode)
NATIVE1(com_zalbetra_mbhexa_MonsterBusters, SetDeepLinkCode)
NATIVE0(com_zalbetra_applovin_AppLovinHelper, onRewarded)
NATIVE0(com_zalbetra_applovin_AppLovinHelper, onAppLovinHided)
NATIVE1(com_zalbetra_ads_AdsHandler, OnUnityAdsReady)
NATIVE1(com_zalbetra_ads_AdsHandler, OnUnityAdsStart)
NATIVE2(com_zalbetra_ads_AdsHandler, OnUnityAdsFinish)
NATIVE2(com_zalbetra_ads_AdsHandler, OnUnityAdsError)
BILLING(OnPurchased)
BILLING(OnDetectedUnconsumedTransaction)
