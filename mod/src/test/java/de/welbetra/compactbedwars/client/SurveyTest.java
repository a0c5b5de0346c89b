/*
 * Checks the vote inside the release notes popup against a local survey server on port 18765,
 * which is started before each test and stopped after it. Votes are stored under a key made from a
 * SHA-256 hash of the profile id, and totals sit under a stats key; a local properties file
 * remembers how this release's vote ended. The client sends requests in the background, so
 * assertions wait for text to appear in a rendered frame instead of checking at once. The admin
 * test sets a system property for the profile id before starting a second client, and teardown
 * clears it.
 */
package de.welbetra.compactbedwars.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;

import de.welbetra.standin.survey.SurveyServer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor.Text;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The survey in the release notes popup, against the stand-in bucket on port 18765. */
class SurveyTest extends ClientTest {
    /**
     * The consent box starts unchecked, and the vote buttons stay inactive until it is clicked.
     */
    private static final String CONSENT = "[ ] Send my name and vote";
    private SurveyServer server;

    @BeforeEach
    void startServer() throws Exception {
        server = new SurveyServer(18765);
        server.start();
    }

    @AfterEach
    void stopServer() {
        server.stop();
        // Cleared so that a client started by a later test does not take the admin profile id.
        System.clearProperty("standin.profile.id");
    }

    @Test
    void consentingPlayerVotesOnceAndSeesNoTotals() throws Exception {
        openReleaseNotes();
        assertFalse(host.widget("Practical").active);
        host.click(CONSENT);
        assertTrue(host.widget("Practical").active && host.widget("Annoying").active);

        host.click("Practical");
        awaitText("Thanks for voting!");
        String uuid = host.client.getUser().getProfileId().toString();
        // The stored body is JSON holding the vote and the player's name.
        JsonObject vote = JsonParser.parseString(server.stored(voteKey(uuid))).getAsJsonObject();
        assertEquals("practical", vote.get("vote").getAsString());
        assertEquals(host.client.getUser().getName(), vote.get("name").getAsString());
        assertEquals("{\"practical\":1}", server.stored("YOUR_BUCKET_ID/stats"));
        // The local file keys the vote by release version, so the same player is not asked again
        // for this release.
        assertTrue(Files.readString(localFile()).contains("release.1.2.2.vote=practical"));

        // The recorded vote keeps both buttons off, even after consent is given again.
        host.click("[x] Send my name and vote");
        host.click(CONSENT);
        assertFalse(host.widget("Practical").active || host.widget("Annoying").active);
        // `host.click` returns false when the button is inactive, and the stats stay at one vote.
        assertFalse(host.click("Annoying"));
        assertEquals("{\"practical\":1}", server.stored("YOUR_BUCKET_ID/stats"));
        // A player whose profile id is not the admin id never sees totals.
        assertFalse(frameText().contains("Total:"));
    }

    @Test
    void adminSeesTotalsAndServerAnswersAreReported() throws Exception {
        // Set before `startClient()` so that the new client takes this profile id.
        System.setProperty("standin.profile.id", SurveyClient.ADMIN_UUID);
        startClient();
        String key = voteKey(SurveyClient.ADMIN_UUID);
        // The totals are seeded through the server's HTTP interface before the popup asks for
        // them, giving 3 + 2 = 5.
        post("YOUR_BUCKET_ID/stats", "{\"practical\":3,\"annoying\":2}");
        openReleaseNotes();
        awaitText("Practical: 3  Annoying: 2  Total: 5");

        host.click(CONSENT);
        // The next request gets HTTP 500: nothing is stored on the server or on disk, and the
        // button stays active for a retry.
        server.failNext(500);
        host.click("Practical");
        awaitText("The vote could not be sent.");
        assertNull(server.stored(key));
        assertFalse(Files.exists(localFile()));
        assertTrue(host.widget("Practical").active);

        // With a vote already stored under the key, the client reports that the player has already
        // voted, records "server" locally and leaves the stored vote unchanged.
        post(key, "{\"vote\":\"annoying\"}");
        host.click("Practical");
        awaitText("You have already voted.");
        assertTrue(Files.readString(localFile()).contains("release.1.2.2.vote=server"));
        assertEquals("{\"vote\":\"annoying\"}", server.stored(key));
        assertTrue(frameText().contains("Total: 5"));
    }

    /** Outside a world the release notes open once over the title screen, 40 ticks after start. */
    private void openReleaseNotes() {
        host.leave();
        // The popup opens on tick 41, one tick after the 40-tick start delay.
        ticks(41);
        assertInstanceOf(ReleaseNotesScreen.class, host.client.gui.screen());
    }

    private String frameText() {
        StringBuilder text = new StringBuilder();
        host.frame().ops.forEach(op -> text.append(op instanceof Text t ? t.text() + "\n" : ""));
        return text.toString();
    }

    private void awaitText(String expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!frameText().contains(expected)) {
            // Fails after 5 s and prints the current frame text to show what was drawn instead.
            assertTrue(System.currentTimeMillis() < end, "No \"" + expected + "\" in\n" + frameText());
            Thread.sleep(20);
        }
    }

    private static Path localFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("compact-bedwars-hud-survey.properties");
    }

    private static String voteKey(String uuid) throws Exception {
        // Dashes are removed and the text is lowercased before hashing, so the key is the same
        // however the id is written; it ends in 64 hex characters.
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest(uuid.replace("-", "").toLowerCase().getBytes(StandardCharsets.UTF_8));
        return "YOUR_BUCKET_ID/votes/" + HexFormat.of().formatHex(hash);
    }

    private void post(String key, String body) throws Exception {
        try (HttpClient http = HttpClient.newHttpClient()) {
            // Writes the body straight to the server under `/v2/` plus the key and discards the
            // response.
            http.send(HttpRequest.newBuilder(URI.create(server.origin() + "/v2/" + key))
                    .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.discarding());
        }
    }
}
