/* Stand-in for the native UDP relay library libvscanner: it relays nothing. startServer reports
   the server as started to the Java object and returns; stopServer has nothing to stop. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_tornerix_android_tv_Vscanner_startServer(JNIEnv *env, jobject self, jstring target)
{
    jmethodID started = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "serverStarted", "()V");
    if (started != NULL)
        (*env)->CallVoidMethod(env, self, started);
}

JNIEXPORT void JNICALL Java_com_tornerix_android_tv_Vscanner_stopServer(JNIEnv *env, jobject self)
{
}
