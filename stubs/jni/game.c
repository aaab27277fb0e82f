/*
 * Stand-in for the game engine's native side, which is not rebuilt here. It only logs each
 * award the bridge hands back, as "award <type>" with tag "engine" through android.util.Log.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_caldavik_GameManager_showAward(JNIEnv *env, jclass clazz, jint type) {
    char text[32];
    snprintf(text, sizeof text, "award %d", (int) type);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "engine"), (*env)->NewStringUTF(env, text));
}
