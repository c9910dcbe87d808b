/*
 * Native side of com.belmerex.util.CUtil (library "cUtil").
 */
#include <stdlib.h>
#include "com_belmerex_util_CUtil.h"

JNIEXPORT jstring JNICALL Java_com_belmerex_util_CUtil_Cgetenv(JNIEnv *env, jclass cls, jstring name)
{
  const char *cname;
  const char *value;

  if (name == NULL) {
    return NULL;
  }
  cname = (*env)->GetStringUTFChars(env, name, NULL);
  if (cname == NULL) {
    return NULL;
  }
  value = getenv(cname);
  (*env)->ReleaseStringUTFChars(env, name, cname);

  return value == NULL ? NULL : (*env)->NewStringUTF(env, value);
}
