/*
 * Reports the host system by matching the start of Platform.OS_NAME against a prefix.
 */
package com.belmerex.util;

public class OsCheck {
	public static boolean isMac() {
		return Platform.OS_NAME.startsWith("Mac");
	}

	public static boolean isWindows() {
		return Platform.OS_NAME.startsWith("Win");
	}

	public static boolean isLinux() {
		return Platform.OS_NAME.startsWith("Lin");
	}
}
