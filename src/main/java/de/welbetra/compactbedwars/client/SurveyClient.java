/*
 * Sends at most one survey vote per player to a remote JSON store and reads the vote tallies,
 * remembering the local player's vote in a properties file in the config directory. submit and
 * loadStats each run their blocking HTTP work on a daemon thread and hand the result to a
 * caller-supplied dispatcher, which decides which thread runs the callback. submitBlocking checks
 * the local file first, then asks the server whether a record exists under the SHA-256 of the
 * normalized UUID, posts the vote, and increments a counter. The vote is written locally only
 * after all of these steps succeed, or when the server already holds a record. LOCAL_LOCK
 * serializes file access between the UI thread and the worker threads.
 */
package de.welbetra.compactbedwars.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.function.Consumer;

import net.fabricmc.loader.api.FabricLoader;

final class SurveyClient {
    /**
     * Can be overridden with the system property cbh.survey.origin.
     */
    private static final String ORIGIN = System.getProperty("cbh.survey.origin", "https://mantledb.sh");
    private static final String BASE_URL = ORIGIN + "/v2/YOUR_BUCKET_ID";
    /**
     * Compared only after normalization, so hyphens and letter case do not matter.
     */
    static final String ADMIN_UUID = "00000000-0000-0000-0000-000000000000";
    private static final String STATS_INCREMENT_URL =
            ORIGIN + "/v2/increment/YOUR_BUCKET_ID/stats";
    private static final Path LOCAL_PATH =
            FabricLoader.getInstance().getConfigDir().resolve("compact-bedwars-hud-survey.properties");
    private static final Object LOCAL_LOCK = new Object();

    /**
     * Immutable tallies. Keys missing from the server reply count as 0, so 3 practical and 5
     * annoying give a total of 8.
     */
    static final class Stats {
        final int practical;
        final int annoying;

        Stats(int practical, int annoying) {
            this.practical = practical;
            this.annoying = annoying;
        }

        int total() {
            return practical + annoying;
        }
    }

    enum SubmitResult { SUCCESS, ALREADY_VOTED, FAILED }

    private SurveyClient() {
    }

    /**
     * Rereads the file on every call. Returns an empty string when the file or key is missing or
     * unreadable; otherwise it returns the vote name, or "server" when the server already held a
     * record.
     */
    static String localVote() {
        synchronized (LOCAL_LOCK) {
            Properties properties = loadLocal();
            return properties.getProperty("release.1.2.2.vote", "");
        }
    }

    static boolean isAdmin(String uuid) {
        return normalizeUuid(uuid).equals(normalizeUuid(ADMIN_UUID));
    }

    static void submit(String playerName, String uuid, String vote,
                       Consumer<SubmitResult> callback, Consumer<Runnable> dispatcher) {
        // Every exception is mapped to FAILED, so the callback receives exactly one non-null
        // result.
        Thread thread = new Thread(() -> {
            SubmitResult result;
            try {
                result = submitBlocking(playerName, uuid, vote);
            } catch (Exception exception) {
                result = SubmitResult.FAILED;
            }
            SubmitResult completed = result;
            dispatcher.accept(() -> callback.accept(completed));
        }, "Compact-BedWars-HUD-Survey");
        thread.setDaemon(true);
        thread.start();
    }

    static void loadStats(Consumer<Stats> callback, Consumer<Runnable> dispatcher) {
        // Any failure, whether a non-200 status, malformed JSON or a non-numeric count, delivers
        // null to the callback.
        Thread thread = new Thread(() -> {
            Stats stats = null;
            try {
                JsonObject object = readJson(BASE_URL + "/stats");
                stats = new Stats(readInt(object, "practical"), readInt(object, "annoying"));
            } catch (Exception ignored) {
            }
            Stats completed = stats;
            dispatcher.accept(() -> callback.accept(completed));
        }, "Compact-BedWars-HUD-Survey-Stats");
        thread.setDaemon(true);
        thread.start();
    }

    private static SubmitResult submitBlocking(String playerName, String uuid, String vote) throws Exception {
        // Cheap local checks run first, so an invalid vote or a vote already stored makes no
        // network request.
        if (!"practical".equals(vote) && !"annoying".equals(vote)) return SubmitResult.FAILED;
        if (!localVote().isEmpty()) return SubmitResult.ALREADY_VOTED;
        String normalizedUuid = normalizeUuid(uuid);
        if (normalizedUuid.isEmpty()) return SubmitResult.FAILED;

        // Each vote is stored under a hash of the player's UUID, so one player can only vote once
        String voteUrl = BASE_URL + "/votes/" + sha256(normalizedUuid);
        // A 200 means a record already exists, and it is stored locally as "server" so later
        // checks skip the network. A 404 means no record exists yet. Any other status fails
        // without posting anything.
        int existing = responseCode(voteUrl, "GET", null);
        if (existing == 200) {
            persistLocalVote("server");
            return SubmitResult.ALREADY_VOTED;
        }
        if (existing != 404) return SubmitResult.FAILED;

        JsonObject payload = new JsonObject();
        payload.addProperty("name", playerName);
        payload.addProperty("uuid", normalizedUuid);
        payload.addProperty("vote", vote);
        payload.addProperty("version", "1.2.2");
        payload.addProperty("submittedAt", System.currentTimeMillis());
        // Integer division accepts every status from 200 to 299, so for example 201/100 = 2 counts
        // as success.
        if (responseCode(voteUrl, "POST", payload.toString()) / 100 != 2) return SubmitResult.FAILED;

        JsonObject increment = new JsonObject();
        increment.addProperty("key", vote);
        increment.addProperty("by", 1);
        int incrementCode = responseCode(STATS_INCREMENT_URL, "POST", increment.toString());
        // If the increment fails, the vote record is already posted but nothing is stored locally.
        // A retry then finds the record through the GET and returns ALREADY_VOTED.
        if (incrementCode / 100 != 2) return SubmitResult.FAILED;

        persistLocalVote(vote);
        return SubmitResult.SUCCESS;
    }

    private static JsonObject readJson(String url) throws IOException {
        HttpURLConnection connection = open(url, "GET");
        int code = connection.getResponseCode();
        // A non-200 status closes the connection and throws, so loadStats delivers null.
        if (code != 200) {
            connection.disconnect();
            throw new IOException("HTTP " + code);
        }
        // The body is decoded as UTF-8 and must be a JSON object, otherwise parsing throws.
        try (InputStream input = connection.getInputStream()) {
            String json = new String(input.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(json).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }

    private static int responseCode(String url, String method, String body) throws IOException {
        HttpURLConnection connection = open(url, method);
        // A null body sends no output, which GET requests need. Otherwise the exact byte count is
        // declared with fixed-length streaming before writing.
        if (body != null) {
            connection.setDoOutput(true);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream output = connection.getOutputStream()) {
                output.write(bytes);
            }
        }
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        // Each request waits at most 5 seconds to connect and 5 seconds to read, so a worker
        // thread cannot hang indefinitely.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        connection.setRequestProperty("User-Agent", "Compact-BedWars-HUD/1.2.2");
        return connection;
    }

    private static void persistLocalVote(String vote) {
        synchronized (LOCAL_LOCK) {
            // The file is reloaded before writing so that other keys in it are kept. Write
            // failures are ignored, leaving the vote recorded only on the server.
            Properties properties = loadLocal();
            properties.setProperty("release.1.2.2.vote", vote);
            try {
                Files.createDirectories(LOCAL_PATH.getParent());
                try (OutputStream output = Files.newOutputStream(LOCAL_PATH)) {
                    properties.store(output, "Compact BedWars HUD survey choices");
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns empty properties when the file is absent, and whatever was loaded when a read error
     * occurs. Callers hold LOCAL_LOCK around it.
     */
    private static Properties loadLocal() {
        Properties properties = new Properties();
        if (!Files.exists(LOCAL_PATH)) return properties;
        try (InputStream input = Files.newInputStream(LOCAL_PATH)) {
            properties.load(input);
        } catch (IOException ignored) {
        }
        return properties;
    }

    private static int readInt(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsInt() : 0;
    }

    /**
     * Hyphens are removed before trimming and lowercasing, so " ABCD-ef12 " becomes "abcdef12".
     * Null becomes an empty string, which submitBlocking rejects.
     */
    private static String normalizeUuid(String uuid) {
        return uuid == null ? "" : uuid.replace("-", "").trim().toLowerCase();
    }

    private static String sha256(String value) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
        StringBuilder result = new StringBuilder(digest.length * 2);
        // Masking with 0xFF stops negative bytes from sign-extending, so byte -1 becomes "ff". The
        // result is always 64 lowercase hex characters.
        for (byte part : digest) result.append(String.format("%02x", part & 0xFF));
        return result.toString();
    }
}
