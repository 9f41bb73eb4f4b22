/*
 * The JNI library NativeEncrypt, loaded by com.syvimex.utils.EncryptUtil.
 *
 * nativeEncrypt gives the MD5 of a string as 32 lower-case hex characters (the request sign), and
 * nativeAES encrypts a string with AES-128-ECB and PKCS#7 padding (the request body, which
 * ServerApi then base64-encodes). Both work on the UTF-8 bytes of the string. Built with OpenSSL's
 * EVP API (-lcrypto).
 */
#include <jni.h>
#include <string.h>
#include <stdlib.h>

#include <openssl/evp.h>

/* The 16 ASCII bytes of the AES-128 key. The server decrypts with the same key. */
static const unsigned char AES_KEY[16] = "Syv1mexN4tiveK3y";

/*
 * Returns the UTF-8 bytes of s in a new buffer (free it) and their count in *len, or NULL when s
 * is null or Java threw. GetStringUTFChars is not used: its modified UTF-8 differs from UTF-8 for
 * U+0000 and characters outside the BMP.
 */
static unsigned char *utf8_bytes(JNIEnv *env, jstring s, int *len)
{
	jclass stringClass;
	jmethodID getBytes;
	jstring charset;
	jbyteArray array;
	unsigned char *bytes;

	if (s == NULL)
		return NULL;
	stringClass = (*env)->GetObjectClass(env, s);
	getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
	if (getBytes == NULL)
		return NULL;
	charset = (*env)->NewStringUTF(env, "UTF-8");
	if (charset == NULL)
		return NULL;
	array = (jbyteArray) (*env)->CallObjectMethod(env, s, getBytes, charset);
	if ((*env)->ExceptionCheck(env) || array == NULL)
		return NULL;

	*len = (*env)->GetArrayLength(env, array);
	/* one more byte so that an empty string still gets a buffer */
	bytes = malloc((size_t) *len + 1);
	if (bytes != NULL)
		(*env)->GetByteArrayRegion(env, array, 0, *len, (jbyte *) bytes);
	(*env)->DeleteLocalRef(env, array);
	(*env)->DeleteLocalRef(env, charset);
	return bytes;
}

JNIEXPORT jstring JNICALL
Java_com_syvimex_utils_EncryptUtil_nativeEncrypt(JNIEnv *env, jclass clazz, jstring s)
{
	static const char HEX[] = "0123456789abcdef";
	unsigned char digest[EVP_MAX_MD_SIZE];
	unsigned int digestLen = 0;
	char hex[2 * EVP_MAX_MD_SIZE + 1];
	unsigned char *input;
	int inputLen = 0;
	int ok;
	unsigned int i;

	input = utf8_bytes(env, s, &inputLen);
	if (input == NULL)
		return NULL;
	ok = EVP_Digest(input, (size_t) inputLen, digest, &digestLen, EVP_md5(), NULL);
	free(input);
	if (!ok)
		return NULL;

	/* Every byte gives two digits, so the result is always 32 characters long. */
	for (i = 0; i < digestLen; i++) {
		hex[2 * i] = HEX[digest[i] >> 4];
		hex[2 * i + 1] = HEX[digest[i] & 0x0F];
	}
	hex[2 * digestLen] = '\0';
	return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jbyteArray JNICALL
Java_com_syvimex_utils_EncryptUtil_nativeAES(JNIEnv *env, jclass clazz, jstring s)
{
	EVP_CIPHER_CTX *ctx;
	unsigned char *input;
	unsigned char *output;
	int inputLen = 0;
	int outLen = 0;
	int finalLen = 0;
	int ok;
	jbyteArray result = NULL;

	input = utf8_bytes(env, s, &inputLen);
	if (input == NULL)
		return NULL;
	/* PKCS#7 adds 1 to 16 bytes, so the cipher text is at most one block longer. */
	output = malloc((size_t) inputLen + 16);
	ctx = EVP_CIPHER_CTX_new();
	ok = output != NULL && ctx != NULL
			&& EVP_EncryptInit_ex(ctx, EVP_aes_128_ecb(), NULL, AES_KEY, NULL)
			&& EVP_EncryptUpdate(ctx, output, &outLen, input, inputLen)
			&& EVP_EncryptFinal_ex(ctx, output + outLen, &finalLen);
	if (ok) {
		result = (*env)->NewByteArray(env, outLen + finalLen);
		if (result != NULL)
			(*env)->SetByteArrayRegion(env, result, 0, outLen + finalLen, (const jbyte *) output);
	}
	EVP_CIPHER_CTX_free(ctx);
	free(output);
	free(input);
	return result;
}
