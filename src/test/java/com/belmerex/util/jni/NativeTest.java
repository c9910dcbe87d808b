/*
 * Checks the native helpers against the machine running the tests: environment lookup, loading and
 * releasing the library, the hardware address, and registry values read from the file named by
 * REGISTRY_FILE.
 */
package com.belmerex.util.jni;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belmerex.util.CUtil;

import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class NativeTest {

  @Test
  void getEnvReadsTheEnvironment() {
    // The test run must set CUTIL_TEST_VALUE to exactly this text.
    assertEquals("set by the test run", CUtil.getEnv("CUTIL_TEST_VALUE"));
    assertNull(CUtil.getEnv("CUTIL_TEST_VALUE_NEVER_SET"));
  }

  @Test
  void initializeLoadsTheLibraryAgainAfterARelease() {
    assertTrue(JNILib.initialize());
    JNILib.uninitialize();
    assertTrue(JNILib.initialize());
  }

  @Test
  void macAddressHasTheHardwareAddressForm() throws Exception {
    boolean hasAddress = false;
    for (NetworkInterface item : Collections.list(NetworkInterface.getNetworkInterfaces())) {
      byte[] address = item.getHardwareAddress();
      // Only a non-loopback interface with a non-empty hardware address counts.
      hasAddress |= !item.isLoopback() && address != null && address.length > 0;
    }
    String mac = Security.getMacAddress();

    if (hasAddress) {
      // Expects lower-case hex pairs joined by colons; with no such interface, null is expected.
      assertTrue(mac.matches("[0-9a-f]{2}(:[0-9a-f]{2})+"), mac);
    } else {
      assertNull(mac);
    }
  }

  @Test
  void registryReadsTheValuesOfAnOpenKey() throws Exception {
    // Each line gives key path, value name, type and data, split by "|". The final empty string
    // ends the file with a newline.
    Files.writeString(Path.of(System.getenv("REGISTRY_FILE")), String.join("\n",
        "HKEY_CURRENT_USER\\Software\\Test Maker\\Tool|Url|REG_SZ|http://127.0.0.1/tool",
        "HKEY_CURRENT_USER\\Software\\Test Maker\\Tool|Count|REG_DWORD|42",
        "HKEY_CURRENT_USER\\Software\\Test Maker\\Tool|Blob|REG_BINARY|01 ff 7f",
        ""));

    int key = Registry.openKey(Registry.HIVE_1, "Software\\Test Maker\\Tool");
    assertEquals("http://127.0.0.1/tool", Registry.getString(key, "Url"));
    assertEquals(42, Registry.getInt(key, "Count"));
    // The hex pairs 01 ff 7f come back as signed bytes, so ff is -1.
    assertArrayEquals(new byte[] { 1, -1, 127 }, Registry.getBytes(key, "Blob"));
    JNIException missing = assertThrows(JNIException.class, () -> Registry.getString(key, "Missing"));
    assertTrue(missing.getMessage().contains("Missing"));
    // Reading a DWORD value as a string throws.
    assertThrows(JNIException.class, () -> Registry.getString(key, "Count"));
    Registry.closeKey(key);

    // The handle no longer works once closed.
    assertThrows(JNIException.class, () -> Registry.getString(key, "Url"));
    assertThrows(JNIException.class, () -> Registry.openKey(Registry.HIVE_2, "Software\\Test Maker\\Tool"));
  }
}
