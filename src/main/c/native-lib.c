/*
 * native-lib: JNI side of com.lorsatix.webapilibrary.security.NativeInteractor.
 * Holds the session values set from Java (one strdup'd string per slot) and the
 * app's fixed constants (symmetric AES-GCM key/IV, OAuth QA password, root-check commands).
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) Java_com_lorsatix_webapilibrary_security_NativeInteractor_##name

/* Fixed values, shared with the stand-in server's config. */
static const char SYMMETRIC_GCM[] = "xbLlglEojUywIGmg0ADQcAkoxUPiAHAT";
static const char SYMMETRIC_IV[] = "Ya52y2CC1cgk";
static const char OAUTH_PASSWORD_QA[] = "RSKyljQVufsqd2T8sx2W";
static const char PROC_COMMAND[] = "cat /proc/mounts";
static const char SBIN_COMMAND[] = "mount";
static const char SBIN_CAPS_BASE64[] = "L1NCSU4=";   /* Base64 of "/SBIN" */
static const char SBIN_SMALL_BASE64[] = "L3NiaW4=";  /* Base64 of "/sbin" */

/* Slots for the values set from Java. */
enum {
    SLOT_GCM_KEY,           /* setGCMKey / getSessionGCMKey */
    SLOT_GCP_KEY,
    SLOT_AES_KEY,
    SLOT_REFRESH_TOKEN,
    SLOT_ENCRYPTED_GCM_KEY,
    SLOT_ENCRYPTED_AES_KEY,
    SLOT_ACCESS_TOKEN,
    SLOT_LOGIN_LOG_ID,
    SLOT_NONCE,
    SLOT_SESSION_IV,
    SLOT_COUNT
};

static char *slots[SLOT_COUNT];
/* Java calls come from the UI and from network threads. */
static pthread_mutex_t slots_lock = PTHREAD_MUTEX_INITIALIZER;

static void set_slot(JNIEnv *env, int slot, jstring value) {
    const char *chars = value == NULL ? NULL : (*env)->GetStringUTFChars(env, value, NULL);
    char *copy = strdup(chars == NULL ? "" : chars);
    if (chars != NULL) {
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
    pthread_mutex_lock(&slots_lock);
    free(slots[slot]);
    slots[slot] = copy;
    pthread_mutex_unlock(&slots_lock);
}

static jstring get_slot(JNIEnv *env, int slot) {
    pthread_mutex_lock(&slots_lock);
    jstring result = (*env)->NewStringUTF(env, slots[slot] == NULL ? "" : slots[slot]);
    pthread_mutex_unlock(&slots_lock);
    return result;
}

#define SLOT_ACCESSORS(getter, setter, slot) \
    JNIEXPORT jstring JNICALL FN(getter)(JNIEnv *env, jobject thiz) { return get_slot(env, slot); } \
    JNIEXPORT void JNICALL FN(setter)(JNIEnv *env, jobject thiz, jstring v) { set_slot(env, slot, v); }

#define SETTER(setter, slot) \
    JNIEXPORT void JNICALL FN(setter)(JNIEnv *env, jobject thiz, jstring v) { set_slot(env, slot, v); }

#define CONSTANT(getter, value) \
    JNIEXPORT jstring JNICALL FN(getter)(JNIEnv *env, jobject thiz) { return (*env)->NewStringUTF(env, value); }

SLOT_ACCESSORS(getSessionGCMKey, setGCMKey, SLOT_GCM_KEY)
SLOT_ACCESSORS(getGCPKey, setGCPKey, SLOT_GCP_KEY)
SLOT_ACCESSORS(getRefreshToken, setRefreshToken, SLOT_REFRESH_TOKEN)
SLOT_ACCESSORS(getEncryptedGCMKey, setEncryptedGCMKey, SLOT_ENCRYPTED_GCM_KEY)
SLOT_ACCESSORS(getAccessToken, setAccessToken, SLOT_ACCESS_TOKEN)
SLOT_ACCESSORS(getLoginLogId, setLoginLogId, SLOT_LOGIN_LOG_ID)
SLOT_ACCESSORS(getNonce, setNonce, SLOT_NONCE)
SLOT_ACCESSORS(getSessionIV, setSessionIV, SLOT_SESSION_IV)
SETTER(setAESKey, SLOT_AES_KEY)
SETTER(setEncryptedAESKey, SLOT_ENCRYPTED_AES_KEY)

CONSTANT(getSymmetricGCM, SYMMETRIC_GCM)
CONSTANT(getSymmetricIV, SYMMETRIC_IV)
CONSTANT(getOAuthPasswordQa, OAUTH_PASSWORD_QA)
CONSTANT(getProcCommand, PROC_COMMAND)
CONSTANT(getSbinCommand, SBIN_COMMAND)
CONSTANT(getSbinInCapsBase64, SBIN_CAPS_BASE64)
CONSTANT(getSbinInSmallBase64, SBIN_SMALL_BASE64)
