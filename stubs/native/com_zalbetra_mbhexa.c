/*
 * Stand-in for the game's native library com_zalbetra_mbhexa (the C++ game is not part of this
 * code). Each native method that the Java side calls logs its name and arguments through
 * android.util.Log under the tag "native"; IsDebug answers false.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void say(JNIEnv *env, const char *msg)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "native"), (*env)->NewStringUTF(env, msg));
}

/* Logs name(arg, ...) with one argument for each letter of kinds: i an int, s a Java string
 * (null shows as null). */
static void say_call(JNIEnv *env, const char *name, const char *kinds, const jvalue *args)
{
    char *msg = strdup(name), *next;
    for (int k = 0; kinds[k]; k++) {
        const char *sep = k ? ", " : "(";
        if (kinds[k] == 'i') {
            asprintf(&next, "%s%s%d", msg, sep, args[k].i);
        } else {
            jstring s = (jstring) args[k].l;
            const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
            asprintf(&next, "%s%s%s", msg, sep, c);
            if (s) (*env)->ReleaseStringUTFChars(env, s, c);
        }
        free(msg);
        msg = next;
    }
    asprintf(&next, "%s%s)", msg, kinds[0] ? "" : "(");
    free(msg);
    say(env, next);
    free(next);
}

#define NATIVE0(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c) { say_call(env, #name, "", NULL); }
#define NATIVE1(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c, jstring a) \
    { jvalue v[] = { { .l = a } }; say_call(env, #name, "s", v); }
#define NATIVE2(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c, jstring a, jstring b) \
    { jvalue v[] = { { .l = a }, { .l = b } }; say_call(env, #name, "ss", v); }
#define BILLING(name) \
    JNIEXPORT void JNICALL Java_com_zalbetra_android_billing_BillingNativeInvoker_##name(JNIEnv *env, jclass c, \
        jint err, jstring pid, jint ud, jstring oid, jint st, jstring tok, jstring sku, jstring json, jstring sig) \
    { \
        jvalue v[] = { { .i = err }, { .l = pid }, { .i = ud }, { .l = oid }, { .i = st }, { .l = tok }, \
                       { .l = sku }, { .l = json }, { .l = sig } }; \
        say_call(env, #name, "isisissss", v); \
    }

JNIEXPORT jboolean JNICALL Java_com_zalbetra_mbhexa_MonsterBusters_IsDebug(JNIEnv *env, jclass c)
{
    say_call(env, "IsDebug", "", NULL);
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
