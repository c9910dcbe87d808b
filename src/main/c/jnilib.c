/*
 * Native side of com.belmerex.util.jni (library "jnilib"): JNILib, Security and Registry.
 * The registry functions are the Win32 ones; elsewhere stubs/winreg_stub.h stands in for them.
 */
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#ifdef _WIN32
#include <windows.h>
#else
#include <ifaddrs.h>
#include <net/if.h>
#include <netpacket/packet.h>
#include "winreg_stub.h"
#endif
#include "com_belmerex_util_jni_JNILib.h"
#include "com_belmerex_util_jni_Security.h"
#include "com_belmerex_util_jni_Registry.h"

#define MAX_OPEN_KEYS 64
#define MESSAGE_SIZE 512

/* The class of the JNIException handed to Cinitialize; natives throw it. */
static jclass exceptionClass = NULL;

/* Open keys; a key's handle on the Java side is its index here. */
static HKEY openKeys[MAX_OPEN_KEYS];

static void throwJNIException(JNIEnv *env, const char *format, ...)
{
  char message[MESSAGE_SIZE];
  va_list args;
  jclass cls = exceptionClass;

  va_start(args, format);
  vsnprintf(message, sizeof(message), format, args);
  va_end(args);

  if (cls == NULL) {
    cls = (*env)->FindClass(env, "com/belmerex/util/jni/JNIException");
  }
  if (cls != NULL) {
    (*env)->ThrowNew(env, cls, message);
  }
}

JNIEXPORT void JNICALL Java_com_belmerex_util_jni_JNILib_Cinitialize(JNIEnv *env, jclass cls, jobject exc)
{
  if (exceptionClass == NULL && exc != NULL) {
    exceptionClass = (jclass) (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, exc));
  }
}

JNIEXPORT void JNICALL Java_com_belmerex_util_jni_JNILib_Cuninitialize(JNIEnv *env, jclass cls)
{
  if (exceptionClass != NULL) {
    (*env)->DeleteGlobalRef(env, exceptionClass);
    exceptionClass = NULL;
  }
}

JNIEXPORT jstring JNICALL Java_com_belmerex_util_jni_Security_CgetMacAddress(JNIEnv *env, jclass cls)
{
  char text[3 * 32] = "";
#ifndef _WIN32
  struct ifaddrs *list;
  struct ifaddrs *item;

  if (getifaddrs(&list) != 0) {
    return NULL;
  }
  for (item = list; item != NULL && text[0] == '\0'; item = item->ifa_next) {
    struct sockaddr_ll *link = (struct sockaddr_ll *) item->ifa_addr;
    int index;
    int nonZero = 0;

    if (link == NULL || link->sll_family != AF_PACKET || (item->ifa_flags & IFF_LOOPBACK)
        || link->sll_halen == 0 || link->sll_halen > 32) {
      continue;
    }
    for (index = 0; index < link->sll_halen; ++index) {
      nonZero |= link->sll_addr[index];
    }
    for (index = 0; nonZero && index < link->sll_halen; ++index) {
      sprintf(text + strlen(text), index == 0 ? "%02x" : ":%02x", link->sll_addr[index]);
    }
  }
  freeifaddrs(list);
#endif
  return text[0] == '\0' ? NULL : (*env)->NewStringUTF(env, text);
}

static HKEY keyOf(JNIEnv *env, jint key)
{
  if (key < 0 || key >= MAX_OPEN_KEYS || openKeys[key] == NULL) {
    throwJNIException(env, "Invalid registry key handle: %d", (int) key);
    return NULL;
  }
  return openKeys[key];
}

JNIEXPORT jint JNICALL Java_com_belmerex_util_jni_Registry_CopenKey(JNIEnv *env, jclass cls, jint hive, jstring path)
{
  static const HKEY hives[] = { HKEY_CLASSES_ROOT, HKEY_CURRENT_USER, HKEY_LOCAL_MACHINE,
                                HKEY_USERS, HKEY_CURRENT_CONFIG };
  const char *cpath;
  HKEY opened;
  LONG status;
  jint slot;

  if (hive < 0 || hive >= (jint) (sizeof(hives) / sizeof(hives[0]))) {
    throwJNIException(env, "Invalid registry hive: %d", (int) hive);
    return -1;
  }
  for (slot = 0; slot < MAX_OPEN_KEYS && openKeys[slot] != NULL; ++slot) {
  }
  if (slot == MAX_OPEN_KEYS) {
    throwJNIException(env, "Too many open registry keys");
    return -1;
  }
  cpath = (*env)->GetStringUTFChars(env, path, NULL);
  if (cpath == NULL) {
    return -1;
  }
  status = RegOpenKeyExA(hives[hive], cpath, 0, KEY_READ, &opened);
  if (status != ERROR_SUCCESS) {
    throwJNIException(env, "Registry key not found: %s", cpath);
    slot = -1;
  }
  else {
    openKeys[slot] = opened;
  }
  (*env)->ReleaseStringUTFChars(env, path, cpath);
  return slot;
}

/* Reads a value of the given type into a new buffer; throws and returns NULL on failure. */
static BYTE *queryValue(JNIEnv *env, jint key, jstring value, DWORD wantedType, DWORD *size)
{
  HKEY hkey = keyOf(env, key);
  const char *name;
  BYTE *data = NULL;
  DWORD type = 0;
  LONG status;

  if (hkey == NULL) {
    return NULL;
  }
  name = (*env)->GetStringUTFChars(env, value, NULL);
  if (name == NULL) {
    return NULL;
  }
  *size = 0;
  status = RegQueryValueExA(hkey, name, NULL, &type, NULL, size);
  if (status == ERROR_SUCCESS && type == wantedType) {
    data = (BYTE *) malloc(*size + 1);
    status = RegQueryValueExA(hkey, name, NULL, &type, data, size);
  }
  if (status != ERROR_SUCCESS) {
    throwJNIException(env, "Registry value not found: %s", name);
    free(data);
    data = NULL;
  }
  else if (type != wantedType) {
    throwJNIException(env, "Registry value %s has type %lu, not %lu", name,
                      (unsigned long) type, (unsigned long) wantedType);
  }
  (*env)->ReleaseStringUTFChars(env, value, name);
  return data;
}

JNIEXPORT jstring JNICALL Java_com_belmerex_util_jni_Registry_CgetStringKeyValue(JNIEnv *env, jclass cls, jint key, jstring value)
{
  DWORD size;
  BYTE *data = queryValue(env, key, value, REG_SZ, &size);
  jstring result = NULL;

  if (data != NULL) {
    data[size] = '\0';
    result = (*env)->NewStringUTF(env, (const char *) data);
    free(data);
  }
  return result;
}

JNIEXPORT jint JNICALL Java_com_belmerex_util_jni_Registry_CgetIntKeyValue(JNIEnv *env, jclass cls, jint key, jstring value)
{
  DWORD size;
  BYTE *data = queryValue(env, key, value, REG_DWORD, &size);
  DWORD number = 0;

  if (data != NULL) {
    memcpy(&number, data, size < sizeof(number) ? size : sizeof(number));
    free(data);
  }
  return (jint) number;
}

JNIEXPORT jbyteArray JNICALL Java_com_belmerex_util_jni_Registry_CgetByteArrayKeyValue(JNIEnv *env, jclass cls, jint key, jstring value)
{
  DWORD size;
  BYTE *data = queryValue(env, key, value, REG_BINARY, &size);
  jbyteArray result = NULL;

  if (data != NULL) {
    result = (*env)->NewByteArray(env, (jsize) size);
    if (result != NULL) {
      (*env)->SetByteArrayRegion(env, result, 0, (jsize) size, (const jbyte *) data);
    }
    free(data);
  }
  return result;
}

JNIEXPORT void JNICALL Java_com_belmerex_util_jni_Registry_CcloseKey(JNIEnv *env, jclass cls, jint key)
{
  HKEY hkey = keyOf(env, key);

  if (hkey != NULL) {
    RegCloseKey(hkey);
    openKeys[key] = NULL;
  }
}
