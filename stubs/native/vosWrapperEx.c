/*
 * Stand-in for the vendor's V-OS engine library (libvosWrapperEx.so), which can't be had. The
 * secure file classes load it before libsecurefileio; the engine's Java face is the stand-in
 * vkey.android.vos.VosWrapper, so this library only has to be there to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
