package com.belmerex.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks for application updates against a remote version endpoint.
 * Customize the base URL and version numbers for each application.
 */
public abstract class UpdateChecker {

    /**
     * Base URL of the version check endpoint.
     */
    protected abstract String getBaseUrl();

    /**
     * Current major version number.
     */
    protected abstract int getMajor();

    /**
     * Current minor version number.
     */
    protected abstract int getMinor();

    /**
     * Current revision number (optional, defaults to 0).
     */
    protected int getRevision() { return 0; }

    /**
     * Checks the server for a newer version.
     * @return a TextOption if an update is available, or empty
     * @throws IOException if the check fails
     */
    public Optional<TextOption> checkForUpdate() throws IOException {
        String baseUrl = getBaseUrl();
        String urlStr = baseUrl
                + (baseUrl.contains("?") ? "&" : "?")
                + "major=" + getMajor()
                + "&minor=" + getMinor()
                + "&revision=" + getRevision()
                + "&os=" + getOsName()
                + "&arch=" + getArch();

        HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);

        if (conn.getResponseCode() != 200) return Optional.empty();

        // Read full response body
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(conn.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        }

        String json = sb.toString();

        // Parse manually (no json library dependency required)
        boolean updateAvailable = isJsonFlagTrue(json, "updateAvailable");
        if (!updateAvailable) return Optional.empty();

        String downloadUrl = extractJsonString(json, "installerUrl");

        if (downloadUrl == null || downloadUrl.isEmpty()) return Optional.empty();

        boolean mandatory = isJsonFlagTrue(json, "updateMandatory");
        return Optional.of(new TextOption(true, mandatory, downloadUrl));
    }

    /**
     * Downloads the installer to a temp file.
     */
    public Path download(String downloadUrl, ProgressListener listener) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(120000);

        int totalSize = conn.getContentLength();
        Path tempFile = Files.createTempFile("belmerex-update-",
                getFileExtension(downloadUrl));

        try (InputStream in = conn.getInputStream();
             OutputStream out = Files.newOutputStream(tempFile)) {

            byte[] buffer = new byte[8192];
            int downloaded = 0;
            int read;

            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                downloaded += read;

                if (listener != null && totalSize > 0) {
                    int progress = (int) (downloaded * 100L / totalSize);
                    listener.onProgress(progress);
                }
            }
        }

        return tempFile;
    }

    /**
     * Launches the downloaded installer.
     */
    public void launchInstaller(Path installerPath) throws IOException {
        String os = System.getProperty("os.name", "").toLowerCase();

        ProcessBuilder pb;
        if (os.contains("win")) {
            // Windows: launch MSI installer silently with UI
            pb = new ProcessBuilder("msiexec", "/i", installerPath.toAbsolutePath().toString(), "/passive");
        } else if (os.contains("mac")) {
            // Mac: open the DMG
            pb = new ProcessBuilder("open", installerPath.toAbsolutePath().toString());
        } else {
            // Linux: make executable and run; the path is passed as $0, not spliced into the script
            String path = installerPath.toAbsolutePath().toString();
            pb = new ProcessBuilder("sh", "-c", "chmod +x \"$0\" && \"$0\"", path);
        }

        pb.start();
    }

    // ── Helpers ──────────────────────────────────────────────────────

    private static String getOsName() {
        String os = System.getProperty("os.name", "").toLowerCase();
        if (os.contains("win")) return "windows";
        if (os.contains("mac")) return "mac";
        return "linux";
    }

    private static String getArch() {
        String arch = System.getProperty("os.arch", "").toLowerCase();
        if (arch.equals("aarch64")) return "arm64";
        if (arch.contains("64")) return "x64";
        return "x86";
    }

    private static String getFileExtension(String url) {
        url = url.split("[?#]", 2)[0];  // the extension is the path's, not the query's
        int dot = url.lastIndexOf('.');
        if (dot > url.lastIndexOf('/')) return url.substring(dot);
        return ".bin";
    }

    /** Checks if a JSON boolean field is true. */
    private static boolean isJsonFlagTrue(String json, String key) {
        String quoted = "\"" + key + "\"";
        int idx = json.indexOf(quoted);
        if (idx < 0) return false;
        int colon = json.indexOf(':', idx + quoted.length());
        if (colon < 0) return false;
        int afterColon = colon + 1;
        while (afterColon < json.length() && Character.isWhitespace(json.charAt(afterColon))) afterColon++;
        return json.startsWith("true", afterColon);
    }

    /** Extracts a JSON string value for the given key. */
    private static String extractJsonString(String json, String key) {
        String quoted = "\"" + key + "\"";
        int idx = json.indexOf(quoted);
        if (idx < 0) return null;
        int colon = json.indexOf(':', idx + quoted.length());
        if (colon < 0) return null;
        int openQuote = json.indexOf('"', colon + 1);
        if (openQuote < 0) return null;
        int closeQuote = openQuote + 1;
        while (closeQuote < json.length() && json.charAt(closeQuote) != '"') {
            if (json.charAt(closeQuote) == '\\') closeQuote++;
            closeQuote++;
        }
        if (closeQuote >= json.length()) return null;
        // Undo escapes, such as of a slash or as a four-digit code, that JSON encoders may write.
        return Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(json.substring(openQuote + 1, closeQuote))
                .replaceAll(m -> Matcher.quoteReplacement(m.group(1).length() == 5
                        ? String.valueOf((char) Integer.parseInt(m.group(1).substring(1), 16)) : m.group(1)));
    }
}
