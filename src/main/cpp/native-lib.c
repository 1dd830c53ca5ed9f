/*
 * native-lib: the tokens that the Java version's code reads through native methods
 * (CdeApplication.getAppToken and getLogApiToken, BaseService.getAppToken,
 * SecureHmacInterceptor.getAppSecret). No value is built in: each comes from a setting, the Java
 * system property named below, and is null when the setting is not given.
 *   cde.app_token      the app token (sign-in's client id, the access library's token)
 *   cde.app_secret     the key that signs the API requests
 *   cde.log_api_token  the log API's token; "cde.log_api_token.<build type>" wins when given
 *
 * The Kotlin app's App (com.mitanix.swp.device.App) reads its tokens here too, each from the
 * property named below; App's functions return text, so an absent setting gives "":
 *   swp.api_token               the app token (Application-Token header, sign-in's client id)
 *   swp.api_secret              the key that signs the API requests (Request-Sign header)
 *   swp.brivo_client_id         the Brivo access SDK's client id
 *   swp.brivo_client_secret     the Brivo access SDK's client secret
 *   swp.log_api_token           the log API's token
 *   swp.logger_db_key           the key of the event logger's database
 *   swp.ssl_certificate_pins    the certificate pins, joined by "###"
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

static jstring text(JNIEnv *env, const char *name) {
    jstring value = property(env, name);
    return value ? value : (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_mitanix_swp_device_App_getNativeApiToken(JNIEnv *env, jobject app) {
    return text(env, "swp.api_token");
}

JNIEXPORT jstring JNICALL Java_com_mitanix_swp_device_App_getNativeApiSecret(JNIEnv *env, jobject app) {
    return text(env, "swp.api_secret");
}

JNIEXPORT jstring JNICALL Java_com_mitanix_swp_device_App_getNativeBrivoClientId(JNIEnv *env, jobject app) {
    return text(env, "swp.brivo_client_id");
}

JNIEXPORT jstring JNICALL Java_com_mitanix_swp_device_App_getNativeBrivoClientSecret(JNIEnv *env, jobject app) {
    return text(env, "swp.brivo_client_secret");
}

JNIEXPORT jstring JNICALL Java_com_mitanix_swp_device_App_getNativeLogApiToken(JNIEnv *env, jobject app) {
    return text(env, "swp.log_api_token");
}

JNIEXPORT jstring JNICALL Java_com_mitanix_swp_device_App_getNativeLoggerDatabaseEncryptionKey(JNIEnv *env, jobject app) {
    return text(env, "swp.logger_db_key");
}

JNIEXPORT jstring JNICALL Java_com_mitanix_swp_device_App_getNativeSslCertificatePins(JNIEnv *env, jobject app) {
    return text(env, "swp.ssl_certificate_pins");
}
