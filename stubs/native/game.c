/*
 * STAND-IN for the game's native library `game` (the cocos2d-x game itself is not rebuilt here).
 * JniInterface.jniJavaCallC prints each message it receives on a line of its own, through Java's
 * System.out, and returns NULL.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_hb_jni_JniInterface_jniJavaCallC(JNIEnv *env, jclass clazz, jstring args)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jclass printStream = (*env)->GetObjectClass(env, out);
    jmethodID println = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, args);
    return NULL;
}
