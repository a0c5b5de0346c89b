/*
 * Runs the release-notes survey against a local HTTP server started for each test, with a fixed
 * player id, and checks what is stored and what the screen shows. The server origin and profile id
 * are system properties set before the client starts and cleared afterwards, and the test waits on
 * the mod's named worker threads before reading the server's store.
 */
package de.welbetra.compactbedwars.legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.welbetra.standin.survey.SurveyServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The release notes survey against the stand-in server, as the admin (who also sees the counts). */
class SurveyTest extends GameTest {
  SurveyServer server;

  @BeforeEach
  @Override
  void start() throws Exception {
    // Port 0 lets the server pick a free port, and its origin is handed to the mod before the
    // client is built.
    server = new SurveyServer(0);
    server.start();
    System.setProperty("cbh.survey.origin", server.origin());
    System.setProperty("standin.profile.id", "00000000-0000-4000-8000-000000000000");
    super.start();
    // The first tick shows the release notes and starts a stats request, which is awaited so it
    // does not overlap the test's own requests.
    run("tick");
    await("Compact-BedWars-HUD-Survey-Stats");
  }

  @AfterEach
  void stop() {
    server.stop();
    System.clearProperty("cbh.survey.origin");
    // The properties are cleared so later tests in the same JVM do not see them.
    System.clearProperty("standin.profile.id");
  }

  @Test
  void voteIsStoredUnderTheHashedIdAndCountedThenTheButtonsLock() throws Exception {
    // The checkbox must be ticked before the vote button is clicked.
    run("click [ ] Send", "click Practical");
    await("Compact-BedWars-HUD-Survey");
    run("tick");
    await("Compact-BedWars-HUD-Survey-Stats");
    // The vote is stored under a hashed key and carries the player's name, the UUID without
    // dashes, the vote and the mod version.
    assertHas(server.stored("YOUR_DATABASE_ID/votes/87d5489e319f65707d0a532590f19cfab6cb103ad5358e27dc69aac02459c699"),
        "\"name\":\"Player\"", "\"uuid\":\"00000000000040008000000000000000\"", "\"vote\":\"practical\"", "\"version\":\"1.2.2\"");
    assertEquals("{\"practical\":1}", server.stored("YOUR_DATABASE_ID/stats"));
    // After a counted vote, the totals are shown and the vote buttons are disabled.
    assertHas(run("tick", "render", "screen"), "\"Thanks for voting!\"", "\"Practical: 1  Annoying: 0  Total: 1\"",
        "\"Practical\" 85,320 153x20 disabled");
  }

  @Test
  void failedVoteShowsTheFailureAndCanBeSentAgain() throws Exception {
    // The next request fails with status 500, so no stats are stored and the vote button stays
    // active for a second try.
    server.failNext(500);
    run("click [ ] Send", "click Annoying");
    await("Compact-BedWars-HUD-Survey");
    assertHas(run("tick", "render", "screen"), "\"The vote could not be sent.\"", "\"Annoying\" 242,320 153x20\n");
    assertNull(server.stored("YOUR_DATABASE_ID/stats"));
    run("click Annoying");
    await("Compact-BedWars-HUD-Survey");
    assertEquals("{\"annoying\":1}", server.stored("YOUR_DATABASE_ID/stats"));
  }
}
