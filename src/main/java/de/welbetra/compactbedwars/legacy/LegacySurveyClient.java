/*
 * Records a one-time survey vote for release 1.2.2 in a remote JSON store and reads back the vote
 * totals. submit and loadStats run their blocking HTTP calls on daemon threads, then pass a
 * Runnable that invokes the callback to minecraft.func_152344_a. A vote is stored under the
 * SHA-256 hash of the normalised UUID, a stats counter is then incremented, and the choice is
 * saved to a local properties file so later submits stop early. LOCAL_LOCK serialises reads and
 * writes of that file.
 */
package de.welbetra.compactbedwars.legacy;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.Loader;

final class LegacySurveyClient {
    static final String ADMIN_UUID = "00000000-0000-4000-8000-000000000000";

    /**
     * Read once when the class loads; the cbh.survey.origin system property overrides the default
     * origin.
     */
    private static final String ORIGIN = System.getProperty("cbh.survey.origin", "https://mantledb.sh");
    private static final String BASE_URL = ORIGIN + "/v2/YOUR_DATABASE_ID";
    private static final String STATS_INCREMENT_URL = ORIGIN + "/v2/increment/YOUR_DATABASE_ID/stats";
    private static final File LOCAL_FILE = new File(Loader.instance().getConfigDir(), "compact-bedwars-hud-survey.properties");
    private static final Object LOCAL_LOCK = new Object();

    enum SubmitResult { SUCCESS, ALREADY_VOTED, FAILED }

    /**
     * Totals read from the remote stats document; total is their plain sum.
     */
    static final class Stats {
        final int practical;
        final int annoying;
        Stats(int practical, int annoying) { this.practical = practical; this.annoying = annoying; }
        int total() { return practical + annoying; }
    }

    private LegacySurveyClient() {}

    /**
     * An empty string means no vote is recorded locally; "server" means the remote store already
     * held one.
     */
    static String localVote() {
        synchronized (LOCAL_LOCK) { return loadLocal().getProperty("release.1.2.2.vote", ""); }
    }

    /**
     * Both sides are normalised, so hyphens, surrounding spaces and letter case do not affect the
     * comparison.
     */
    static boolean isAdmin(String uuid) {
        return normalizeUuid(uuid).equals(normalizeUuid(ADMIN_UUID));
    }

    /**
     * Any exception becomes FAILED, so the callback is invoked exactly once.
     */
    static void submit(final Minecraft minecraft, final String playerName, final String uuid,
                       final String vote, final Consumer<SubmitResult> callback) {
        Thread worker = new Thread(new Runnable() {
            @Override public void run() {
                SubmitResult result;
                try { result = submitBlocking(playerName, uuid, vote); }
                catch (Exception ignored) { result = SubmitResult.FAILED; }
                final SubmitResult completed = result;
                minecraft.func_152344_a(new Runnable() { @Override public void run() { callback.accept(completed); } });
            }
        }, "Compact-BedWars-HUD-Survey");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * On any failure, including a non-200 status, the callback receives null; a key missing from
     * the response counts as 0.
     */
    static void loadStats(final Minecraft minecraft, final Consumer<Stats> callback) {
        Thread worker = new Thread(new Runnable() {
            @Override public void run() {
                Stats result = null;
                try {
                    JsonObject json = readJson(BASE_URL + "/stats");
                    result = new Stats(readInt(json, "practical"), readInt(json, "annoying"));
                } catch (Exception ignored) {}
                final Stats completed = result;
                minecraft.func_152344_a(new Runnable() { @Override public void run() { callback.accept(completed); } });
            }
        }, "Compact-BedWars-HUD-Survey-Stats");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Checks run cheapest first: vote value, local record, UUID, then a GET on the vote path,
     * where 200 means already voted, 404 means free, and any other status fails. The vote document
     * is posted, then the counter is incremented, and the vote is saved locally only after both
     * succeed.
     */
    private static SubmitResult submitBlocking(String playerName, String uuid, String vote) throws Exception {
        if (!"practical".equals(vote) && !"annoying".equals(vote)) return SubmitResult.FAILED;
        if (!localVote().isEmpty()) return SubmitResult.ALREADY_VOTED;
        String normalizedUuid = normalizeUuid(uuid);
        if (normalizedUuid.isEmpty()) return SubmitResult.FAILED;
        // The path carries a hash of the UUID rather than the UUID itself.
        String votePath = BASE_URL + "/votes/" + sha256(normalizedUuid);
        int currentVote = responseCode(votePath, "GET", null);
        if (currentVote == 200) {
            persistLocalVote("server");
            return SubmitResult.ALREADY_VOTED;
        }
        if (currentVote != 404) return SubmitResult.FAILED;

        JsonObject document = new JsonObject();
        document.addProperty("name", playerName);
        document.addProperty("uuid", normalizedUuid);
        document.addProperty("vote", vote);
        document.addProperty("version", "1.2.2");
        document.addProperty("submittedAt", System.currentTimeMillis());
        // Integer division accepts any 2xx status: 201 / 100 is 2.
        if (responseCode(votePath, "POST", document.toString()) / 100 != 2) return SubmitResult.FAILED;

        JsonObject increment = new JsonObject();
        increment.addProperty("key", vote);
        increment.addProperty("by", 1);
        if (responseCode(STATS_INCREMENT_URL, "POST", increment.toString()) / 100 != 2) return SubmitResult.FAILED;
        persistLocalVote(vote);
        return SubmitResult.SUCCESS;
    }

    /**
     * A non-200 status disconnects and throws; otherwise the nested finally blocks close the
     * reader, the stream and the connection in that order.
     */
    private static JsonObject readJson(String endpoint) throws IOException {
        HttpURLConnection connection = open(endpoint, "GET");
        int status = connection.getResponseCode();
        if (status != 200) {
            connection.disconnect();
            throw new IOException("HTTP " + status);
        }
        try {
            InputStream stream = connection.getInputStream();
            try {
                InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8);
                try { return new JsonParser().parse(reader).getAsJsonObject(); }
                finally { reader.close(); }
            } finally { stream.close(); }
        } finally { connection.disconnect(); }
    }

    /**
     * Sends the body, if any, with a fixed length and returns only the status code, never reading
     * the response body.
     */
    private static int responseCode(String endpoint, String method, String body) throws IOException {
        HttpURLConnection connection = open(endpoint, method);
        if (body != null) {
            connection.setDoOutput(true);
            byte[] payload = body.getBytes(StandardCharsets.UTF_8);
            connection.setFixedLengthStreamingMode(payload.length);
            OutputStream output = connection.getOutputStream();
            try { output.write(payload); }
            finally { output.close(); }
        }
        try {
            return connection.getResponseCode();
        } finally { connection.disconnect(); }
    }

    /**
     * Five-second connect and read timeouts keep a worker thread from hanging indefinitely.
     */
    private static HttpURLConnection open(String endpoint, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        connection.setRequestProperty("User-Agent", "Compact-BedWars-HUD/1.2.2");
        return connection;
    }

    /**
     * Reloads the file before writing so other keys are kept; write errors are ignored, so the
     * vote may only be remembered remotely.
     */
    private static void persistLocalVote(String vote) {
        synchronized (LOCAL_LOCK) {
            Properties values = loadLocal();
            values.setProperty("release.1.2.2.vote", vote);
            try {
                OutputStream output = new FileOutputStream(LOCAL_FILE);
                try { values.store(output, "Compact BedWars HUD survey choices"); }
                finally { output.close(); }
            } catch (IOException ignored) {}
        }
    }

    /**
     * A missing or unreadable file yields empty Properties, which localVote reads as no vote.
     */
    private static Properties loadLocal() {
        Properties values = new Properties();
        if (!LOCAL_FILE.isFile()) return values;
        try {
            InputStream input = new FileInputStream(LOCAL_FILE);
            try { values.load(input); }
            finally { input.close(); }
        } catch (IOException ignored) {}
        return values;
    }

    private static int readInt(JsonObject json, String name) {
        return json.has(name) ? json.get(name).getAsInt() : 0;
    }

    /**
     * Removes hyphens, trims and lower-cases, so "AB-CD" becomes "abcd"; null becomes an empty
     * string, which submitBlocking rejects.
     */
    private static String normalizeUuid(String value) {
        return value == null ? "" : value.replace("-", "").trim().toLowerCase();
    }

    /**
     * Hex-encodes the 32-byte digest as 64 lowercase characters.
     */
    private static String sha256(String value) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = digest.digest(value.getBytes(StandardCharsets.UTF_8));
        StringBuilder result = new StringBuilder(bytes.length * 2);
        for (byte current : bytes) result.append(String.format("%02x", current & 0xff));
        return result.toString();
    }
}
