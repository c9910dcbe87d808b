/*
 * Stand-in for the Windows registry API (the part of winreg.h that jnilib calls), for machines
 * without Windows. The values come from a plain text file named by the environment variable
 * REGISTRY_FILE, one value a line:
 *
 *   HIVE\key\path|value name|type|data
 *
 * HIVE is HKEY_CLASSES_ROOT, HKEY_CURRENT_USER, HKEY_LOCAL_MACHINE, HKEY_USERS or
 * HKEY_CURRENT_CONFIG; type is REG_SZ (data is the text), REG_DWORD (a decimal or 0x number) or
 * REG_BINARY (hex byte pairs). Key paths and value names compare without case, as on Windows.
 */
#ifndef WINREG_STUB_H
#define WINREG_STUB_H

#include <stdint.h>

typedef struct stub_key *HKEY;
typedef HKEY *PHKEY;
typedef uint32_t DWORD;
typedef DWORD *LPDWORD;
typedef DWORD REGSAM;
typedef long LONG;
typedef unsigned char BYTE;
typedef BYTE *LPBYTE;
typedef const char *LPCSTR;

#define HKEY_CLASSES_ROOT   ((HKEY) (uintptr_t) 0x80000000)
#define HKEY_CURRENT_USER   ((HKEY) (uintptr_t) 0x80000001)
#define HKEY_LOCAL_MACHINE  ((HKEY) (uintptr_t) 0x80000002)
#define HKEY_USERS          ((HKEY) (uintptr_t) 0x80000003)
#define HKEY_CURRENT_CONFIG ((HKEY) (uintptr_t) 0x80000005)

#define ERROR_SUCCESS        0L
#define ERROR_FILE_NOT_FOUND 2L
#define ERROR_INVALID_HANDLE 6L
#define ERROR_MORE_DATA      234L

#define REG_SZ     1
#define REG_BINARY 3
#define REG_DWORD  4

#define KEY_READ 0x20019

LONG RegOpenKeyExA(HKEY hKey, LPCSTR lpSubKey, DWORD ulOptions, REGSAM samDesired, PHKEY phkResult);
LONG RegQueryValueExA(HKEY hKey, LPCSTR lpValueName, LPDWORD lpReserved, LPDWORD lpType,
                      LPBYTE lpData, LPDWORD lpcbData);
LONG RegCloseKey(HKEY hKey);

#endif
