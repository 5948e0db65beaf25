/*
 * Stand-in for the vendor's securefileio native library (libsecurefileio.so), which can't be had.
 * It gives com.caldefen.securefileio.SecureFile and SecureData their natives so the SDK's secure
 * file API runs: files are kept encrypted on disk with a keystream drawn from the password
 * (XOR, position-addressed so reads, writes and seeks work anywhere); SecureData's blocks carry a
 * format byte and use the empty password. It is a plain stand-in, not the vendor's cipher.
 */
#include <jni.h>
#include <fcntl.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define FORMAT 1

typedef struct {
    int fd;
    int64_t pos;
    uint64_t seed;
} secure_file;

static uint64_t seed_of(const char *password) {
    uint64_t h = 1469598103934665603ULL;
    for (; *password; password++) {
        h = (h ^ (unsigned char) *password) * 1099511628211ULL;
    }
    return h;
}

static uint64_t mix(uint64_t z) {
    z += 0x9E3779B97F4A7C15ULL;
    z = (z ^ (z >> 30)) * 0xBF58476D1CE4E5B9ULL;
    z = (z ^ (z >> 27)) * 0x94D049BB133111EBULL;
    return z ^ (z >> 31);
}

/* XORs buf, which lies at position pos of a file, with the password's keystream. */
static void keystream_xor(uint64_t seed, int64_t pos, unsigned char *buf, size_t n) {
    for (size_t i = 0; i < n; i++, pos++) {
        buf[i] ^= (unsigned char) (mix(seed ^ (uint64_t) (pos / 8)) >> ((pos % 8) * 8));
    }
}

static uint64_t seed_of_jstring(JNIEnv *env, jstring password) {
    if (password == NULL) {
        return seed_of("");
    }
    const char *p = (*env)->GetStringUTFChars(env, password, NULL);
    uint64_t seed = seed_of(p);
    (*env)->ReleaseStringUTFChars(env, password, p);
    return seed;
}

/* Reads src (decrypted with in_seed unless plain) and writes it to dst encrypted with out_seed. */
static int transcode(JNIEnv *env, jstring dst, jstring src, int plain, uint64_t in_seed, uint64_t out_seed) {
    const char *s = (*env)->GetStringUTFChars(env, src, NULL);
    const char *d = (*env)->GetStringUTFChars(env, dst, NULL);
    int in = open(s, O_RDONLY);
    int out = open(d, O_CREAT | O_TRUNC | O_WRONLY, 0600);
    int result = in >= 0 && out >= 0 ? 0 : -1;
    unsigned char buf[4096];
    int64_t pos = 0;
    ssize_t n;
    while (result == 0 && (n = read(in, buf, sizeof buf)) > 0) {
        if (!plain) {
            keystream_xor(in_seed, pos, buf, (size_t) n);
        }
        keystream_xor(out_seed, pos, buf, (size_t) n);
        result = write(out, buf, (size_t) n) == n ? 0 : -1;
        pos += n;
    }
    if (in >= 0) close(in);
    if (out >= 0) close(out);
    (*env)->ReleaseStringUTFChars(env, src, s);
    (*env)->ReleaseStringUTFChars(env, dst, d);
    return result;
}

JNIEXPORT jlong JNICALL Java_com_caldefen_securefileio_SecureFile_nativeInit(JNIEnv *env, jclass cls, jstring path, jstring password, jint oflags, jint mode) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    int fd = open(p, oflags, mode);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (fd < 0) {
        return 0;
    }
    secure_file *f = malloc(sizeof *f);
    f->fd = fd;
    f->pos = (oflags & O_APPEND) ? lseek(fd, 0, SEEK_END) : 0;
    f->seed = seed_of_jstring(env, password);
    return (jlong) (intptr_t) f;
}

JNIEXPORT jint JNICALL Java_com_caldefen_securefileio_SecureFile_nativeClose(JNIEnv *env, jobject self, jlong handle) {
    secure_file *f = (secure_file *) (intptr_t) handle;
    if (f != NULL) {
        close(f->fd);
        free(f);
    }
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_caldefen_securefileio_SecureFile_nativePosition(JNIEnv *env, jobject self, jlong handle) {
    secure_file *f = (secure_file *) (intptr_t) handle;
    return f == NULL ? -1 : f->pos;
}

JNIEXPORT jint JNICALL Java_com_caldefen_securefileio_SecureFile_nativeRead(JNIEnv *env, jobject self, jlong handle, jbyteArray buffer, jint offset, jint length) {
    secure_file *f = (secure_file *) (intptr_t) handle;
    if (f == NULL || length <= 0) {
        return f == NULL ? -1 : 0;
    }
    unsigned char *buf = malloc((size_t) length);
    ssize_t n = pread(f->fd, buf, (size_t) length, f->pos);
    if (n > 0) {
        keystream_xor(f->seed, f->pos, buf, (size_t) n);
        (*env)->SetByteArrayRegion(env, buffer, offset, (jsize) n, (jbyte *) buf);
        f->pos += n;
    }
    free(buf);
    return n < 0 ? -1 : (jint) n;
}

JNIEXPORT jint JNICALL Java_com_caldefen_securefileio_SecureFile_nativeWrite(JNIEnv *env, jobject self, jlong handle, jbyteArray buffer, jint offset, jint length) {
    secure_file *f = (secure_file *) (intptr_t) handle;
    if (f == NULL || length <= 0) {
        return f == NULL ? -1 : 0;
    }
    unsigned char *buf = malloc((size_t) length);
    (*env)->GetByteArrayRegion(env, buffer, offset, length, (jbyte *) buf);
    keystream_xor(f->seed, f->pos, buf, (size_t) length);
    ssize_t n = pwrite(f->fd, buf, (size_t) length, f->pos);
    if (n > 0) {
        f->pos += n;
    }
    free(buf);
    return n < 0 ? -1 : (jint) n;
}

JNIEXPORT jint JNICALL Java_com_caldefen_securefileio_SecureFile_nativeSeek(JNIEnv *env, jobject self, jlong handle, jlong offset) {
    secure_file *f = (secure_file *) (intptr_t) handle;
    if (f == NULL) return -1;
    f->pos = offset;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_caldefen_securefileio_SecureFile_nativeSkip(JNIEnv *env, jobject self, jlong handle, jlong size) {
    secure_file *f = (secure_file *) (intptr_t) handle;
    if (f == NULL) return -1;
    f->pos += size;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_caldefen_securefileio_SecureFile_nativeSetSize(JNIEnv *env, jobject self, jlong handle, jlong size) {
    secure_file *f = (secure_file *) (intptr_t) handle;
    return f == NULL ? -1 : ftruncate(f->fd, size);
}

JNIEXPORT jlong JNICALL Java_com_caldefen_securefileio_SecureFile_nativeSize(JNIEnv *env, jobject self, jlong handle) {
    secure_file *f = (secure_file *) (intptr_t) handle;
    struct stat st;
    return f == NULL || fstat(f->fd, &st) != 0 ? -1 : (jlong) st.st_size;
}

JNIEXPORT jint JNICALL Java_com_caldefen_securefileio_SecureFile_encryptFile__Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *env, jclass cls, jstring dst, jstring src) {
    return transcode(env, dst, src, 1, 0, seed_of(""));
}

JNIEXPORT jint JNICALL Java_com_caldefen_securefileio_SecureFile_encryptFile__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *env, jclass cls, jstring dst, jstring src, jstring password) {
    return transcode(env, dst, src, 1, 0, seed_of_jstring(env, password));
}

/* The stand-in writes one format only, so no file of its own needs upgrading. */
JNIEXPORT jboolean JNICALL Java_com_caldefen_securefileio_SecureFile_isUpgradeFileNeeded(JNIEnv *env, jclass cls, jstring path, jstring password) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_caldefen_securefileio_SecureFile_upgradeFile__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *env, jclass cls, jstring dst, jstring src, jstring password) {
    uint64_t seed = seed_of_jstring(env, password);
    return transcode(env, dst, src, 0, seed, seed) == 0;
}

JNIEXPORT jboolean JNICALL Java_com_caldefen_securefileio_SecureFile_upgradeFile__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *env, jclass cls, jstring dst, jstring src, jstring password, jstring newPassword) {
    return transcode(env, dst, src, 0, seed_of_jstring(env, password), seed_of_jstring(env, newPassword)) == 0;
}

/* A file kept under the empty password is written to dst under the new one. */
JNIEXPORT jint JNICALL Java_com_caldefen_securefileio_SecureFile_updateFile(JNIEnv *env, jclass cls, jstring dst, jstring src, jstring password) {
    return transcode(env, dst, src, 0, seed_of(""), seed_of_jstring(env, password));
}

static jbyteArray data_crypt(JNIEnv *env, jbyteArray in, int encrypting) {
    jsize n = (*env)->GetArrayLength(env, in);
    unsigned char *buf = malloc((size_t) n + 1);
    (*env)->GetByteArrayRegion(env, in, 0, n, (jbyte *) buf + encrypting);
    if (!encrypting && (n == 0 || buf[0] != FORMAT)) {
        free(buf);
        return NULL;
    }
    jsize body = encrypting ? n : n - 1;
    keystream_xor(seed_of(""), 0, buf + 1, (size_t) body);
    buf[0] = FORMAT;
    jbyteArray out = (*env)->NewByteArray(env, encrypting ? n + 1 : body);
    (*env)->SetByteArrayRegion(env, out, 0, encrypting ? n + 1 : body, (jbyte *) (encrypting ? buf : buf + 1));
    free(buf);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_caldefen_securefileio_SecureData_encrypt(JNIEnv *env, jclass cls, jbyteArray data) {
    return data_crypt(env, data, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_caldefen_securefileio_SecureData_decrypt(JNIEnv *env, jclass cls, jbyteArray data) {
    return data_crypt(env, data, 0);
}

JNIEXPORT jboolean JNICALL Java_com_caldefen_securefileio_SecureData_isUpgradeDataNeeded(JNIEnv *env, jclass cls, jbyteArray data) {
    jbyte first = 0;
    if ((*env)->GetArrayLength(env, data) > 0) {
        (*env)->GetByteArrayRegion(env, data, 0, 1, &first);
    }
    return first != FORMAT;
}

/* Blocks of the stand-in's one format are already current: they come back unchanged. */
JNIEXPORT jbyteArray JNICALL Java_com_caldefen_securefileio_SecureData_upgradeData(JNIEnv *env, jclass cls, jbyteArray data) {
    jbyteArray decrypted = data_crypt(env, data, 0);
    return decrypted == NULL ? NULL : data_crypt(env, decrypted, 1);
}
