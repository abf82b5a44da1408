/*
 * Stand-in for libconfig-jni, the native library that com.symeto.zhongli.Util loads at class init.
 * The real library's getters (GetPayId, GetSeller, GetPrivate) hide the payment keys (partner id,
 * seller account, private signing key). Those keys are not part of this project, so each getter
 * here returns an empty Java string and payment stays unavailable.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_symeto_zhongli_Util_GetPayId(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_symeto_zhongli_Util_GetSeller(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_symeto_zhongli_Util_GetPrivate(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "");
}
