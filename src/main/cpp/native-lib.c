/*
 * native-lib: the tokens that the Java version's code reads through native methods
 * (CdeApplication.getAppToken and getLogApiToken, BaseService.getAppToken,
 * SecureHmacInterceptor.getAppSecret). No value is built in: each comes from a setting, the Java
 * system property named below, and is null when the setting is not given.
 *   cde.app_token      the app token (sign-in's client id, the access library's token)
 *   cde.app_secret     the key that signs the API requests
 *   cde.log_api_token  the log API's token; "cde.log_api_token.<build type>" wins when given
 * The build compiles it with gcc for the machine it runs on (target/native/libnative-lib.so).
 */
#include <jni.h>
#include <stdio.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
}

JNIEXPORT jstring JNICALL Java_eu_dralania_cde_CdeApplication_getAppToken(JNIEnv *env, jclass cls) {
    return property(env, "cde.app_token");
}

JNIEXPORT jstring JNICALL Java_eu_dralania_core_service_BaseService_getAppToken(JNIEnv *env, jclass cls) {
    return property(env, "cde.app_token");
}

JNIEXPORT jstring JNICALL Java_eu_dralania_core_utility_SecureHmacInterceptor_getAppSecret(JNIEnv *env, jclass cls) {
    return property(env, "cde.app_secret");
}

JNIEXPORT jstring JNICALL Java_eu_dralania_cde_CdeApplication_getLogApiToken(JNIEnv *env, jclass cls, jstring buildType) {
    char name[128];
    const char *type = buildType ? (*env)->GetStringUTFChars(env, buildType, NULL) : NULL;
    jstring value = NULL;
    if (type) {
        snprintf(name, sizeof name, "cde.log_api_token.%s", type);
        (*env)->ReleaseStringUTFChars(env, buildType, type);
        value = property(env, name);
    }
    return value ? value : property(env, "cde.log_api_token");
}
