/*
 * Stand-in for the Windows registry functions, for machines without Windows: reads the values
 * from the text file named by REGISTRY_FILE (format in winreg_stub.h).
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include "winreg_stub.h"

#define PATH_SIZE 1024
#define LINE_SIZE 4096

struct stub_key {
  char path[PATH_SIZE];
};

static const char *hiveName(HKEY hKey)
{
  if (hKey == HKEY_CLASSES_ROOT) return "HKEY_CLASSES_ROOT";
  if (hKey == HKEY_CURRENT_USER) return "HKEY_CURRENT_USER";
  if (hKey == HKEY_LOCAL_MACHINE) return "HKEY_LOCAL_MACHINE";
  if (hKey == HKEY_USERS) return "HKEY_USERS";
  if (hKey == HKEY_CURRENT_CONFIG) return "HKEY_CURRENT_CONFIG";
  return NULL;
}

/* Splits a line of the file into its key path, value name, type and data; 0 if malformed. */
static int splitLine(char *line, char **fields)
{
  int count;

  line[strcspn(line, "\r\n")] = '\0';
  fields[0] = line;
  for (count = 1; count < 4; ++count) {
    char *bar = strchr(fields[count - 1], '|');
    if (bar == NULL) {
      return 0;
    }
    *bar = '\0';
    fields[count] = bar + 1;
  }
  return 1;
}

/* Finds the line of the given key (and value name, unless NULL); copies its fields to line. */
static int findLine(const char *path, const char *valueName, char *line, char **fields)
{
  const char *fileName = getenv("REGISTRY_FILE");
  size_t pathLength = strlen(path);
  FILE *file;
  int found = 0;

  if (fileName == NULL || (file = fopen(fileName, "r")) == NULL) {
    return 0;
  }
  while (!found && fgets(line, LINE_SIZE, file) != NULL) {
    if (!splitLine(line, fields) || strncasecmp(fields[0], path, pathLength) != 0) {
      continue;
    }
    if (valueName == NULL) {
      found = fields[0][pathLength] == '\0' || fields[0][pathLength] == '\\';
    }
    else {
      found = fields[0][pathLength] == '\0' && strcasecmp(fields[1], valueName) == 0;
    }
  }
  fclose(file);
  return found;
}

LONG RegOpenKeyExA(HKEY hKey, LPCSTR lpSubKey, DWORD ulOptions, REGSAM samDesired, PHKEY phkResult)
{
  const char *parent = hiveName(hKey);
  char line[LINE_SIZE];
  char *fields[4];
  struct stub_key *key;

  if (parent == NULL) {
    parent = hKey->path;
  }
  key = (struct stub_key *) malloc(sizeof(struct stub_key));
  snprintf(key->path, PATH_SIZE, "%s\\%s", parent, lpSubKey);
  if (!findLine(key->path, NULL, line, fields)) {
    free(key);
    return ERROR_FILE_NOT_FOUND;
  }
  *phkResult = key;
  return ERROR_SUCCESS;
}

LONG RegQueryValueExA(HKEY hKey, LPCSTR lpValueName, LPDWORD lpReserved, LPDWORD lpType,
                      LPBYTE lpData, LPDWORD lpcbData)
{
  char line[LINE_SIZE];
  char *fields[4];
  BYTE value[LINE_SIZE];
  DWORD size = 0;
  DWORD type;

  if (hiveName(hKey) != NULL || hKey == NULL) {
    return ERROR_INVALID_HANDLE;
  }
  if (!findLine(hKey->path, lpValueName == NULL ? "" : lpValueName, line, fields)) {
    return ERROR_FILE_NOT_FOUND;
  }
  if (strcasecmp(fields[2], "REG_DWORD") == 0) {
    DWORD number = (DWORD) strtoul(fields[3], NULL, 0);
    type = REG_DWORD;
    size = sizeof(number);
    memcpy(value, &number, size);
  }
  else if (strcasecmp(fields[2], "REG_BINARY") == 0) {
    char *next = fields[3];
    unsigned int byte;
    int used;
    type = REG_BINARY;
    for (;;) {
      next += strspn(next, " ,");
      if (sscanf(next, "%2x%n", &byte, &used) != 1) {
        break;
      }
      value[size++] = (BYTE) byte;
      next += used;
    }
  }
  else {
    type = REG_SZ;
    size = (DWORD) strlen(fields[3]) + 1;
    memcpy(value, fields[3], size);
  }
  if (lpType != NULL) {
    *lpType = type;
  }
  if (lpData != NULL && lpcbData != NULL && *lpcbData < size) {
    *lpcbData = size;
    return ERROR_MORE_DATA;
  }
  if (lpData != NULL) {
    memcpy(lpData, value, size);
  }
  if (lpcbData != NULL) {
    *lpcbData = size;
  }
  return ERROR_SUCCESS;
}

LONG RegCloseKey(HKEY hKey)
{
  if (hiveName(hKey) == NULL && hKey != NULL) {
    free(hKey);
  }
  return ERROR_SUCCESS;
}
