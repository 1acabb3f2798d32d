#include <jni.h>
#include <stdlib.h>

/* Returns the setting NATIVE_LIB_STRINGS: key name, key value, AES key and AES IV, "[#]"-separated. */
JNIEXPORT jstring JNICALL
Java_tr_brirovex_farmasigoldmanager_activity_SplashScreenActivity_stringFromJNI(JNIEnv *env, jclass cls) {
    const char *v = getenv("NATIVE_LIB_STRINGS");
    return (*env)->NewStringUTF(env, v ? v : "");
}
