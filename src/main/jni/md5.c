/* WebAppInterface.md5: lowercase hex MD5 of the string's UTF-8 bytes. */
#include <jni.h>
#include <stdio.h>
#include <openssl/evp.h>

JNIEXPORT jstring JNICALL Java_com_soldalin_tuideli_WebAppInterface_md5(JNIEnv *env, jobject obj, jstring name)
{
	jclass cls = (*env)->FindClass(env, "java/lang/String");
	jmethodID getBytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
	jbyteArray bytes = (*env)->CallObjectMethod(env, name, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
	jsize len = (*env)->GetArrayLength(env, bytes);
	jbyte *data = (*env)->GetByteArrayElements(env, bytes, NULL);
	unsigned char digest[16];
	char hex[33];
	int i;
	EVP_Digest(data, len, digest, NULL, EVP_md5(), NULL);
	(*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
	for (i = 0; i < 16; i++)
		sprintf(hex + 2 * i, "%02x", digest[i]);
	return (*env)->NewStringUTF(env, hex);
}
