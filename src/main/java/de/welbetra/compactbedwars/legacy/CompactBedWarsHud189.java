/*
 * Client-side mod that draws a compact game HUD and reacts to BedWars rounds. The HUD shows
 * resource counts, wool, a kill counter, the nearest TNT fuse, the XP level and potion timers.
 * Events takes the Forge callbacks: each client tick it resets per-world state, labels dropped
 * items and primed TNT, infers singleplayer kills and scans the sidebar scoreboard, while chat
 * lines drive kill counting and the timed banners kept in State. HudRenderer reads State and each
 * element's Config Style on every overlay render. The GuiScreen menus are opened through /cbh or a
 * key binding after a short tick delay; they edit Config and save it to a properties file on every
 * change, and previews close the menu, play the effect and reopen it on a timer.
 */
package de.welbetra.compactbedwars.legacy;

import java.awt.Color;
import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.scoreboard.Score;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.util.ChatComponentText;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Mouse;

/**
 * Registered as a client-only mod accepted only on Minecraft 1.8.9; the annotation reads MOD_ID,
 * NAME and VERSION, so those must stay compile-time constants.
 */
@Mod(modid = CompactBedWarsHud189.MOD_ID, name = CompactBedWarsHud189.NAME, version = CompactBedWarsHud189.VERSION, clientSideOnly = true, acceptedMinecraftVersions = "[1.8.9]")
public final class CompactBedWarsHud189 {
  public static final String MOD_ID = "compact_bedwars_helper";
  public static final String NAME = "Compact BedWars HUD";
  public static final String VERSION = "1.2.2";
  public static final String DISCORD_URL = "https://discord.example/invite/example";
  /**
   * Key code 0 leaves the binding unassigned until the player picks a key in the controls menu;
   * init registers it so it appears there.
   */
  private static final KeyBinding OPEN_MENU_KEY = new KeyBinding("Open Compact BedWars HUD", 0, "Compact BedWars HUD");
  /**
   * Pending menu request: -1 means none, requestMenuOpen sets 2, and tickMenuRequest counts it
   * down once per client tick, opening the menu when it reaches 0. Deferring keeps the open out of
   * the command or key handling itself, where a screen change that follows (such as the chat
   * screen closing after a command) would replace it.
   */
  private static int menuOpenDelay = -1;
  /**
   * Screen to reopen once a preview finishes; tickPreviewReturn reads it together with
   * previewReturnAt and clears both when it fires.
   */
  private static GuiScreen previewReturnScreen;
  private static long previewReturnAt;

  @Mod.EventHandler
  public void init(FMLInitializationEvent event) {
    // Config is loaded before anything else is registered, because the handlers, the HUD and the
    // menus read its static fields from the first tick on; load also writes a default file when
    // none exists.
    Config.load();
    LegacyKillSoundManager.initialize();
    ClientRegistry.registerKeyBinding(OPEN_MENU_KEY);
    MinecraftForge.EVENT_BUS.register(new Events());
    // Registers /cbh and its aliases with Forge's client command handler, so the command runs
    // locally instead of being sent to the server.
    ClientCommandHandler.instance.func_71560_a(new HudCommand());
  }

  /**
   * Holds the per-world tracking state shared by the tick, attack and chat handlers; the tick
   * handler clears it whenever the world object changes, so nothing leaks between games.
   */
  public static final class Events {
    /**
     * Entity id of each player the local player hit, mapped to the time of the hit; only
     * tickSingleplayerKills reads it, and entries leave after 4500 ms or when the entity is gone.
     */
    private final Map<Integer, Long> recentAttacks = new HashMap<Integer, Long>();
    /**
     * Position and name snapshot of each attacked player, keyed like recentAttacks and removed
     * together with it, so a kill animation plays where the victim stood when hit.
     */
    private final Map<Integer, Victim> recentVictims = new HashMap<Integer, Victim>();
    /**
     * Lowercased name of every other player seen this world, mapped to their latest snapshot; chat
     * parsing searches messages for these keys to find victims and style owners.
     */
    private final Map<String, Victim> knownPlayers = new HashMap<String, Victim>();
    /**
     * Last accepted kill line and its time, used by isNewKillMessage to ignore the same line
     * arriving again within 750 ms.
     */
    private String lastKillMessage = "";
    private long lastKillAt = 0L;
    // Far in the past, so no BedWars context is assumed before the first matching message
    private long lastBedWarsContextAt = -4611686018427387904L;
    /**
     * Most recent player hit by the local player, the fallback victim when a local kill message
     * names no known player; cleared after it is used once.
     */
    private Victim lastAttackedVictim;
    /**
     * Compared by reference each tick to detect joining, leaving or switching worlds.
     */
    private Object lastWorld;
    /**
     * Wall-clock time before which updateBedWarsTeams does nothing, throttling scoreboard scans to
     * one per 750 ms.
     */
    private long nextTeamScanAt;
    /**
     * Whether the last scan already saw the one-enemy-left state, so the banner fires only on
     * entering that state.
     */
    private boolean oneEnemyTeamAnnounced;
    /**
     * True while the sidebar title looks like BedWars; isRoundReset accepts its broader start and
     * end phrases only then or shortly after a context message.
     */
    private boolean bedWarsScoreboardActive;
    /**
     * Connection object the greeting was last shown for, so the chat greeting appears once per
     * connection.
     */
    private Object announcedConnection;

    @SubscribeEvent
    public void renderHud(RenderGameOverlayEvent.Post event) {
      // The Post event fires once per overlay element; keeping only ALL draws the HUD exactly once
      // per frame.
      if (event.type != RenderGameOverlayEvent.ElementType.ALL)
        return;
      Minecraft mc = Minecraft.func_71410_x();
      // Nothing is drawn while the game setting field_74330_P is true or before a player and world
      // exist, because the HudRenderer methods dereference the player without checks.
      if (mc.field_71474_y.field_74330_P || mc.field_71439_g == null || mc.field_71441_e == null)
        return;
      HudRenderer.render(mc, event.resolution);
    }

    @SubscribeEvent
    public void tick(TickEvent.ClientTickEvent event) {
      // Only the END phase is handled, so all per-tick work runs once per tick, after the client's
      // own update.
      if (event.phase != TickEvent.Phase.END)
        return;
      Minecraft mc = Minecraft.func_71410_x();
      // The loop drains every queued press of the key; several presses in one tick still leave a
      // single pending request.
      while (CompactBedWarsHud189.OPEN_MENU_KEY.func_151468_f()) {
        CompactBedWarsHud189.requestMenuOpen();
      }
      CompactBedWarsHud189.tickMenuRequest(mc);
      CompactBedWarsHud189.tickPreviewReturn(mc);
      // The popup appears at most once per VERSION: the version is stored and saved before the
      // screen opens, so later ticks no longer match even though the popup replaced the main menu
      // it keeps as parent.
      if (mc.field_71462_r instanceof GuiMainMenu && Config.shouldShowReleasePopup()) {
        Config.markReleasePopupShown();
        mc.func_147108_a(new CompactBedWarsHud189.ReleaseNotesScreen(mc.field_71462_r));
      }
      // A new world reference (including null after leaving) drops all round and tracking state
      // and stops running effects and sounds, so kills, victims and announcements never carry over
      // between worlds.
      if (mc.field_71441_e != this.lastWorld) {
        this.lastWorld = mc.field_71441_e;
        State.resetRound();
        this.recentAttacks.clear();
        this.recentVictims.clear();
        this.knownPlayers.clear();
        this.lastAttackedVictim = null;
        this.nextTeamScanAt = 0L;
        this.oneEnemyTeamAnnounced = false;
        this.bedWarsScoreboardActive = false;
        LegacyKillEffects.clear();
        LegacyKillSoundManager.stop();
      }
      // Without a player or world the following handlers would dereference null.
      // announcedConnection is forgotten only once the connection itself is gone, so a world
      // switch on the same connection does not repeat the greeting but a new join does.
      if (mc.field_71439_g == null || mc.field_71441_e == null) {
        if (mc.func_147114_u() == null)
          this.announcedConnection = null;
        return;
      }
      Object connection = mc.func_147114_u();
      // A reference check against the stored connection sends the greeting once per connection
      // object.
      if (connection != null && connection != this.announcedConnection) {
        this.announcedConnection = connection;
        mc.field_71439_g.func_145747_a(new ChatComponentText("§dCompact BedWars HUD 1.2.2 §7- Open settings with §e/cbh"));
      }
      // rememberPlayers runs first, so knownPlayers holds current positions for chat lines that
      // arrive before the next tick; the TNT labels, kill check and team scan only read world
      // state.
      rememberPlayers(mc);
      updateEntityLabels(mc);
      tickSingleplayerKills(mc);
      updateBedWarsTeams(mc);
      LegacyKillEffects.tick(mc);
    }

    /**
     * Scans the sidebar at most every 750 ms to decide whether a BedWars board is shown and
     * whether exactly one enemy team remains. Example: a board with 8 team lines, 6 of them marked
     * eliminated and the player's own team alive, gives totalTeams 8 and aliveTeams 2, so the
     * banner fires once.
     */
    private void updateBedWarsTeams(Minecraft mc) {
      long now = System.currentTimeMillis();
      if (now < this.nextTeamScanAt)
        return;
      // The next scan time is set before any check, so missing or non-BedWars boards are also
      // rechecked only every 750 ms.
      this.nextTeamScanAt = now + 750L;
      Scoreboard scoreboard = mc.field_71441_e.func_96441_U();
      // Display slot 1 is read; with no scoreboard or no objective there, BedWars is treated as
      // inactive.
      ScoreObjective objective = (scoreboard == null) ? null : scoreboard.func_96539_a(1);
      if (objective == null) {
        this.bedWarsScoreboardActive = false;
        return;
      }
      String title = CompactBedWarsHud189.stripFormatting(objective.func_96678_d()).toLowerCase(Locale.ROOT);
      // The title must mention bed wars or bedwars and must not mention duel; a duel board would
      // otherwise fall through to the team count below.
      if (!title.contains("bed wars") && !title.contains("bedwars") || title.contains("duel")) {
        this.bedWarsScoreboardActive = false;
        return;
      }
      this.bedWarsScoreboardActive = true;
      int totalTeams = 0;
      int aliveTeams = 0;
      boolean duelLine = false;
      ScorePlayerTeam playerTeam = scoreboard.func_96509_i(mc.field_71439_g.func_70005_c_());
      // The player's team is resolved first from the team name, then from the colour codes in its
      // prefix; an empty result means unknown, and the final check then accepts the count without
      // knowing the player's team.
      String ownTeam = (playerTeam == null) ? "" : bedWarsTeamName(playerTeam.func_96661_b().toLowerCase(Locale.ROOT));
      if (ownTeam.length() == 0 && playerTeam != null)
        ownTeam = teamFromPrefix(playerTeam.func_96668_e());
      boolean ownTeamAlive = false;
      for (Score score : scoreboard.func_96534_i(objective)) {
        // Entries whose name starts with '#' are skipped. The rest are rendered through their
        // team's prefix and suffix with func_96667_a, then stripped of § codes, trimmed and
        // lowercased before matching.
        if (score == null || score.func_96653_e() == null || score.func_96653_e().startsWith("#"))
          continue;
        String formatted = ScorePlayerTeam.func_96667_a(scoreboard.func_96509_i(score.func_96653_e()), score.func_96653_e());
        String line = CompactBedWarsHud189.stripFormatting(formatted).trim().toLowerCase(Locale.ROOT);
        // Any line with duel wording marks the whole board as a duel, which blocks the
        // announcement even if the title passed.
        if (line.contains("duels") || line.contains("duel mode") || line.contains("opponent:"))
          duelLine = true;
        String team = bedWarsTeamName(line);
        if (team.length() == 0)
          continue;
        totalTeams++;
        // Eliminated lines still count toward totalTeams but not toward aliveTeams.
        if (isEliminatedTeamLine(line))
          continue;
        aliveTeams++;
        if (team.equals(ownTeam))
          ownTeamAlive = true;
      }
      // Requires no duel text, at least three teams on the board so that a two-team game is never
      // reported, exactly two alive, and the player's team either unknown or among the alive ones.
      boolean oneEnemyLeft = (!duelLine && totalTeams >= 3 && aliveTeams == 2 && (ownTeam.length() == 0 || ownTeamAlive));
      if (oneEnemyLeft && !this.oneEnemyTeamAnnounced)
        State.showLastEnemyTeam();
      // Storing the current result makes the banner fire only on the transition into the one-enemy
      // state; it re-arms as soon as the count changes.
      this.oneEnemyTeamAnnounced = oneEnemyLeft;
    }

    /**
     * Returns the English colour name of the first alias found as a whole word or right after an
     * underscore, or an empty string. Colours are tried in array order, so a line naming red and
     * blue gives red. Example: 'r rot: 3' gives 'red', while 'teamblue' matches nothing because
     * 'blue' is neither a whole word nor preceded by '_'.
     */
    private String bedWarsTeamName(String line) {
      String[][] names = { { "red", "rot" }, { "blue", "blau" }, { "green", "gr\u00fcn" }, { "yellow", "gelb" }, { "aqua", "t\u00fcrkis" }, { "white", "wei\u00df", "weiss" }, { "pink" }, { "gray", "grey", "grau" } };
      for (String[] aliases : names) {
        for (String alias : aliases) {
          // Aliases go into the regex unquoted, so each must stay free of regex metacharacters.
          if (line.matches(".*\\b" + alias + "\\b.*") || line.contains("_" + alias))
            return aliases[0];
        }
      }
      return "";
    }

    /**
     * Maps the § colour codes in a team prefix to the same names bedWarsTeamName returns. Checks
     * run in this order, so a prefix holding several codes takes the first colour listed; null or
     * unknown codes give an empty string.
     */
    private String teamFromPrefix(String prefix) {
      if (prefix == null)
        return "";
      if (prefix.contains("§c") || prefix.contains("§4"))
        return "red";
      if (prefix.contains("§9") || prefix.contains("§1"))
        return "blue";
      if (prefix.contains("§a") || prefix.contains("§2"))
        return "green";
      if (prefix.contains("§e"))
        return "yellow";
      if (prefix.contains("§b") || prefix.contains("§3"))
        return "aqua";
      if (prefix.contains("§f"))
        return "white";
      if (prefix.contains("§d") || prefix.contains("§5"))
        return "pink";
      if (prefix.contains("§7") || prefix.contains("§8"))
        return "gray";
      return "";
    }

    /**
     * A team line counts as eliminated if it contains either of the two marker characters or one
     * of the English or German elimination words; any other line with a team name counts as alive.
     */
    private boolean isEliminatedTeamLine(String line) {
      return (line.contains("\u2718") || line.contains("\u2716") || line.contains("eliminated") || line.contains("dead") || line.contains("ausgeschieden") || line.contains("eliminiert"));
    }

    @SubscribeEvent
    public void attack(AttackEntityEvent event) {
      Minecraft mc = Minecraft.func_71410_x();
      if (mc.field_71439_g == null || event.entityPlayer != mc.field_71439_g || !(event.target instanceof EntityPlayer))
        return;
      this.recentAttacks.put(event.target.func_145782_y(), System.currentTimeMillis());
      this.lastAttackedVictim = Victim.from((EntityPlayer)event.target);
      this.recentVictims.put(event.target.func_145782_y(), this.lastAttackedVictim);
    }

    @SubscribeEvent
    public void chat(ClientChatReceivedEvent event) {
      if (event.message == null)
        return;
      handleChat(event.message.func_150260_c());
    }

    /**
     * Rewrites the custom name tags of dropped items and primed TNT each tick. Item stacks above
     * one inside the 576 threshold on func_70068_e show a tag like '16x'; every other item gets an
     * empty, hidden tag, which also clears tags left on items that drifted away or shrank.
     */
    private void updateEntityLabels(Minecraft mc) {
      for (Object object : mc.field_71441_e.field_72996_f) {
        if (!(object instanceof Entity))
          continue;
        Entity entity = (Entity)object;
        if (entity instanceof EntityItem) {
          EntityItem item = (EntityItem)entity;
          ItemStack stack = item.func_92059_d();
          int count = (stack == null) ? 0 : stack.field_77994_a;
          boolean show = (count > 1 && entity.func_70068_e(mc.field_71439_g) <= 576.0D);
          entity.func_96094_a(show ? (count + "x") : "");
          entity.func_174805_g(show);
          continue;
        }
        if (entity instanceof EntityTNTPrimed) {
          EntityTNTPrimed tnt = (EntityTNTPrimed)entity;
          // The TNT world tag needs the TNT element enabled, its name-tag option on and a
          // func_70068_e value of at most 1600; otherwise any earlier tag is cleared.
          boolean show = (Config.enabled(Element.TNT) && Config.tntNameTag && entity.func_70068_e(mc.field_71439_g) <= 1600.0D);
          if (!show) {
            entity.func_96094_a("");
            entity.func_174805_g(false);
            continue;
          }
          // Fuse ticks times 50 give milliseconds, clamped at zero. Example: a fuse of 65 gives
          // 3250 ms, shown as '3.250s' in yellow; padMillis keeps three digits, so 5 ms shows as
          // '0.005s'.
          int millis = Math.max(0, tnt.field_70516_a * 50);
          entity.func_96094_a("§e" + (millis / 1000) + "." + CompactBedWarsHud189.padMillis(millis % 1000) + "s");
          entity.func_174805_g(true);
        }
      }
    }

    /**
     * Runs only when func_71356_B reports singleplayer. Each tracked attack whose entity has
     * vanished or has field_70128_L set is counted as a local kill, using the snapshot taken at
     * the hit.
     */
    private void tickSingleplayerKills(Minecraft mc) {
      if (!mc.func_71356_B())
        return;
      long now = System.currentTimeMillis();
      Iterator<Map.Entry<Integer, Long>> iterator = this.recentAttacks.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<Integer, Long> entry = iterator.next();
        Entity entity = mc.field_71441_e.func_73045_a(entry.getKey().intValue());
        // A missing entity counts the same as a dead one, so a tracked target that unloads within
        // the window is also recorded as a kill.
        if (entity == null || entity.field_70128_L) {
          recordLocalKill(this.recentVictims.get(entry.getKey()));
          this.recentVictims.remove(entry.getKey());
          iterator.remove();
          continue;
        }
        // Attacks older than 4500 ms are dropped without a kill, so a target that dies later is
        // not credited.
        if (now - entry.getValue().longValue() > 4500L) {
          this.recentVictims.remove(entry.getKey());
          iterator.remove();
        }
      }
    }

    /**
     * Order matters here. The context time is updated first, so this same line can enable reset
     * detection. A round reset clears state and ends parsing of the line. The local-kill test
     * comes before the observed-kill branch, so one line never triggers both. The final-kill
     * banner is shown whoever made the kill.
     */
    private void handleChat(String raw) {
      Minecraft mc = Minecraft.func_71410_x();
      if (mc.field_71439_g == null || raw == null || raw.trim().isEmpty())
        return;
      String lower = raw.toLowerCase(Locale.ROOT);
      String player = mc.field_71439_g.func_70005_c_().toLowerCase(Locale.ROOT);
      long now = System.currentTimeMillis();
      if (isBedWarsContextMessage(lower))
        this.lastBedWarsContextAt = now;
      if (isRoundReset(lower, now)) {
        State.resetRoundWithMessage("Round reset");
        this.recentAttacks.clear();
        this.recentVictims.clear();
        this.oneEnemyTeamAnnounced = false;
        this.bedWarsScoreboardActive = false;
        LegacyKillEffects.clear();
        LegacyKillSoundManager.stop();
        return;
      }
      // isNewKillMessage runs only after isKill matches and records the line as seen. A duplicate
      // then fails it again in the else branch, so a repeat within 750 ms is ignored by both
      // branches.
      boolean localKill = (isKill(lower, player) && isNewKillMessage(raw));
      if (localKill) {
        Victim localVictim = findObservedVictim(raw, player);
        // A victim named in the message is preferred; otherwise the last player hit is used, and
        // it is cleared so the next kill cannot reuse it.
        recordLocalKill((localVictim != null) ? localVictim : this.lastAttackedVictim);
        this.lastAttackedVictim = null;
      } else if (Config.otherPlayerAnimations && isAnyKillMessage(lower) && isNewKillMessage(raw)) {
        Victim observed = findObservedVictim(raw, player);
        if (observed != null)
          triggerObservedAnimation(raw, observed, player);
      }
      if (isFinalKill(lower)) {
        State.showFinalKill(clean(raw));
        return;
      }
    }

    /**
     * A line naming bed wars together with a start or end word always resets. Other start and end
     * phrases reset only while a BedWars sidebar is active or within 15 s of a context message, so
     * such words in other chat do not wipe the kill count. Example: 'you won' 20 s after the last
     * context message, with no BedWars board, returns false.
     */
    private boolean isRoundReset(String lower, long now) {
      boolean mentionsBedWars = (lower.contains("bed wars") || lower.contains("bedwars"));
      if (mentionsBedWars && (lower.contains("start") || lower.contains("begin") || lower.contains("game over") || lower.contains("winner") || lower.contains("won") || lower.contains("lost") || lower.contains("victory") || lower.contains("defeat") || lower.contains("sieg") || lower.contains("gewonnen") || lower.contains("verloren")))
        return true;
      if (!this.bedWarsScoreboardActive && now - this.lastBedWarsContextAt > 15000L)
        return false;
      return (lower.contains("game starts") || lower.contains("game started") || lower.contains("starting in") || lower.contains("round started") || lower.contains("runde startet") || lower.contains("spiel startet") || lower.contains("game over") || lower.contains("winner") || lower.contains("you won") || lower.contains("you lost") || lower.contains("victory") || lower.contains("defeat") || lower.contains("sieg") || lower.contains("gewonnen") || lower.contains("verloren"));
    }

    /**
     * Messages that prove a BedWars round is running; handleChat stores the time of the last one
     * for isRoundReset's 15 s window.
     */
    private boolean isBedWarsContextMessage(String lower) {
      return (lower.contains("bed wars") || lower.contains("bedwars") || lower.contains("bed destroyed") || lower.contains("bed was destroyed") || lower.contains("bed has been destroyed") || lower.contains("destroyed the bed") || lower.contains("bett zerst\u00f6rt") || lower.contains("bett wurde zerst\u00f6rt"));
    }

    /**
     * Decides whether a lowercased chat line reports a kill by the local player. Example with
     * player 'alex': 'bob was killed by alex. final kill!' matches through ' alex' followed by
     * '.', while 'alex was killed by bob. final kill!' does not, because the name there has no
     * character before it. § codes are stripped in that branch because a code letter right before
     * the name would fail the [^a-z0-9_] test.
     */
    private boolean isKill(String lower, String player) {
      // The name must end where the player's name ends: a longer name that begins with it is
      // another player. The local name is lowercased by the caller, matching the lowercased message.
      String name = Pattern.quote(player) + "(?![a-z0-9_])";
      // For final kills, the player name anywhere but at the line's start, where the victim
      // stands, is enough.
      if (lower.contains("final kill"))
        return (Pattern.compile("[^a-z0-9_]" + name).matcher(lower.replaceAll("§.", "").trim()).find() || lower.contains("you killed"));
      // Outside final kills, the direct 'you …' phrases, the English 'was … by <name>' forms and
      // two German phrasings count.
      return (lower.contains("you killed") || lower.contains("you knocked") || lower.contains("you eliminated") || Pattern.compile("was (killed|slain|shot|thrown into the void|knocked into the void|fireballed) by " + name).matcher(lower).find() || lower.contains("von " + player + " get\u00f6tet") || (lower.contains(player + " hat") && lower.contains("get\u00f6tet")));
    }

    /**
     * English and German final-kill wording; handleChat shows the banner for any match, whoever
     * the killer is.
     */
    private boolean isFinalKill(String lower) {
      return (lower.contains("final kill") || lower.contains("finale kill") || lower.contains("finaler kill") || lower.contains("endg\u00fcltig eliminiert") || lower.contains("permanent eliminated"));
    }

    /**
     * Loose match used only for other players' kills. Most words carry surrounding spaces, so
     * 'skilled' does not hit ' killed '.
     */
    private boolean isAnyKillMessage(String lower) {
      return (lower.contains(" killed ") || lower.contains(" slain ") || lower.contains(" shot ") || lower.contains(" eliminated") || lower.contains(" knocked ") || lower.contains(" void") || lower.contains(" final kill") || lower.contains(" get\u00f6tet") || lower.contains(" eliminiert"));
    }

    /**
     * Refreshes the name-to-snapshot map for every other player in the world list each tick.
     * Entries are not removed before the world changes, so a player who left stays matchable at
     * their last position.
     */
    private void rememberPlayers(Minecraft mc) {
      for (Object object : mc.field_71441_e.field_73010_i) {
        if (!(object instanceof EntityPlayer))
          continue;
        EntityPlayer player = (EntityPlayer)object;
        if (player == mc.field_71439_g)
          continue;
        this.knownPlayers.put(player.func_70005_c_().toLowerCase(Locale.ROOT), Victim.from(player));
      }
    }

    /**
     * Picks the known player, other than the local one, whose name appears earliest in the
     * cleaned, lowercased message, matching the victim-first order noted in isKill. Example: 'bob
     * was killed by carl' with both known gives bob at index 0. Returns null when no known name
     * appears.
     */
    private Victim findObservedVictim(String raw, String localPlayer) {
      String cleaned = raw.replaceAll("§.", "").trim().toLowerCase(Locale.ROOT);
      Victim best = null;
      int bestIndex = Integer.MAX_VALUE;
      for (Map.Entry<String, Victim> entry : this.knownPlayers.entrySet()) {
        if (entry.getKey().equals(localPlayer))
          continue;
        int index = cleaned.indexOf(entry.getKey());
        if (index >= 0 && index < bestIndex) {
          best = entry.getValue();
          bestIndex = index;
        }
      }
      return best;
    }

    /**
     * Each local kill increments the HUD counter, starting its 650 ms pop animation, then plays
     * the configured animation and sound at the victim.
     */
    private void recordLocalKill(Victim victim) {
      State.addKill();
      triggerAnimation(victim, Config.killAnimationType, true);
    }

    /**
     * The style owner is chosen by name position in the message, and Type.forPlayer maps that name
     * to an animation type, so observed kills use a per-name effect rather than the local player's
     * setting.
     */
    private void triggerObservedAnimation(String raw, Victim victim, String localPlayer) {
      String styleOwner = findObservedStyleOwner(raw, localPlayer, victim.name);
      LegacyKillEffects.Type type = LegacyKillEffects.Type.forPlayer(styleOwner);
      triggerAnimation(victim, type, true);
    }

    /**
     * Compares the lastIndexOf position of each known name other than the local player's and keeps
     * the name at the rightmost position, starting from the given fallback.
     */
    private String findObservedStyleOwner(String raw, String localPlayer, String fallback) {
      String cleaned = raw.replaceAll("§.", "").trim().toLowerCase(Locale.ROOT);
      String result = fallback;
      int lastIndex = -1;
      for (Map.Entry<String, Victim> entry : this.knownPlayers.entrySet()) {
        if (entry.getKey().equals(localPlayer))
          continue;
        int index = cleaned.lastIndexOf(entry.getKey());
        if (index >= lastIndex) {
          result = entry.getValue().name;
          lastIndex = index;
        }
      }
      return result;
    }

    /**
     * With no victim the local player's position is used under the name 'Player', so a kill still
     * shows an effect. Sound settings are read from Config at call time, and disabledSounds is
     * copied into a new set for the sound manager. The effect settings include the automatic sound
     * only when sound is requested and the mode is AUTO.
     */
    private void triggerAnimation(Victim victim, LegacyKillEffects.Type type, boolean playSound) {
      Minecraft mc = Minecraft.func_71410_x();
      if (victim == null && mc.field_71439_g != null)
        victim = new Victim(mc.field_71439_g.field_70165_t, mc.field_71439_g.field_70163_u, mc.field_71439_g.field_70161_v, "Player");
      if (victim == null)
        return;
      LegacyKillSoundManager.Mode soundMode = Config.killSoundMode;
      String customSoundId = Config.customSoundId;
      int soundVolume = Config.killSoundVolume;
      Set<String> disabledSounds = new HashSet<String>(Config.disabledSounds);
      LegacyKillEffects.trigger(type, victim.x, victim.y, victim.z, victim.name, Config.animationSettings(playSound && soundMode == LegacyKillSoundManager.Mode.AUTO));
      if (playSound) {
        LegacyKillSoundManager.playConfigured(mc, type, soundMode, customSoundId, soundVolume, disabledSounds, true);
      }
    }

    /**
     * Rejects a raw line identical to the last accepted one when it arrives less than 750 ms
     * later. A rejected repeat does not move the window. Example: the same line at t=0, 500 and
     * 800 ms is accepted, rejected, then accepted again.
     */
    private boolean isNewKillMessage(String raw) {
      long now = System.currentTimeMillis();
      if (raw.equals(this.lastKillMessage) && now - this.lastKillAt < 750L)
        return false;
      this.lastKillMessage = raw;
      this.lastKillAt = now;
      return true;
    }

    /**
     * Strips § codes and caps the banner text at 46 characters: longer text keeps its first 43 and
     * gets '...'.
     */
    private String clean(String raw) {
      String text = raw.replaceAll("§.", "").trim();
      return (text.length() > 46) ? (text.substring(0, 43) + "...") : text;
    }
  }

  /**
   * Draws the in-game HUD every frame from the player's inventory, State and Config. Each element
   * wraps its drawing in beginScale and endScale, so its configured scale applies around its own
   * anchor point.
   */
  private static final class HudRenderer {
    private static final int BLACK = -16777216;
    private static final int IRON = -2565928;
    private static final int GOLD = -11702;
    private static final int DIAMOND = -10948609;
    private static final int EMERALD = -11468924;
    /**
     * Colour of the top and bottom border lines drawn by drawPanelBorder.
     */
    private static final int PANEL_BORDER = 1728053247;

    /**
     * Elements drawn later paint over earlier ones; the centred banners come last, so they sit on
     * top.
     */
    private static void render(Minecraft mc, ScaledResolution resolution) {
      int width = resolution.func_78326_a();
      int height = resolution.func_78328_b();
      drawXp(mc, width, height);
      drawResources(mc, width, height);
      drawWool(mc, width, height);
      drawKills(mc, width, height);
      drawNearestTnt(mc, width);
      drawPotions(mc, height);
      drawMessages(mc, width, height);
    }

    /**
     * Shown only for levels above zero, centred on the level text, 35 pixels above the bottom,
     * then moved by the user's offset. With shadow on, four black copies offset one pixel in each
     * direction draw an outline; rgb() clears the alpha byte of the accent colour.
     */
    private static void drawXp(Minecraft mc, int width, int height) {
      if (!Config.enabled(Element.XP) || mc.field_71439_g.field_71068_ca <= 0)
        return;
      String text = Integer.toString(mc.field_71439_g.field_71068_ca);
      int x = (width - mc.field_71466_p.func_78256_a(text)) / 2 + Config.x(Element.XP);
      int y = height - 35 + Config.y(Element.XP);
      beginScale(Element.XP, x, y);
      if (Config.shadow(Element.XP)) {
        mc.field_71466_p.func_175065_a(text, (x + 1), y, BLACK, false);
        mc.field_71466_p.func_175065_a(text, (x - 1), y, BLACK, false);
        mc.field_71466_p.func_175065_a(text, x, (y + 1), BLACK, false);
        mc.field_71466_p.func_175065_a(text, x, (y - 1), BLACK, false);
      }
      mc.field_71466_p.func_175065_a(text, x, y, CompactBedWarsHud189.rgb(Config.accent(Element.XP)), false);
      endScale();
    }

    private static void drawResources(Minecraft mc, int width, int height) {
      if (!Config.enabled(Element.RESOURCES))
        return;
      Map<Item, Integer> counts = countResources(mc);
      // Sits 137 pixels left of the screen centre but no closer than 4 pixels to the left edge,
      // before the offset. Example: width 480 gives x 103, width 200 gives 4.
      int x = Math.max(4, width / 2 - 91 - 46) + Config.x(Element.RESOURCES);
      int y = height - 22 + Config.y(Element.RESOURCES);
      beginScale(Element.RESOURCES, x, y);
      // Lines stack upward from the bottom in the order iron, gold, diamond, emerald. Each drawn
      // line returns y-16, while a zero count returns y unchanged, so no gap is left.
      y = drawResourceLine(mc, new ItemStack(Items.field_151042_j), get(counts, Items.field_151042_j), x, y, IRON, "Iron");
      y = drawResourceLine(mc, new ItemStack(Items.field_151043_k), get(counts, Items.field_151043_k), x, y, GOLD, "Gold");
      y = drawResourceLine(mc, new ItemStack(Items.field_151045_i), get(counts, Items.field_151045_i), x, y, DIAMOND, "Diamond");
      drawResourceLine(mc, new ItemStack(Items.field_151166_bC), get(counts, Items.field_151166_bC), x, y, EMERALD, "Emerald");
      endScale();
    }

    /**
     * Draws the item icon, then a panel 19 pixels to its right that is at least 18 wide or text
     * width plus 8, with a 2-pixel stripe in the resource colour; non-positive counts draw
     * nothing.
     */
    private static int drawResourceLine(Minecraft mc, ItemStack icon, int count, int x, int y, int stripe, String label) {
      if (count <= 0)
        return y;
      FontRenderer font = mc.field_71466_p;
      String text = Config.resourceLabels ? (label + " " + count) : Integer.toString(count);
      int textX = x + 19;
      int textWidth = Math.max(18, font.func_78256_a(text) + 8);
      // The lighting toggles around the item render keep the icon lit without leaving item
      // lighting on for the flat panels drawn next.
      RenderHelper.func_74520_c();
      mc.func_175599_af().func_180450_b(icon, x, y);
      RenderHelper.func_74518_a();
      Gui.func_73734_a(textX, y + 2, textX + textWidth, y + 15, Config.panel(Element.RESOURCES));
      Gui.func_73734_a(textX, y + 2, textX + 2, y + 15, stripe);
      drawPanelBorder(textX, y + 2, textWidth, 13, Element.RESOURCES);
      drawText(font, text, textX + 5, y + 5, Config.text(Element.RESOURCES), Element.RESOURCES);
      return y - 16;
    }

    /**
     * Sums stack sizes of the four resource items over the inventory array field_70462_a, skipping
     * empty slots and other items; an absent item stays out of the map, and get() turns that into
     * 0.
     */
    private static Map<Item, Integer> countResources(Minecraft mc) {
      Map<Item, Integer> result = new HashMap<Item, Integer>();
      for (ItemStack stack : mc.field_71439_g.field_71071_by.field_70462_a) {
        if (stack == null)
          continue;
        Item item = stack.func_77973_b();
        if (item != Items.field_151042_j && item != Items.field_151043_k && item != Items.field_151045_i && item != Items.field_151166_bC)
          continue;
        Integer previous = result.get(item);
        result.put(item, ((previous == null) ? 0 : previous.intValue()) + stack.field_77994_a);
      }
      return result;
    }

    /**
     * Hidden when no wool is held unless woolShowAtZero is on. The icon uses the metadata of the
     * first wool stack found, so its colour follows that stack, while the number sums all wool
     * stacks.
     */
    private static void drawWool(Minecraft mc, int width, int height) {
      if (!Config.enabled(Element.WOOL))
        return;
      WoolInfo wool = countWool(mc);
      if (wool.count <= 0 && !Config.woolShowAtZero)
        return;
      FontRenderer font = mc.field_71466_p;
      String text = Integer.toString(wool.count);
      // The panel is at least 42 wide; wider counts grow it so the right-aligned number, placed 6
      // pixels in from the right edge, never overlaps the icon.
      int panelWidth = Math.max(42, font.func_78256_a(text) + 28);
      int x = width / 2 + 99 + Config.x(Element.WOOL);
      int y = height - 47 + Config.y(Element.WOOL);
      beginScale(Element.WOOL, x, y);
      Gui.func_73734_a(x, y, x + panelWidth, y + 18, Config.panel(Element.WOOL));
      Gui.func_73734_a(x, y, x + 3, y + 18, Config.accent(Element.WOOL));
      drawPanelBorder(x, y, panelWidth, 18, Element.WOOL);
      RenderHelper.func_74520_c();
      mc.func_175599_af().func_180450_b(new ItemStack(Blocks.field_150325_L, 1, wool.metadata), x + 5, y + 1);
      RenderHelper.func_74518_a();
      drawText(font, text, x + panelWidth - font.func_78256_a(text) - 6, y + 5, Config.text(Element.WOOL), Element.WOOL);
      endScale();
    }

    private static final class WoolInfo {
      final int count;
      final int metadata;

      WoolInfo(int count, int metadata) {
        this.count = count;
        this.metadata = metadata;
      }
    }

    /**
     * Metadata is captured only while the running count is still zero, which means from the first
     * matching stack; with no wool it stays 0.
     */
    private static WoolInfo countWool(Minecraft mc) {
      int count = 0;
      int metadata = 0;
      Item woolItem = Item.func_150898_a(Blocks.field_150325_L);
      for (ItemStack stack : mc.field_71439_g.field_71071_by.field_70462_a) {
        if (stack != null && stack.func_77973_b() == woolItem) {
          if (count == 0)
            metadata = stack.func_77960_j();
          count += stack.field_77994_a;
        }
      }
      return new WoolInfo(count, metadata);
    }

    /**
     * anim falls from 1 to 0 over the 650 ms after a kill. While it runs, the count rises up to 5
     * pixels and switches from the accent colour to the text colour, and a '+1' above the panel
     * fades and rises. Example: anim 0.5 gives lift 3, alpha 128 and '+1' at panelY-12.
     */
    private static void drawKills(Minecraft mc, int width, int height) {
      if (!Config.enabled(Element.KILLS))
        return;
      FontRenderer font = mc.field_71466_p;
      String label = Config.killLabel();
      String kills = Integer.toString(State.kills);
      float anim = Config.animation ? State.killAnimationProgress() : 0.0F;
      int lift = Math.round(anim * 5.0F);
      int panelX = width / 2 + 91 + 8 + Config.x(Element.KILLS);
      int panelY = height - 24 + Config.y(Element.KILLS);
      // With no label the panel only needs to fit the number (minimum 34); with a label it fits
      // both plus padding (minimum 68).
      int panelWidth = (label.length() == 0) ? Math.max(34, font.func_78256_a(kills) + 16) : Math.max(68, font.func_78256_a(label) + font.func_78256_a(kills) + 20);
      beginScale(Element.KILLS, panelX, panelY);
      Gui.func_73734_a(panelX, panelY, panelX + panelWidth, panelY + 18, Config.panel(Element.KILLS));
      drawPanelBorder(panelX, panelY, panelWidth, 18, Element.KILLS);
      Gui.func_73734_a(panelX, panelY, panelX + 3, panelY + 18, Config.accent(Element.KILLS));
      if (label.length() > 0)
        drawText(font, label, panelX + 7, panelY + 5, Config.text(Element.KILLS), Element.KILLS);
      drawText(font, kills, panelX + panelWidth - font.func_78256_a(kills) - 6, panelY + 5 - lift, (anim > 0.0F) ? Config.text(Element.KILLS) : Config.accent(Element.KILLS), Element.KILLS);
      if (anim > 0.0F) {
        int alpha = Math.max(0, Math.min(255, Math.round(anim * 255.0F)));
        // & binds tighter than |, so the fading alpha replaces the top byte of the accent colour:
        // alpha << 24 | (accent & 0xFFFFFF).
        drawText(font, "+1", panelX + panelWidth - font.func_78256_a("+1") - 5, panelY - 7 - Math.round((1.0F - anim) * 10.0F), alpha << 24 | Config.accent(Element.KILLS) & 0xFFFFFF, Element.KILLS);
      }
      endScale();
    }

    /**
     * Picks the primed TNT with the smallest func_70068_e value below 2304 and draws its fuse in a
     * panel centred near the top of the screen; with none in range nothing is drawn.
     */
    private static void drawNearestTnt(Minecraft mc, int width) {
      if (!Config.enabled(Element.TNT) || !Config.tntHud)
        return;
      EntityTNTPrimed nearest = null;
      double distance = 2304.0D;
      for (Object object : mc.field_71441_e.field_72996_f) {
        if (!(object instanceof EntityTNTPrimed))
          continue;
        EntityTNTPrimed tnt = (EntityTNTPrimed)object;
        double current = tnt.func_70068_e(mc.field_71439_g);
        if (current < distance) {
          distance = current;
          nearest = tnt;
        }
      }
      if (nearest == null)
        return;
      // Same conversion as the world tag: a fuse of 40 ticks gives 2000 ms, shown as 'TNT 2.000s'.
      int millis = Math.max(0, nearest.field_70516_a * 50);
      String text = "TNT " + (millis / 1000) + "." + CompactBedWarsHud189.padMillis(millis % 1000) + "s";
      int panelWidth = mc.field_71466_p.func_78256_a(text) + 18;
      int x = (width - panelWidth) / 2 + Config.x(Element.TNT);
      int y = 28 + Config.y(Element.TNT);
      beginScale(Element.TNT, x, y);
      Gui.func_73734_a(x, y, x + panelWidth, y + 18, Config.panel(Element.TNT));
      Gui.func_73734_a(x, y, x + 3, y + 18, Config.accent(Element.TNT));
      drawPanelBorder(x, y, panelWidth, 18, Element.TNT);
      drawText(mc.field_71466_p, text, x + 9, y + 5, Config.accent(Element.TNT), Element.TNT);
      endScale();
    }

    /**
     * Lists up to maxPotions effects upward from 96 pixels above the bottom, 11 pixels apart. The
     * scale anchor is the top of a full list, so scaling grows the list from there. Effects
     * lasting 0 ticks or more than 72000 ticks (3600 s at 20 ticks per second) are skipped and use
     * no slot. Example: Speed with 900 ticks shows 'Speed 0:45'.
     */
    private static void drawPotions(Minecraft mc, int height) {
      if (!Config.enabled(Element.POTIONS))
        return;
      Collection<PotionEffect> effects = mc.field_71439_g.func_70651_bq();
      if (effects == null || effects.isEmpty())
        return;
      int x = 8 + Config.x(Element.POTIONS);
      int y = height - 96 + Config.y(Element.POTIONS);
      beginScale(Element.POTIONS, x, y - Config.maxPotions * 11);
      int shown = 0;
      for (PotionEffect effect : effects) {
        if (shown >= Config.maxPotions)
          break;
        if (effect.func_76459_b() <= 0 || effect.func_76459_b() > 72000)
          continue;
        Potion potion = Potion.field_76425_a[effect.func_76456_a()];
        String name = (potion == null) ? "Effect" : I18n.func_135052_a(potion.func_76393_a());
        drawText(mc.field_71466_p, compactName(name) + " " + CompactBedWarsHud189.formatTicks(effect.func_76459_b()), x, y - shown * 11, Config.accent(Element.POTIONS), Element.POTIONS);
        shown++;
      }
      endScale();
    }

    /**
     * Three centred banners at fixed heights above the centre: last enemy team at 65, final kill
     * at 45, round reset at 25. Each shows only while its State timer runs and its Messages toggle
     * is on; none is scaled or moved, and all use the KILLS shadow setting.
     */
    private static void drawMessages(Minecraft mc, int width, int height) {
      String finalKill = State.finalKillMessage();
      if (Config.showFinalKillMessage && finalKill.length() > 0) {
        String text = "FINAL KILL: " + finalKill;
        drawText(mc.field_71466_p, text, (width - mc.field_71466_p.func_78256_a(text)) / 2, height / 2 - 45, Config.accent(Element.KILLS), Element.KILLS);
      }
      String reset = State.resetMessage();
      if (Config.showRoundResetMessage && reset.length() > 0)
        drawText(mc.field_71466_p, reset, (width - mc.field_71466_p.func_78256_a(reset)) / 2, height / 2 - 25, Config.accent(Element.KILLS), Element.KILLS);
      String lastEnemy = State.lastEnemyTeamMessage();
      if (Config.showLastEnemyTeamMessage && lastEnemy.length() > 0)
        drawText(mc.field_71466_p, lastEnemy, (width - mc.field_71466_p.func_78256_a(lastEnemy)) / 2, height / 2 - 65, -52429, Element.KILLS);
    }

    /**
     * Only the top and bottom edges are drawn; the sides of HUD panels stay open.
     */
    private static void drawPanelBorder(int x, int y, int width, int height, Element element) {
      if (!Config.border(element))
        return;
      Gui.func_73734_a(x, y, x + width, y + 1, PANEL_BORDER);
      Gui.func_73734_a(x, y + height - 1, x + width, y + height, PANEL_BORDER);
    }

    /**
     * Config.shadow returns true for every element, so HUD text goes through the shadowed
     * func_175063_a call.
     */
    private static void drawText(FontRenderer font, String text, int x, int y, int color, Element element) {
      // The colour keeps its alpha, so the "+1" badge fades.
      if (Config.shadow(element))
        font.func_175063_a(text, x, y, color);
      else
        font.func_175065_a(text, x, y, color, false);
    }

    /**
     * Translates to the anchor, scales, then translates back, so the element grows from its anchor
     * instead of the screen origin. Example: at scale 1.5 with anchor (100,200), a point at
     * (110,200) lands at (115,200). Must be paired with endScale, which pops the matrix pushed
     * here.
     */
    private static void beginScale(Element element, int anchorX, int anchorY) {
      float scale = Config.scale(element);
      GlStateManager.func_179094_E();
      GlStateManager.func_179109_b(anchorX, anchorY, 0.0F);
      GlStateManager.func_179152_a(scale, scale, 1.0F);
      GlStateManager.func_179109_b(-anchorX, -anchorY, 0.0F);
    }

    private static void endScale() {
      GlStateManager.func_179121_F();
    }

    private static int get(Map<Item, Integer> counts, Item item) {
      Integer value = counts.get(item);
      return (value == null) ? 0 : value.intValue();
    }

    /**
     * Turns five known English effect names into short tags ('absorption' becomes 'Gap') and cuts
     * any other name to 9 characters; localised names that differ from these strings are only cut.
     * Example: 'Fire Resistance' becomes 'Fire Resi'.
     */
    private static String compactName(String name) {
      if (name == null || name.length() == 0)
        return "Effect";
      String lower = name.toLowerCase(Locale.ROOT);
      if ("speed".equals(lower))
        return "Speed";
      if ("jump boost".equals(lower))
        return "Jump";
      if ("invisibility".equals(lower))
        return "Invis";
      if ("regeneration".equals(lower))
        return "Regen";
      if ("absorption".equals(lower))
        return "Gap";
      return (name.length() > 9) ? name.substring(0, 9) : name;
    }
  }

  /**
   * The /cbh client command with three aliases; running it only requests the menu, and
   * tickMenuRequest opens it a few ticks later.
   */
  private static final class HudCommand extends CommandBase {
    public String func_71517_b() {
      return "cbh";
    }

    public List<String> func_71514_a() {
      return Arrays.asList("compactbedwars", "compacthud", "compactbedwarshud");
    }

    public String func_71518_a(ICommandSender sender) {
      return "/cbh";
    }

    /**
     * Required permission level 0, so any player can run it.
     */
    public int func_82362_a() {
      return 0;
    }

    public void func_71515_b(ICommandSender sender, String[] args) {
      CompactBedWarsHud189.requestMenuOpen();
    }
  }

  /**
   * Root of the settings menus. Sub-screens receive this screen as parent and return to it, while
   * Done returns to whatever screen was open when the menu was requested (null in game).
   */
  private static final class ConfigHomeScreen extends GuiScreen {
    private final GuiScreen parent;

    ConfigHomeScreen(GuiScreen parent) {
      this.parent = parent;
    }

    public void func_73866_w_() {
      this.field_146292_n.clear();
      // The button column is 270 wide, or the screen width minus 40 when narrower; its top is 68
      // above the centre but never above y 44.
      int w = Math.min(270, this.field_146294_l - 40);
      int x = (this.field_146294_l - w) / 2;
      int y = Math.max(44, this.field_146295_m / 2 - 68);
      this.field_146292_n.add(new GuiButton(1, x, y, w, 22, "HUD Editor"));
      this.field_146292_n.add(new GuiButton(2, x, y + 28, w, 22, "Messages"));
      this.field_146292_n.add(new GuiButton(3, x, y + 56, w, 22, "Kill Animations & Sounds"));
      this.field_146292_n.add(new GuiButton(5, x, y + 88, (w - 4) / 2, 20, "Discord"));
      this.field_146292_n.add(new GuiButton(4, x + (w - 4) / 2 + 4, y + 88, (w - 4) / 2, 20, "Done"));
    }

    protected void func_146284_a(GuiButton button) {
      if (button.field_146127_k == 1) {
        this.field_146297_k.func_147108_a(new CompactBedWarsHud189.HudEditorScreen(this));
      } else if (button.field_146127_k == 2) {
        this.field_146297_k.func_147108_a(new CompactBedWarsHud189.MessagesScreen(this));
      } else if (button.field_146127_k == 3) {
        // Opening the kill animation page marks the NEW badge as seen and saves, so it never shows
        // again.
        Config.markKillAnimationsSeen();
        this.field_146297_k.func_147108_a(new CompactBedWarsHud189.KillAnimationsScreen(this));
      } else if (button.field_146127_k == 5) {
        CompactBedWarsHud189.openDiscord(this.field_146297_k);
      } else if (button.field_146127_k == 4) {
        this.field_146297_k.func_147108_a(this.parent);
      }
    }

    /**
     * The panel is drawn before super draws the buttons, and the item icon and NEW badge after, so
     * they sit on the third button. Their position repeats the layout arithmetic of func_73866_w_
     * and must change together with it.
     */
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
      func_146276_q_();
      int panelW = Math.min(320, this.field_146294_l - 24);
      int panelH = Math.min(180, this.field_146295_m - 24);
      int x = (this.field_146294_l - panelW) / 2;
      int y = (this.field_146295_m - panelH) / 2;
      Gui.func_73734_a(x, y, x + panelW, y + panelH, -871362536);
      CompactBedWarsHud189.drawBorder(x, y, panelW, panelH, -1434489857);
      func_73732_a(this.field_146289_q, "Compact BedWars HUD 1.2.2", this.field_146294_l / 2, y + 14, -5663489);
      func_73732_a(this.field_146289_q, "Command: /cbh", this.field_146294_l / 2, y + 34, -10163);
      super.func_73863_a(mouseX, mouseY, partialTicks);
      int buttonW = Math.min(270, this.field_146294_l - 40);
      int buttonX = (this.field_146294_l - buttonW) / 2;
      int buttonY = Math.max(44, this.field_146295_m / 2 - 68) + 56;
      RenderHelper.func_74520_c();
      this.field_146297_k.func_175599_af().func_180450_b(new ItemStack(Items.field_151048_u), buttonX + 5, buttonY + 3);
      RenderHelper.func_74518_a();
      if (Config.shouldShowKillAnimationsNew())
        func_73731_b(this.field_146289_q, "NEW!", buttonX + buttonW - 34, buttonY + 7, CompactBedWarsHud189.rgb(Config.rainbowColor()));
    }
  }

  /**
   * Release popup shown once per version over the main menu, with a changelog panel and a survey
   * panel. A vote is sent only with the consent toggle on, and the vote buttons stay disabled
   * while a vote is being sent or once LegacySurveyClient reports a stored local vote. Survey
   * callbacks write the status fields that the render method reads.
   */
  private static final class ReleaseNotesScreen extends GuiScreen {
    private final GuiScreen parent;
    private boolean consent;
    private boolean sending;
    private boolean statsLoading;
    private String surveyStatus = "";
    private LegacySurveyClient.Stats stats;
    private int mainX;
    private int mainY;
    private int mainW;
    private int mainH;
    private int surveyX;
    private int surveyY;
    private int surveyW;
    private int surveyH;

    ReleaseNotesScreen(GuiScreen parent) {
      this.parent = parent;
    }

    public void func_73866_w_() {
      this.field_146292_n.clear();
      // At 680 pixels or wider, the survey panel sits to the right of the main panel, top-aligned,
      // and the pair is centred; narrower screens stack it below, with the main panel 12 from the
      // top. Example: width 800 gives mainW 430, surveyW 210, totalW 652, mainX 74 and surveyX
      // 516.
      boolean wide = (this.field_146294_l >= 680);
      this.mainW = Math.min(430, Math.max(300, this.field_146294_l - 28));
      this.mainH = 224;
      this.surveyW = wide ? 210 : Math.min(330, this.field_146294_l - 28);
      this.surveyH = 154;
      int totalW = this.mainW + (wide ? (this.surveyW + 12) : 0);
      this.mainX = (this.field_146294_l - totalW) / 2;
      this.mainY = wide ? ((this.field_146295_m - this.mainH) / 2) : 12;
      this.surveyX = wide ? (this.mainX + this.mainW + 12) : ((this.field_146294_l - this.surveyW) / 2);
      this.surveyY = wide ? this.mainY : (this.mainY + this.mainH + 8);
      // Each of the two bottom buttons takes half the inner width, kept between 100 and 190.
      int buttonW = Math.min(190, Math.max(100, (this.mainW - 28) / 2));
      int centerX = this.mainX + this.mainW / 2;
      this.field_146292_n.add(new GuiButton(3, this.mainX + 10, this.mainY + 160, this.mainW - 20, 20, I18n.func_135052_a("cbh.release.discord")));
      this.field_146292_n.add(new GuiButton(1, centerX - buttonW - 4, this.mainY + 188, buttonW, 20, I18n.func_135052_a("cbh.release.settings")));
      this.field_146292_n.add(new GuiButton(2, centerX + 4, this.mainY + 188, buttonW, 20, I18n.func_135052_a("cbh.release.got_it")));
      this.field_146292_n.add(new GuiButton(10, this.surveyX + 10, this.surveyY + 50, this.surveyW - 20, 20, consentText()));
      int voteW = (this.surveyW - 24) / 2;
      this.field_146292_n.add(new GuiButton(11, this.surveyX + 10, this.surveyY + 76, voteW, 20, I18n.func_135052_a("cbh.survey.practical")));
      this.field_146292_n.add(new GuiButton(12, this.surveyX + 14 + voteW, this.surveyY + 76, voteW, 20, I18n.func_135052_a("cbh.survey.annoying")));
      // The buttons must exist before refreshSurveyButtons sets their state. loadAdminStats runs
      // on every layout but returns early while a load is pending.
      refreshSurveyButtons();
      loadAdminStats();
    }

    protected void func_146284_a(GuiButton button) {
      if (button.field_146127_k == 1) {
        this.field_146297_k.func_147108_a(new CompactBedWarsHud189.ConfigHomeScreen(this.parent));
      } else if (button.field_146127_k == 2) {
        this.field_146297_k.func_147108_a(this.parent);
      } else if (button.field_146127_k == 3) {
        CompactBedWarsHud189.openDiscord(this.field_146297_k);
      } else if (button.field_146127_k == 10) {
        // Toggling consent only relabels the button and re-evaluates whether voting is allowed.
        this.consent = !this.consent;
        refreshSurveyButtons();
      } else if (button.field_146127_k == 11) {
        submitVote("practical");
      } else if (button.field_146127_k == 12) {
        submitVote("annoying");
      }
    }

    private String consentText() {
      return I18n.func_135052_a("cbh.survey.consent", this.consent ? "[x]" : "[ ]");
    }

    /**
     * Recomputes the consent label and whether both vote buttons are enabled; it is called after
     * any change to consent, sending or the stored vote.
     */
    private void refreshSurveyButtons() {
      boolean canVote = (this.consent && !this.sending && LegacySurveyClient.localVote().isEmpty());
      for (GuiButton button : this.field_146292_n) {
        if (button.field_146127_k == 10)
          button.field_146126_j = consentText();
        if (button.field_146127_k == 11 || button.field_146127_k == 12)
          button.field_146124_l = canVote;
      }
    }

    /**
     * The guard repeats the enable rule in case a click arrives before the buttons refresh. Name
     * and UUID come from the session object; an empty UUID fails locally without sending anything.
     */
    private void submitVote(String vote) {
      if (!this.consent || this.sending)
        return;
      String name = this.field_146297_k.func_110432_I().func_111285_a();
      String uuid = this.field_146297_k.func_110432_I().func_148255_b();
      if (uuid == null || uuid.isEmpty()) {
        this.surveyStatus = I18n.func_135052_a("cbh.survey.failed");
        return;
      }
      this.sending = true;
      this.surveyStatus = I18n.func_135052_a("cbh.survey.sending");
      refreshSurveyButtons();
      // The callback resets sending, turns the result into a status text, then refreshes the
      // buttons and reloads admin stats.
      LegacySurveyClient.submit(this.field_146297_k, name, uuid, vote, result -> {
            this.sending = false;
            if (result == LegacySurveyClient.SubmitResult.SUCCESS) {
              this.surveyStatus = I18n.func_135052_a("cbh.survey.thanks");
            } else if (result == LegacySurveyClient.SubmitResult.ALREADY_VOTED) {
              this.surveyStatus = I18n.func_135052_a("cbh.survey.already");
            } else {
              this.surveyStatus = I18n.func_135052_a("cbh.survey.failed");
            }
            refreshSurveyButtons();
            loadAdminStats();
          });
    }

    /**
     * Loads stats only for a UUID that LegacySurveyClient.isAdmin accepts. statsLoading blocks
     * overlapping requests, and stats stays null, with no stats line drawn, until a result
     * arrives.
     */
    private void loadAdminStats() {
      if (this.statsLoading || !LegacySurveyClient.isAdmin(this.field_146297_k.func_110432_I().func_148255_b()))
        return;
      this.statsLoading = true;
      LegacySurveyClient.loadStats(this.field_146297_k, result -> {
            this.statsLoading = false;
            this.stats = result;
          });
    }

    /**
     * The parent screen is drawn first as the backdrop instead of the default background.
     */
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
      if (this.parent != null)
        this.parent.func_73863_a(mouseX, mouseY, partialTicks);
      Gui.func_73734_a(this.mainX, this.mainY, this.mainX + this.mainW, this.mainY + this.mainH, -585491931);
      CompactBedWarsHud189.drawBorder(this.mainX, this.mainY, this.mainW, this.mainH, -8426497);
      Gui.func_73734_a(this.surveyX, this.surveyY, this.surveyX + this.surveyW, this.surveyY + this.surveyH, -585491931);
      CompactBedWarsHud189.drawBorder(this.surveyX, this.surveyY, this.surveyW, this.surveyH, -8426497);
      int centerX = this.mainX + this.mainW / 2;
      func_73732_a(this.field_146289_q, I18n.func_135052_a("cbh.release.title"), centerX, this.mainY + 18, -5663489);
      func_73732_a(this.field_146289_q, I18n.func_135052_a("cbh.release.changelog"), centerX, this.mainY + 50, -4605496);
      func_73732_a(this.field_146289_q, I18n.func_135052_a("cbh.release.command"), centerX, this.mainY + 80, -10163);
      func_73732_a(this.field_146289_q, I18n.func_135052_a("cbh.release.mod_menu"), centerX, this.mainY + 100, -10163);
      func_73732_a(this.field_146289_q, I18n.func_135052_a("cbh.release.feedback"), centerX, this.mainY + 126, -4605496);
      func_73732_a(this.field_146289_q, I18n.func_135052_a("cbh.release.once"), centerX, this.mainY + 141, -4605496);
      int surveyCenter = this.surveyX + this.surveyW / 2;
      func_73732_a(this.field_146289_q, I18n.func_135052_a("cbh.survey.title"), surveyCenter, this.surveyY + 14, -5663489);
      func_73732_a(this.field_146289_q, I18n.func_135052_a("cbh.survey.question"), surveyCenter, this.surveyY + 31, -4605496);
      // Once a local vote exists, the "already voted" text shows while this screen has no status
      // message of its own, so the answer to a vote just sent stays readable.
      String status = (this.surveyStatus.isEmpty() && !LegacySurveyClient.localVote().isEmpty()) ? I18n.func_135052_a("cbh.survey.already") : this.surveyStatus;
      func_73732_a(this.field_146289_q, status, surveyCenter, this.surveyY + 105, -4605496);
      func_73732_a(this.field_146289_q, I18n.func_135052_a("cbh.survey.privacy"), surveyCenter, this.surveyY + 122, -4605496);
      if (this.stats != null)
        func_73732_a(this.field_146289_q, I18n.func_135052_a("cbh.survey.admin_stats", this.stats.practical, this.stats.annoying, this.stats.total()), surveyCenter, this.surveyY + 137, -10163);
      super.func_73863_a(mouseX, mouseY, partialTicks);
    }
  }

  /**
   * Each toggle flips a Config flag, saves and rebuilds the buttons so their labels show the new
   * state; Done saves and returns to the parent.
   */
  private static final class MessagesScreen extends GuiScreen {
    private final GuiScreen parent;

    MessagesScreen(GuiScreen parent) {
      this.parent = parent;
    }

    public void func_73866_w_() {
      this.field_146292_n.clear();
      int w = Math.min(260, this.field_146294_l - 30);
      int x = (this.field_146294_l - w) / 2;
      int y = this.field_146295_m / 2 - 58;
      this.field_146292_n.add(new GuiButton(1, x, y, w, 22, "Final Kill Message: " + CompactBedWarsHud189.onOff(Config.showFinalKillMessage)));
      this.field_146292_n.add(new GuiButton(2, x, y + 30, w, 22, "Round Reset Message: " + CompactBedWarsHud189.onOff(Config.showRoundResetMessage)));
      this.field_146292_n.add(new GuiButton(3, x, y + 60, w, 22, "Last Enemy Team: " + CompactBedWarsHud189.onOff(Config.showLastEnemyTeamMessage)));
      this.field_146292_n.add(new GuiButton(99, x, y + 96, w, 20, "Done"));
    }

    protected void func_146284_a(GuiButton button) {
      if (button.field_146127_k == 1) {
        Config.showFinalKillMessage = !Config.showFinalKillMessage;
      } else if (button.field_146127_k == 2) {
        Config.showRoundResetMessage = !Config.showRoundResetMessage;
      } else if (button.field_146127_k == 3) {
        Config.showLastEnemyTeamMessage = !Config.showLastEnemyTeamMessage;
      } else if (button.field_146127_k == 99) {
        Config.save();
        this.field_146297_k.func_147108_a(this.parent);
        return;
      }
      Config.save();
      func_73866_w_();
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
      func_146276_q_();
      func_73732_a(this.field_146289_q, "Messages", this.field_146294_l / 2, 24, -5663489);
      super.func_73863_a(mouseX, mouseY, partialTicks);
    }
  }

  /**
   * The buttons depend on the current settings: the gear appears only for animation types with
   * extra options, the selected-sound row only in CUSTOM mode, and library and folder buttons only
   * in the two custom modes. Every change saves and rebuilds the layout, so soundSectionY and all
   * positions match the options shown.
   */
  private static final class KillAnimationsScreen extends GuiScreen {
    private final GuiScreen parent;
    private int soundSectionY;

    KillAnimationsScreen(GuiScreen parent) {
      this.parent = parent;
    }

    public void func_73866_w_() {
      this.field_146292_n.clear();
      int w = Math.min(300, this.field_146294_l - 30);
      int x = (this.field_146294_l - w) / 2;
      int y = 30;
      boolean hasSettings = hasAnimationSettings();
      this.field_146292_n.add(new GuiButton(1, x, y, hasSettings ? (w - 30) : w, 20, "Animation: " + Config.killAnimationType.displayName()));
      if (hasSettings)
        this.field_146292_n.add(new GearButton(8, x + w - 26, y));
      GuiButton animationPreview = new GuiButton(10, x, y + 22, w, 20, "Preview Animation");
      // A preview is disabled when the animation type is NONE.
      animationPreview.field_146124_l = (Config.killAnimationType != LegacyKillEffects.Type.NONE);
      this.field_146292_n.add(animationPreview);
      this.field_146292_n.add(new GuiButton(2, x, y + 44, w, 20, "Other Players: " + CompactBedWarsHud189.onOff(Config.otherPlayerAnimations)));
      this.soundSectionY = y + 70;
      y = this.soundSectionY + 13;
      this.field_146292_n.add(new GuiButton(3, x, y, w, 20, "Mode: " + Config.killSoundMode.displayName()));
      y += 22;
      if (Config.killSoundMode == LegacyKillSoundManager.Mode.CUSTOM) {
        this.field_146292_n.add(new GuiButton(4, x, y, w, 20, "Selected: " + Config.selectedSoundName()));
        y += 22;
      }
      this.field_146292_n.add(new GuiButton(5, x, y, w, 20, "Volume: " + Config.killSoundVolume + "%"));
      y += 22;
      if (Config.killSoundMode == LegacyKillSoundManager.Mode.CUSTOM || Config.killSoundMode == LegacyKillSoundManager.Mode.CUSTOM_RANDOM) {
        this.field_146292_n.add(new GuiButton(7, x, y, (w - 4) / 2, 20, "Sound Library"));
        this.field_146292_n.add(new GuiButton(9, x + (w - 4) / 2 + 4, y, (w - 4) / 2, 20, "Open Folder"));
        y += 22;
      }
      GuiButton soundPreview = new GuiButton(11, x, y, w, 20, "Preview Sound");
      // A sound preview is possible in AUTO mode, in CUSTOM mode with an enabled sound selected,
      // or in CUSTOM_RANDOM mode with at least one sound present.
      soundPreview.field_146124_l = (Config.killSoundMode == LegacyKillSoundManager.Mode.AUTO || (Config.killSoundMode == LegacyKillSoundManager.Mode.CUSTOM && Config.hasSelectedSound()) || (Config.killSoundMode == LegacyKillSoundManager.Mode.CUSTOM_RANDOM && !LegacyKillSoundManager.allSounds().isEmpty()));
      this.field_146292_n.add(soundPreview);
      y += 24;
      this.field_146292_n.add(new GuiButton(6, x, y, w, 20, "Preview Animation + Sound"));
      y += 24;
      // Done stays at least 23 pixels above the bottom edge, even if it then overlaps the buttons
      // above on short screens.
      this.field_146292_n.add(new GuiButton(99, x, Math.min(this.field_146295_m - 23, y), w, 20, "Done"));
    }

    protected void func_146284_a(GuiButton button) {
      if (button.field_146127_k == 1) {
        Config.killAnimationType = Config.killAnimationType.next();
      } else if (button.field_146127_k == 2) {
        Config.otherPlayerAnimations = !Config.otherPlayerAnimations;
      } else if (button.field_146127_k == 3) {
        Config.killSoundMode = Config.killSoundMode.next();
      } else if (button.field_146127_k == 4) {
        Config.nextCustomSound();
      } else if (button.field_146127_k == 5) {
        // Volume steps by 10 and wraps from 100 back to 0.
        Config.killSoundVolume = (Config.killSoundVolume >= 100) ? 0 : (Config.killSoundVolume + 10);
      } else if (button.field_146127_k == 6) {
        // Previews save first so schedulePreview and the file agree. The method returns without
        // rebuilding, because schedulePreview closes this screen and reopens it once the preview
        // ends.
        Config.save();
        CompactBedWarsHud189.schedulePreview(this, true, true);
        return;
      } else if (button.field_146127_k == 7) {
        this.field_146297_k.func_147108_a(new CompactBedWarsHud189.CustomSoundsScreen(this));
        return;
      } else if (button.field_146127_k == 8) {
        this.field_146297_k.func_147108_a(new CompactBedWarsHud189.AnimationSettingsScreen(this));
        return;
      } else if (button.field_146127_k == 9) {
        LegacyKillSoundManager.openFolder();
      } else if (button.field_146127_k == 10) {
        Config.save();
        CompactBedWarsHud189.schedulePreview(this, true, false);
        return;
      } else if (button.field_146127_k == 11) {
        Config.save();
        CompactBedWarsHud189.schedulePreview(this, false, true);
        return;
      } else if (button.field_146127_k == 99) {
        Config.save();
        this.field_146297_k.func_147108_a(this.parent);
        return;
      }
      Config.save();
      func_73866_w_();
    }

    /**
     * Must list exactly the types that AnimationSettingsScreen builds controls for, or the gear
     * opens an empty page.
     */
    private boolean hasAnimationSettings() {
      return (Config.killAnimationType == LegacyKillEffects.Type.THUNDER_STRIKE || Config.killAnimationType == LegacyKillEffects.Type.BLOOD_MOON || Config.killAnimationType == LegacyKillEffects.Type.GRAVE_SPAWN);
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
      func_146276_q_();
      func_73732_a(this.field_146289_q, "Kill Animation", this.field_146294_l / 2, 14, -5663489);
      func_73732_a(this.field_146289_q, "Kill Sounds", this.field_146294_l / 2, this.soundSectionY, -5663489);
      super.func_73863_a(mouseX, mouseY, partialTicks);
      // The tooltip is drawn after the buttons, so it overlays them while the gear is hovered.
      for (GuiButton button : this.field_146292_n) {
        if (button.field_146127_k == 8 && button.func_146116_c(this.field_146297_k, mouseX, mouseY)) {
          func_146283_a(Collections.singletonList("Animation settings"), mouseX, mouseY);
          break;
        }
      }
    }
  }

  /**
   * Shows controls for the current animation type only. Button id 20 stands for a different
   * setting per type, so the click handler checks the type again; numeric values cycle from 1 to
   * 5.
   */
  private static final class AnimationSettingsScreen extends GuiScreen {
    private final GuiScreen parent;

    AnimationSettingsScreen(GuiScreen parent) {
      this.parent = parent;
    }

    public void func_73866_w_() {
      this.field_146292_n.clear();
      int w = Math.min(270, this.field_146294_l - 30);
      int x = (this.field_146294_l - w) / 2;
      int y = Math.max(42, this.field_146295_m / 2 - 45);
      if (Config.killAnimationType == LegacyKillEffects.Type.THUNDER_STRIKE) {
        this.field_146292_n.add(new GuiButton(20, x, y, w, 20, "Lightning Strikes: " + Config.thunderStrikes));
      } else if (Config.killAnimationType == LegacyKillEffects.Type.BLOOD_MOON) {
        this.field_146292_n.add(new GuiButton(20, x, y, (w - 4) / 2, 20, "Intensity: " + Config.bloodIntensity));
        this.field_146292_n.add(new GuiButton(21, x + (w - 4) / 2 + 4, y, (w - 4) / 2, 20, "Duration: " + Config.bloodDuration));
      } else if (Config.killAnimationType == LegacyKillEffects.Type.GRAVE_SPAWN) {
        this.field_146292_n.add(new GuiButton(20, x, y, w, 20, "Player Name: " + CompactBedWarsHud189.onOff(Config.graveName)));
      }
      this.field_146292_n.add(new GuiButton(30, x, y + 28, w, 20, "Preview Animation"));
      this.field_146292_n.add(new GuiButton(99, x, y + 56, w, 20, "Done"));
    }

    protected void func_146284_a(GuiButton button) {
      if (button.field_146127_k == 20) {
        if (Config.killAnimationType == LegacyKillEffects.Type.THUNDER_STRIKE) {
          // Values step up by one and wrap from 5 back to 1.
          Config.thunderStrikes = (Config.thunderStrikes >= 5) ? 1 : (Config.thunderStrikes + 1);
        } else if (Config.killAnimationType == LegacyKillEffects.Type.BLOOD_MOON) {
          Config.bloodIntensity = (Config.bloodIntensity >= 5) ? 1 : (Config.bloodIntensity + 1);
        } else if (Config.killAnimationType == LegacyKillEffects.Type.GRAVE_SPAWN) {
          Config.graveName = !Config.graveName;
        }
      } else if (button.field_146127_k == 21) {
        if (Config.killAnimationType == LegacyKillEffects.Type.BLOOD_MOON)
          Config.bloodDuration = (Config.bloodDuration >= 5) ? 1 : (Config.bloodDuration + 1);
      } else if (button.field_146127_k == 30) {
        Config.save();
        CompactBedWarsHud189.schedulePreview(this, true, false);
        return;
      } else if (button.field_146127_k == 99) {
        Config.save();
        this.field_146297_k.func_147108_a(this.parent);
        return;
      }
      Config.save();
      func_73866_w_();
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
      func_146276_q_();
      func_73732_a(this.field_146289_q, Config.killAnimationType.displayName() + " Settings", this.field_146294_l / 2, 18, -5663489);
      super.func_73863_a(mouseX, mouseY, partialTicks);
    }
  }

  /**
   * Pages through all sounds with an On/Off toggle and a Play button per row. Toggle ids are 100
   * plus the row and play ids 200 plus the row, indexing into visible, which is rebuilt on each
   * layout.
   */
  private static final class CustomSoundsScreen extends GuiScreen {
    private final GuiScreen parent;
    private int page;
    private final List<LegacyKillSoundManager.SoundEntry> visible = new ArrayList<LegacyKillSoundManager.SoundEntry>();

    CustomSoundsScreen(GuiScreen parent) {
      this.parent = parent;
    }

    public void func_73866_w_() {
      this.field_146292_n.clear();
      this.visible.clear();
      List<LegacyKillSoundManager.SoundEntry> sounds = LegacyKillSoundManager.allSounds();
      // The number of rows fits the screen height but stays between 3 and 6. Example: height 240
      // gives 5 rows; 12 sounds then give pages 0 to 2, and an empty list gives maxPage 0.
      int pageSize = Math.max(3, Math.min(6, (this.field_146295_m - 110) / 24));
      int maxPage = Math.max(0, (sounds.size() - 1) / pageSize);
      // Clamping on every layout makes page-- below 0 or page++ past the end harmless, and keeps
      // the page valid after Refresh shrinks the list.
      this.page = Math.max(0, Math.min(this.page, maxPage));
      int start = this.page * pageSize;
      int x = Math.max(8, this.field_146294_l / 2 - 135);
      int y = 32;
      for (int i = start; i < Math.min(start + pageSize, sounds.size()); i++) {
        LegacyKillSoundManager.SoundEntry sound = sounds.get(i);
        this.visible.add(sound);
        boolean enabled = !Config.disabledSounds.contains(sound.id);
        this.field_146292_n.add(new GuiButton(100 + this.visible.size() - 1, x, y, 220, 20, (enabled ? "On: " : "Off: ") + sound.displayName));
        this.field_146292_n.add(new GuiButton(200 + this.visible.size() - 1, x + 224, y, 46, 20, "Play"));
        y += 24;
      }
      this.field_146292_n.add(new GuiButton(1, x, y + 2, 87, 20, "< Page"));
      this.field_146292_n.add(new GuiButton(2, x + 91, y + 2, 87, 20, "Page >"));
      this.field_146292_n.add(new GuiButton(3, x + 182, y + 2, 88, 20, "Refresh"));
      this.field_146292_n.add(new GuiButton(4, x, y + 28, 270, 20, "Open Custom Sound Folder"));
      this.field_146292_n.add(new GuiButton(99, x, y + 54, 270, 20, "Done"));
    }

    protected void func_146284_a(GuiButton button) {
      if (button.field_146127_k >= 100 && button.field_146127_k < 200) {
        int index = button.field_146127_k - 100;
        // The row index is checked against visible, because visible holds only the rows of the
        // current page.
        if (index < this.visible.size())
          Config.toggleSound(this.visible.get(index).id);
      } else if (button.field_146127_k >= 200 && button.field_146127_k < 300) {
        int index = button.field_146127_k - 200;
        if (index < this.visible.size())
          LegacyKillSoundManager.preview(this.visible.get(index).id, Config.killSoundVolume);
      } else if (button.field_146127_k == 1) {
        this.page--;
      } else if (button.field_146127_k == 2) {
        this.page++;
      } else if (button.field_146127_k == 3) {
        LegacyKillSoundManager.refresh();
      } else if (button.field_146127_k == 4) {
        LegacyKillSoundManager.openFolder();
      } else if (button.field_146127_k == 99) {
        Config.save();
        // Leaving stops any preview sound still playing.
        LegacyKillSoundManager.stop();
        this.field_146297_k.func_147108_a(this.parent);
        return;
      }
      Config.save();
      func_73866_w_();
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
      func_146276_q_();
      func_73732_a(this.field_146289_q, "Custom Kill Sounds", this.field_146294_l / 2, 12, -5663489);
      super.func_73863_a(mouseX, mouseY, partialTicks);
    }
  }

  /**
   * Editing canvas where each Element is drawn as a sample box at its Config offset. A box can be
   * clicked to select it, dragged to move its offset, or scaled with the mouse wheel. The left
   * button column always edits the selected element and is rebuilt after each selection or value
   * change.
   */
  private static final class HudEditorScreen extends GuiScreen {
    private final GuiScreen parent;
    private Element selected = Element.KILLS;
    private Element dragging;
    private int lastMouseX;
    private int lastMouseY;

    HudEditorScreen(GuiScreen parent) {
      this.parent = parent;
    }

    public void func_73866_w_() {
      this.field_146292_n.clear();
      int x = 10;
      int y = 28;
      int w = 126;
      y = addButton(1, x, y, w, "Shown: " + onOff(Config.enabled(this.selected)));
      y = addButton(2, x, y, w, "Scale: " + Math.round(Config.scale(this.selected) * 100.0F) + "%");
      // Whether the accent, text and background pickers appear comes from the flags declared on
      // each Element.
      if (this.selected.accent)
        y = addButton(3, x, y, w, "Accent: " + Config.accentName(this.selected));
      if (this.selected.text)
        y = addButton(4, x, y, w, "Text: " + Config.textName(this.selected));
      if (this.selected.panel) {
        y = addButton(5, x, y, w, "BG: " + Config.panelName(this.selected));
        y = addButton(6, x, y, w, "Border: " + onOff(Config.border(this.selected)));
      }
      if (this.selected == Element.KILLS) {
        y = addButton(7, x, y, w, "Anim: " + onOff(Config.animation));
        y = addButton(8, x, y, w, "Label: " + Config.killLabelName());
      }
      if (this.selected == Element.TNT) {
        y = addButton(9, x, y, w, "HUD Panel: " + onOff(Config.tntHud));
        y = addButton(10, x, y, w, "World Tag: " + onOff(Config.tntNameTag));
      }
      if (this.selected == Element.POTIONS)
        y = addButton(11, x, y, w, "Max: " + Config.maxPotions);
      if (this.selected == Element.RESOURCES)
        y = addButton(14, x, y, w, "Labels: " + onOff(Config.resourceLabels));
      if (this.selected == Element.WOOL)
        y = addButton(15, x, y, w, "Show at 0: " + onOff(Config.woolShowAtZero));
      y += 4;
      this.field_146292_n.add(new CompactBedWarsHud189.RedButton(12, x, y, w, "Reset Field"));
      y += 24;
      this.field_146292_n.add(new CompactBedWarsHud189.RedButton(13, x, y, w, "Reset All"));
      this.field_146292_n.add(new GuiButton(99, this.field_146294_l - 98, 28, 88, 20, "Done (Esc)"));
    }

    /**
     * Adds a standard 20-high button and returns the y for the next one, 24 pixels lower.
     */
    private int addButton(int id, int x, int y, int w, String text) {
      this.field_146292_n.add(new GuiButton(id, x, y, w, 20, text));
      return y + 24;
    }

    protected void func_146284_a(GuiButton button) {
      // Done returns without saving here, since every other change in this screen saves as it is
      // made.
      if (button.field_146127_k == 99) {
        this.field_146297_k.func_147108_a(this.parent);
        return;
      }
      if (button.field_146127_k == 1) {
        Config.toggleEnabled(this.selected);
      } else if (button.field_146127_k == 2) {
        Config.nextScale(this.selected);
      } else if (button.field_146127_k == 3) {
        Config.nextAccent(this.selected);
      } else if (button.field_146127_k == 4) {
        Config.nextText(this.selected);
      } else if (button.field_146127_k == 5) {
        Config.nextPanel(this.selected);
      } else if (button.field_146127_k == 6) {
        Config.toggleBorder(this.selected);
      } else if (button.field_146127_k == 7) {
        Config.animation = !Config.animation;
      } else if (button.field_146127_k == 8) {
        Config.nextKillLabel();
      } else if (button.field_146127_k == 9) {
        Config.tntHud = !Config.tntHud;
      } else if (button.field_146127_k == 10) {
        Config.tntNameTag = !Config.tntNameTag;
      } else if (button.field_146127_k == 11) {
        Config.maxPotions = (Config.maxPotions >= 8) ? 1 : (Config.maxPotions + 1);
      } else if (button.field_146127_k == 14) {
        Config.resourceLabels = !Config.resourceLabels;
      } else if (button.field_146127_k == 15) {
        Config.woolShowAtZero = !Config.woolShowAtZero;
      } else if (button.field_146127_k == 12) {
        // Both resets go through a confirmation screen; null stands for resetting everything.
        this.field_146297_k.func_147108_a(new CompactBedWarsHud189.ConfirmResetScreen(this, this.selected));
        return;
      } else if (button.field_146127_k == 13) {
        this.field_146297_k.func_147108_a(new CompactBedWarsHud189.ConfirmResetScreen(this, null));
        return;
      }
      Config.save();
      func_73866_w_();
    }

    /**
     * Key code 1 (Escape) saves and returns to the parent instead of closing all screens.
     */
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
      if (keyCode == 1) {
        Config.save();
        this.field_146297_k.func_147108_a(this.parent);
        return;
      }
      super.func_73869_a(typedChar, keyCode);
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
      func_146276_q_();
      func_73732_a(this.field_146289_q, "Compact BedWars HUD", this.field_146294_l / 2, 10, CompactBedWarsHud189.rgb(Config.accent(this.selected)));
      func_73731_b(this.field_146289_q, "Drag fields. Mouse wheel scales. Selected: " + this.selected.label, 10, this.field_146295_m - 14, 11184810);
      drawPreview();
      super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    /**
     * Draws the sample boxes in a fixed order; later boxes paint over earlier ones where they
     * overlap.
     */
    private void drawPreview() {
      drawResourcesPreview();
      drawWoolPreview();
      drawKillsPreview();
      drawTntPreview();
      drawXpPreview();
      drawPotionsPreview();
    }

    /**
     * Fixed sample values fill the 68x64 box with four 16-pixel rows from the bottom up, in the
     * same order the HUD stacks them.
     */
    private void drawResourcesPreview() {
      Rect rect = rect(Element.RESOURCES);
      beginPreviewScale(Element.RESOURCES, rect);
      Gui.func_73734_a(rect.x, rect.y, rect.x + rect.w, rect.y + rect.h, 855638016);
      if (!Config.enabled(Element.RESOURCES)) {
        drawDisabled(rect, Element.RESOURCES);
        endPreviewScale();
        return;
      }
      drawResourceSample(new ItemStack(Items.field_151042_j), rect.x + 4, rect.y + rect.h - 16, -2565928, "65");
      drawResourceSample(new ItemStack(Items.field_151043_k), rect.x + 4, rect.y + rect.h - 32, -11702, "12");
      drawResourceSample(new ItemStack(Items.field_151045_i), rect.x + 4, rect.y + rect.h - 48, -10948609, "3");
      drawResourceSample(new ItemStack(Items.field_151166_bC), rect.x + 4, rect.y + rect.h - 64, -11468924, "2");
      drawOutline(rect, Element.RESOURCES);
      endPreviewScale();
    }

    private void drawResourceSample(ItemStack icon, int x, int y, int stripe, String text) {
      RenderHelper.func_74520_c();
      this.field_146297_k.func_175599_af().func_180450_b(icon, x, y);
      RenderHelper.func_74518_a();
      Gui.func_73734_a(x + 19, y + 2, x + 45, y + 15, Config.panel(Element.RESOURCES));
      Gui.func_73734_a(x + 19, y + 2, x + 21, y + 15, stripe);
      drawGuiText(text, x + 24, y + 5, Config.text(Element.RESOURCES), Element.RESOURCES);
    }

    private void drawWoolPreview() {
      Rect rect = rect(Element.WOOL);
      beginPreviewScale(Element.WOOL, rect);
      if (!Config.enabled(Element.WOOL)) {
        drawDisabled(rect, Element.WOOL);
        endPreviewScale();
        return;
      }
      Gui.func_73734_a(rect.x, rect.y, rect.x + rect.w, rect.y + rect.h, Config.panel(Element.WOOL));
      Gui.func_73734_a(rect.x, rect.y, rect.x + 3, rect.y + rect.h, Config.accent(Element.WOOL));
      RenderHelper.func_74520_c();
      this.field_146297_k.func_175599_af().func_180450_b(new ItemStack(Blocks.field_150325_L, 1, 11), rect.x + 5, rect.y + 1);
      RenderHelper.func_74518_a();
      drawGuiText("48", rect.x + rect.w - 16, rect.y + 5, Config.text(Element.WOOL), Element.WOOL);
      drawOutline(rect, Element.WOOL);
      endPreviewScale();
    }

    private void drawKillsPreview() {
      Rect rect = rect(Element.KILLS);
      beginPreviewScale(Element.KILLS, rect);
      if (!Config.enabled(Element.KILLS)) {
        drawDisabled(rect, Element.KILLS);
        endPreviewScale();
        return;
      }
      Gui.func_73734_a(rect.x, rect.y, rect.x + rect.w, rect.y + rect.h, Config.panel(Element.KILLS));
      Gui.func_73734_a(rect.x, rect.y, rect.x + 3, rect.y + rect.h, Config.accent(Element.KILLS));
      String label = Config.killLabel();
      if (label.length() > 0)
        drawGuiText(label, rect.x + 7, rect.y + 5, Config.text(Element.KILLS), Element.KILLS);
      drawGuiText("4", rect.x + rect.w - 12, rect.y + 5, Config.accent(Element.KILLS), Element.KILLS);
      drawOutline(rect, Element.KILLS);
      endPreviewScale();
    }

    private void drawTntPreview() {
      Rect rect = rect(Element.TNT);
      beginPreviewScale(Element.TNT, rect);
      if (!Config.enabled(Element.TNT)) {
        drawDisabled(rect, Element.TNT);
        endPreviewScale();
        return;
      }
      Gui.func_73734_a(rect.x, rect.y, rect.x + rect.w, rect.y + rect.h, Config.panel(Element.TNT));
      Gui.func_73734_a(rect.x, rect.y, rect.x + 3, rect.y + rect.h, Config.accent(Element.TNT));
      drawGuiText("TNT 3.250s", rect.x + 9, rect.y + 5, Config.accent(Element.TNT), Element.TNT);
      drawOutline(rect, Element.TNT);
      endPreviewScale();
    }

    private void drawXpPreview() {
      Rect rect = rect(Element.XP);
      beginPreviewScale(Element.XP, rect);
      if (!Config.enabled(Element.XP)) {
        drawDisabled(rect, Element.XP);
        endPreviewScale();
        return;
      }
      if (Config.shadow(Element.XP))
        this.field_146289_q.func_78276_b("11", rect.x + 1, rect.y, 0);
      this.field_146289_q.func_78276_b("11", rect.x, rect.y, CompactBedWarsHud189.rgb(Config.accent(Element.XP)));
      drawOutline(rect, Element.XP);
      endPreviewScale();
    }

    private void drawPotionsPreview() {
      Rect rect = rect(Element.POTIONS);
      beginPreviewScale(Element.POTIONS, rect);
      if (!Config.enabled(Element.POTIONS)) {
        drawDisabled(rect, Element.POTIONS);
        endPreviewScale();
        return;
      }
      Gui.func_73734_a(rect.x - 3, rect.y - 3, rect.x + rect.w, rect.y + rect.h, 855638016);
      drawGuiText("Speed 0:42", rect.x, rect.y, Config.accent(Element.POTIONS), Element.POTIONS);
      if (Config.maxPotions > 1)
        drawGuiText("Invis 0:18", rect.x, rect.y + 11, Config.accent(Element.POTIONS), Element.POTIONS);
      drawOutline(rect, Element.POTIONS);
      endPreviewScale();
    }

    /**
     * Same push, translate, scale sequence as HudRenderer.beginScale, anchored at the box's
     * top-left corner, so a scaled box grows the way hitTest expects.
     */
    private void beginPreviewScale(Element element, Rect rect) {
      float scale = Config.scale(element);
      GlStateManager.func_179094_E();
      GlStateManager.func_179109_b(rect.x, rect.y, 0.0F);
      GlStateManager.func_179152_a(scale, scale, 1.0F);
      GlStateManager.func_179109_b(-rect.x, -rect.y, 0.0F);
    }

    private void endPreviewScale() {
      GlStateManager.func_179121_F();
    }

    /**
     * Unlike the HUD's drawText, rgb() clears the alpha of the colour before drawing.
     */
    private void drawGuiText(String text, int x, int y, int color, Element element) {
      if (Config.shadow(element)) {
        this.field_146289_q.func_175063_a(text, x, y, CompactBedWarsHud189.rgb(color));
      } else {
        this.field_146289_q.func_78276_b(text, x, y, CompactBedWarsHud189.rgb(color));
      }
    }

    /**
     * A disabled element still gets a dimmed box with 'OFF' and its selection outline, so it can
     * be selected and turned back on.
     */
    private void drawDisabled(Rect rect, Element element) {
      Gui.func_73734_a(rect.x, rect.y, rect.x + rect.w, rect.y + rect.h, 1426063360);
      drawGuiText("OFF", rect.x + 5, rect.y + Math.max(4, rect.h / 2 - 4), -8947849, element);
      drawOutline(rect, element);
    }

    /**
     * Only the selected element gets the white frame, placed 2 pixels outside its box and 1 pixel
     * thick on all four sides.
     */
    private void drawOutline(Rect rect, Element element) {
      if (this.selected != element)
        return;
      Gui.func_73734_a(rect.x - 2, rect.y - 2, rect.x + rect.w + 2, rect.y - 1, -1);
      Gui.func_73734_a(rect.x - 2, rect.y + rect.h + 1, rect.x + rect.w + 2, rect.y + rect.h + 2, -1);
      Gui.func_73734_a(rect.x - 2, rect.y - 2, rect.x - 1, rect.y + rect.h + 2, -1);
      Gui.func_73734_a(rect.x + rect.w + 1, rect.y - 2, rect.x + rect.w + 2, rect.y + rect.h + 2, -1);
    }

    /**
     * super handles button clicks first; a click inside an element's hit zone then selects it,
     * starts a drag from that point and rebuilds the buttons for it.
     */
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
      super.func_73864_a(mouseX, mouseY, mouseButton);
      Element hit = hitTest(mouseX, mouseY);
      if (hit != null) {
        this.selected = hit;
        this.dragging = hit;
        this.lastMouseX = mouseX;
        this.lastMouseY = mouseY;
        func_73866_w_();
      }
    }

    /**
     * Moves the dragged element by the mouse movement since the last event, in screen pixels
     * whatever its scale; the last position is updated even when nothing is dragged.
     */
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
      if (this.dragging != null)
        Config.move(this.dragging, mouseX - this.lastMouseX, mouseY - this.lastMouseY);
      this.lastMouseX = mouseX;
      this.lastMouseY = mouseY;
    }

    /**
     * Releasing the mouse ends any drag and saves the new offsets.
     */
    protected void func_146286_b(int mouseX, int mouseY, int state) {
      this.dragging = null;
      Config.save();
      super.func_146286_b(mouseX, mouseY, state);
    }

    /**
     * Converts the raw wheel event position to GUI coordinates: x is scaled by GUI width over
     * display width, and y is scaled and flipped. Example: a 1920x1080 display with a 480x270 GUI
     * turns event (960,540) into (240,134). The hovered element becomes selected, otherwise the
     * current selection is scaled; each wheel step changes the scale by 10 percent within 50 to
     * 200.
     */
    public void func_146274_d() throws IOException {
      super.func_146274_d();
      int wheel = Mouse.getEventDWheel();
      if (wheel == 0)
        return;
      int mouseX = Mouse.getEventX() * this.field_146294_l / this.field_146297_k.field_71443_c;
      int mouseY = this.field_146295_m - Mouse.getEventY() * this.field_146295_m / this.field_146297_k.field_71440_d - 1;
      Element hovered = hitTest(mouseX, mouseY);
      if (hovered != null)
        this.selected = hovered;
      Config.changeScale(this.selected, (wheel > 0) ? 10 : -10);
      Config.save();
      func_73866_w_();
    }

    /**
     * Elements are tested in enum order and the first hit wins. The zone grows with scale from the
     * top-left corner plus a 3-pixel margin. Example: KILLS at 150% with width 68 covers x-3 to
     * x+105.
     */
    private Element hitTest(int mouseX, int mouseY) {
      for (Element element : Element.values()) {
        Rect rect = rect(element);
        float scale = Config.scale(element);
        if (mouseX >= rect.x - 3 && mouseX <= rect.x + Math.round(rect.w * scale) + 3 && mouseY >= rect.y - 3 && mouseY <= rect.y + Math.round(rect.h * scale) + 3)
          return element;
      }
      return null;
    }

    /**
     * Each box adds the same Config offset the HUD uses, so dragging here moves the HUD element by
     * the same number of pixels; the last return covers POTIONS.
     */
    private Rect rect(Element element) {
      if (element == Element.RESOURCES)
        return new Rect(Math.max(4, this.field_146294_l / 2 - 91 - 46) + Config.x(element), this.field_146295_m - 70 + Config.y(element), 68, 64);
      if (element == Element.WOOL)
        return new Rect(this.field_146294_l / 2 + 99 + Config.x(element), this.field_146295_m - 47 + Config.y(element), 44, 18);
      if (element == Element.KILLS)
        return new Rect(this.field_146294_l / 2 + 91 + 8 + Config.x(element), this.field_146295_m - 24 + Config.y(element), 68, 18);
      if (element == Element.TNT)
        return new Rect((this.field_146294_l - 82) / 2 + Config.x(element), 82 + Config.y(element), 82, 18);
      if (element == Element.XP)
        return new Rect(this.field_146294_l / 2 - 9 + Config.x(element), this.field_146295_m - 35 + Config.y(element), 18, 11);
      return new Rect(8 + Config.x(element), this.field_146295_m - 96 + Config.y(element), 70, 25);
    }

    private String onOff(boolean value) {
      return value ? "On" : "Off";
    }
  }

  /**
   * Confirms a reset of one element, or of everything when element is null.
   */
  private static final class ConfirmResetScreen extends GuiScreen {
    private final CompactBedWarsHud189.HudEditorScreen parent;
    private final Element element;

    ConfirmResetScreen(CompactBedWarsHud189.HudEditorScreen parent, Element element) {
      this.parent = parent;
      this.element = element;
    }

    public void func_73866_w_() {
      this.field_146292_n.clear();
      int w = Math.min(250, this.field_146294_l - 30);
      int x = (this.field_146294_l - w) / 2;
      int y = this.field_146295_m / 2;
      this.field_146292_n.add(new CompactBedWarsHud189.RedButton(1, x, y, (w - 4) / 2, "Reset"));
      this.field_146292_n.add(new GuiButton(2, x + (w - 4) / 2 + 4, y, (w - 4) / 2, 20, "Cancel"));
    }

    protected void func_146284_a(GuiButton button) {
      if (button.field_146127_k == 1) {
        if (this.element == null) {
          Config.resetAll();
        } else {
          Config.reset(this.element);
        }
        // Both reset methods save on their own. Returning to the editor re-runs its layout, so the
        // buttons show the reset values.
        this.field_146297_k.func_147108_a(this.parent);
      } else if (button.field_146127_k == 2) {
        this.field_146297_k.func_147108_a(this.parent);
      }
    }

    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
      if (keyCode == 1) {
        this.field_146297_k.func_147108_a(this.parent);
        return;
      }
      super.func_73869_a(typedChar, keyCode);
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
      func_146276_q_();
      String target = (this.element == null) ? "all HUD settings" : this.element.label;
      func_73732_a(this.field_146289_q, "Reset " + target + "?", this.field_146294_l / 2, this.field_146295_m / 2 - 30, -43691);
      func_73732_a(this.field_146289_q, "This cannot be undone.", this.field_146294_l / 2, this.field_146295_m / 2 - 15, -4671292);
      super.func_73863_a(mouseX, mouseY, partialTicks);
    }
  }

  /**
   * Draws the normal button, then a translucent tint over its inside and the label again in a
   * light red; the tint is darker when field_146124_l is false, and nothing extra is drawn while
   * field_146125_m is false.
   */
  private static final class RedButton extends GuiButton {
    RedButton(int id, int x, int y, int width, String text) {
      super(id, x, y, width, 20, text);
    }

    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
      super.func_146112_a(mc, mouseX, mouseY);
      if (!this.field_146125_m)
        return;
      Gui.func_73734_a(this.field_146128_h + 1, this.field_146129_i + 1, this.field_146128_h + this.field_146120_f - 1, this.field_146129_i + this.field_146121_g - 1, this.field_146124_l ? 1154228770 : 857870609);
      func_73732_a(mc.field_71466_p, this.field_146126_j, this.field_146128_h + this.field_146120_f / 2, this.field_146129_i + (this.field_146121_g - 8) / 2, -34953);
    }
  }

  /**
   * A 26x20 button with a gear character, outlined in a brighter colour while the mouse is inside
   * its half-open bounds.
   */
  private static final class GearButton extends GuiButton {
    GearButton(int id, int x, int y) {
      super(id, x, y, 26, 20, "⚙");
    }

    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
      super.func_146112_a(mc, mouseX, mouseY);
      if (!this.field_146125_m)
        return;
      boolean hovered = (mouseX >= this.field_146128_h && mouseY >= this.field_146129_i && mouseX < this.field_146128_h + this.field_146120_f && mouseY < this.field_146129_i + this.field_146121_g);
      CompactBedWarsHud189.drawBorder(this.field_146128_h, this.field_146129_i, this.field_146120_f, this.field_146121_g, hovered ? -5663489 : -2004915201);
    }
  }

  /**
   * Declaration order matters: hitTest and the editor test elements in this order, and load and
   * save iterate it. The lowercased constant name prefixes each properties key, so renaming a
   * constant drops its saved settings. The three flags choose which colour pickers the editor
   * offers.
   */
  private enum Element {
    RESOURCES("Resources", false, true, true), WOOL("Wool Counter", true, true, true), KILLS("Kills", true, true, true), TNT("TNT Timer", true, false, true), XP("XP Level", true, false, false), POTIONS("Potion Timers", true, false, false);

    final String label;

    final boolean accent;

    final boolean text;

    final boolean panel;

    Element(String label, boolean accent, boolean text, boolean panel) {
      this.label = label;
      this.accent = accent;
      this.text = text;
      this.panel = panel;
    }
  }

  /**
   * Immutable snapshot of a player's position and name at one moment; a null name becomes
   * 'Player'.
   */
  private static final class Victim {
    final double x;

    final double y;

    final double z;

    final String name;

    Victim(double x, double y, double z, String name) {
      this.x = x;
      this.y = y;
      this.z = z;
      this.name = (name == null) ? "Player" : name;
    }

    static Victim from(EntityPlayer player) {
      return new Victim(player.field_70165_t, player.field_70163_u, player.field_70161_v, player.func_70005_c_());
    }
  }

  /**
   * Static round state read by the HUD. Each banner is stored as an expiry time checked on every
   * read, so nothing has to clear it. resetRound zeroes the kill count and the kill and last-enemy
   * timers but leaves the final-kill and reset banners running.
   */
  private static final class State {
    private static int kills;

    private static long killAnimUntil;

    private static long finalUntil;

    private static String finalMsg = "";

    private static long resetUntil;

    private static String resetMsg = "";

    private static long lastEnemyTeamUntil;

    static void addKill() {
      kills++;
      // The 650 ms here must match the divisor in killAnimationProgress.
      killAnimUntil = System.currentTimeMillis() + 650L;
    }

    static void resetRound() {
      kills = 0;
      killAnimUntil = 0L;
      lastEnemyTeamUntil = 0L;
    }

    static void resetRoundWithMessage(String msg) {
      resetRound();
      resetMsg = msg;
      resetUntil = System.currentTimeMillis() + 2500L;
    }

    static float killAnimationProgress() {
      long remaining = killAnimUntil - System.currentTimeMillis();
      // Returns the remaining fraction of the 650 ms window; example: 325 ms left gives 0.5, and
      // an expired or unset timer gives 0.
      return (remaining <= 0L) ? 0.0F : Math.min(1.0F, (float)remaining / 650.0F);
    }

    static void showFinalKill(String msg) {
      finalMsg = msg;
      finalUntil = System.currentTimeMillis() + 3500L;
    }

    static String finalKillMessage() {
      return (System.currentTimeMillis() <= finalUntil) ? finalMsg : "";
    }

    static String resetMessage() {
      return (System.currentTimeMillis() <= resetUntil) ? resetMsg : "";
    }

    static void showLastEnemyTeam() {
      lastEnemyTeamUntil = System.currentTimeMillis() + 4000L;
    }

    static String lastEnemyTeamMessage() {
      return (System.currentTimeMillis() <= lastEnemyTeamUntil) ? "ONLY 1 ENEMY TEAM LEFT!" : "";
    }
  }

  /**
   * All settings as static fields, plus one Style per Element in STYLES. load replaces the
   * defaults with file values, clamping indices and ranges. save writes a .tmp file, copies the
   * old file to .bak, then moves the temp file into place. persistedProperties keeps the last
   * loaded or saved content, so keys this class does not write survive a save.
   */
  private static final class Config {
    /**
     * ACCENT and ACCENT_NAMES are parallel; the last index is drawn as the animated rainbow colour
     * whatever value is stored there, and the same rule holds for TEXT and TEXT_NAMES.
     */
    private static final int[] ACCENT = new int[] {
        -53601, -2925313, -11162881, -11702, -11468924, -43691, -29654, -5570765,
        -11141121, -1, -15724528, 0
    };
    private static final String[] ACCENT_NAMES = new String[] {
        "Pink", "Purple", "Blue", "Gold", "Green", "Red", "Orange", "Lime",
        "Aqua", "White", "Black", "Rainbow"
    };
    private static final int[] TEXT = new int[] { -1, -2346, -2565928, -11141121, -53601, -11702, -11468924, -43691, -2925313, -11162881, -29654, -15724528, 0 };
    private static final String[] TEXT_NAMES = new String[] { "White", "Warm", "Gray", "Aqua", "Pink", "Gold", "Green", "Red", "Purple", "Blue", "Orange", "Black", "Rainbow" };
    /**
     * PANEL and PANEL_NAMES are parallel, with no rainbow entry.
     */
    private static final int[] PANEL = new int[] { -2013265920, -1442840576, 1713381408, 0, 1428427832, 1429735975, 1427187268, -1157627904 };
    private static final String[] PANEL_NAMES = new String[] { "Soft", "Dark", "Light", "Off", "Purple", "Pink", "Blue", "Solid" };
    /**
     * The empty label, named 'None', hides the label and shrinks the kills panel to fit the number
     * only.
     */
    private static final String[] KILL_LABELS = new String[] { "KILLS", "K", "ELIMS", "" };
    private static final String[] KILL_LABEL_NAMES = new String[] { "KILLS", "K", "ELIMS", "None" };
    private static final EnumMap<Element, Style> STYLES = new EnumMap<Element, Style>(Element.class);
    private static boolean animation = true;
    private static boolean tntHud = true;
    private static boolean tntNameTag = true;
    private static int maxPotions = 5;
    private static int killLabel = 0;
    private static boolean resourceLabels = false;
    private static boolean woolShowAtZero = false;
    private static boolean showFinalKillMessage = true;
    private static boolean showRoundResetMessage = true;
    private static boolean showLastEnemyTeamMessage = true;
    private static LegacyKillEffects.Type killAnimationType = LegacyKillEffects.Type.THUNDER_STRIKE;
    private static boolean otherPlayerAnimations = true;
    private static LegacyKillSoundManager.Mode killSoundMode = LegacyKillSoundManager.Mode.AUTO;
    private static String customSoundId = "";
    private static int killSoundVolume = 100;
    private static Set<String> disabledSounds = new HashSet<String>();
    private static int thunderStrikes = 1;
    private static int bloodIntensity = 3;
    private static int bloodDuration = 3;
    private static LegacyKillEffects.FireColor fireColor = LegacyKillEffects.FireColor.ORANGE;
    private static boolean graveName = true;
    private static String lastShownReleasePopupVersion = "";
    private static boolean killAnimationsNewSeen = false;
    private static final Properties persistedProperties = new Properties();

    /**
     * resetMemory runs first, so missing keys fall back to default styles, and a missing file is
     * created with the defaults. If reading fails, the styles stay at their defaults and the other
     * fields keep their current values. persistedProperties is filled before parsing, so unknown
     * keys are kept by the next save.
     */
    static void load() {
      resetMemory();
      File file = file();
      if (!file.exists()) {
        save();
        return;
      }
      Properties properties = new Properties();
      try {
        FileInputStream input = new FileInputStream(file);
        try {
          properties.load(input);
        } finally {
          input.close();
        }
      } catch (IOException ignored) {
        return;
      }
      persistedProperties.clear();
      persistedProperties.putAll(properties);
      for (Element element : Element.values()) {
        Style style = STYLES.get(element);
        style.x = readInt(properties, key(element, "x"), style.x);
        style.y = readInt(properties, key(element, "y"), style.y);
        style.accent = clampIndex(readInt(properties, key(element, "accent"), style.accent), ACCENT.length);
        style.text = clampIndex(readInt(properties, key(element, "text"), style.text), TEXT.length);
        style.panel = clampIndex(readInt(properties, key(element, "panel"), style.panel), PANEL.length);
        style.enabled = readBool(properties, key(element, "enabled"), style.enabled);
        style.shadow = readBool(properties, key(element, "shadow"), style.shadow);
        style.border = readBool(properties, key(element, "border"), style.border);
        // Scale is stored as a percentage and clamped to 50 to 200.
        style.scale = Math.max(50, Math.min(200, readInt(properties, key(element, "scale"), style.scale)));
      }
      animation = readBool(properties, "kills.animation", animation);
      tntHud = readBool(properties, "tnt.hud", tntHud);
      tntNameTag = readBool(properties, "tnt.nametag", tntNameTag);
      maxPotions = Math.max(1, Math.min(8, readInt(properties, "potions.max", maxPotions)));
      killLabel = clampIndex(readInt(properties, "kills.label", killLabel), KILL_LABELS.length);
      resourceLabels = readBool(properties, "resources.labels", resourceLabels);
      woolShowAtZero = readBool(properties, "wool.showAtZero", woolShowAtZero);
      showFinalKillMessage = readBool(properties, "messages.finalKill", showFinalKillMessage);
      showRoundResetMessage = readBool(properties, "messages.roundReset", showRoundResetMessage);
      showLastEnemyTeamMessage = readBool(properties, "messages.lastEnemyTeam", showLastEnemyTeamMessage);
      killAnimationType = LegacyKillEffects.Type.fromId(properties.getProperty("animations.type"));
      otherPlayerAnimations = readBool(properties, "animations.otherPlayers", otherPlayerAnimations);
      killSoundMode = LegacyKillSoundManager.Mode.fromId(properties.getProperty("sounds.mode"));
      customSoundId = properties.getProperty("sounds.selected", customSoundId);
      // A selected id starting with 'builtin:' is discarded, leaving no custom sound selected.
      if (customSoundId.startsWith("builtin:"))
        customSoundId = "";
      killSoundVolume = Math.max(0, Math.min(100, readInt(properties, "sounds.volume", killSoundVolume)));
      disabledSounds = LegacyKillSoundManager.parseDisabled(properties.getProperty("sounds.disabled", ""));
      thunderStrikes = Math.max(1, Math.min(5, readInt(properties, "animations.thunder.strikes", thunderStrikes)));
      bloodIntensity = Math.max(1, Math.min(5, readInt(properties, "animations.blood.intensity", bloodIntensity)));
      bloodDuration = Math.max(1, Math.min(5, readInt(properties, "animations.blood.duration", bloodDuration)));
      fireColor = LegacyKillEffects.FireColor.fromId(properties.getProperty("animations.fire.color"));
      graveName = readBool(properties, "animations.grave.name", graveName);
      lastShownReleasePopupVersion = properties.getProperty("ui.lastShownReleasePopupVersion", "");
      killAnimationsNewSeen = readBool(properties, "ui.killAnimationsNewSeen121", killAnimationsNewSeen);
    }

    /**
     * Starts from the last persisted content so foreign keys survive, removes the two angel keys,
     * which this class never writes, and overwrites every known key. Writing to .tmp and moving it
     * into place leaves the old file intact if writing fails; the old file is copied to .bak
     * before the move. persistedProperties changes only after a successful move, and an
     * IOException leaves the settings in memory only.
     */
    static void save() {
      Properties properties = new Properties();
      properties.putAll(persistedProperties);
      properties.remove("animations.angel.size");
      properties.remove("animations.angel.speed");
      properties.setProperty("config.version", "1.2.2");
      for (Element element : Element.values()) {
        Style style = STYLES.get(element);
        properties.setProperty(key(element, "x"), Integer.toString(style.x));
        properties.setProperty(key(element, "y"), Integer.toString(style.y));
        properties.setProperty(key(element, "accent"), Integer.toString(style.accent));
        properties.setProperty(key(element, "text"), Integer.toString(style.text));
        properties.setProperty(key(element, "panel"), Integer.toString(style.panel));
        properties.setProperty(key(element, "enabled"), Boolean.toString(style.enabled));
        properties.setProperty(key(element, "shadow"), Boolean.toString(style.shadow));
        properties.setProperty(key(element, "border"), Boolean.toString(style.border));
        properties.setProperty(key(element, "scale"), Integer.toString(style.scale));
      }
      properties.setProperty("kills.animation", Boolean.toString(animation));
      properties.setProperty("tnt.hud", Boolean.toString(tntHud));
      properties.setProperty("tnt.nametag", Boolean.toString(tntNameTag));
      properties.setProperty("potions.max", Integer.toString(maxPotions));
      properties.setProperty("kills.label", Integer.toString(killLabel));
      properties.setProperty("resources.labels", Boolean.toString(resourceLabels));
      properties.setProperty("wool.showAtZero", Boolean.toString(woolShowAtZero));
      properties.setProperty("messages.finalKill", Boolean.toString(showFinalKillMessage));
      properties.setProperty("messages.roundReset", Boolean.toString(showRoundResetMessage));
      properties.setProperty("messages.lastEnemyTeam", Boolean.toString(showLastEnemyTeamMessage));
      properties.setProperty("animations.type", killAnimationType.name());
      properties.setProperty("animations.otherPlayers", Boolean.toString(otherPlayerAnimations));
      properties.setProperty("sounds.mode", killSoundMode.name());
      properties.setProperty("sounds.selected", customSoundId);
      properties.setProperty("sounds.volume", Integer.toString(killSoundVolume));
      properties.setProperty("sounds.disabled", LegacyKillSoundManager.serializeDisabled(disabledSounds));
      properties.setProperty("animations.thunder.strikes", Integer.toString(thunderStrikes));
      properties.setProperty("animations.blood.intensity", Integer.toString(bloodIntensity));
      properties.setProperty("animations.blood.duration", Integer.toString(bloodDuration));
      properties.setProperty("animations.fire.color", fireColor.name());
      properties.setProperty("animations.grave.name", Boolean.toString(graveName));
      properties.setProperty("ui.lastShownReleasePopupVersion", lastShownReleasePopupVersion);
      properties.setProperty("ui.killAnimationsNewSeen121", Boolean.toString(killAnimationsNewSeen));
      try {
        File file = file();
        if (!file.getParentFile().exists())
          file.getParentFile().mkdirs();
        File temporary = new File(file.getParentFile(), file.getName() + ".tmp");
        File backup = new File(file.getParentFile(), file.getName() + ".bak");
        FileOutputStream output = new FileOutputStream(temporary);
        try {
          properties.store(output, "Compact BedWars HUD 1.8.9");
        } finally {
          output.close();
        }
        if (file.exists())
          Files.copy(file.toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.move(temporary.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        persistedProperties.clear();
        persistedProperties.putAll(properties);
      } catch (IOException ignored) {}
    }

    /**
     * Replaces every Style with a fresh default; other settings are untouched.
     */
    static void resetMemory() {
      STYLES.clear();
      for (Element element : Element.values())
        STYLES.put(element, defaultStyle(element));
    }

    /**
     * Resets one element's position, colours, flags and scale, and saves at once.
     */
    static void reset(Element element) {
      STYLES.put(element, defaultStyle(element));
      save();
    }

    /**
     * Every element gets the same defaults: zero offset, the first entry of each colour list,
     * enabled with shadow and border, scale 100.
     */
    private static Style defaultStyle(Element element) {
      return new Style();
    }

    /**
     * Restores every setting and saves, except lastShownReleasePopupVersion and
     * killAnimationsNewSeen, so the popup and the NEW badge do not come back.
     */
    static void resetAll() {
      resetMemory();
      animation = true;
      tntHud = true;
      tntNameTag = true;
      maxPotions = 5;
      killLabel = 0;
      resourceLabels = false;
      woolShowAtZero = false;
      showFinalKillMessage = true;
      showRoundResetMessage = true;
      showLastEnemyTeamMessage = true;
      killAnimationType = LegacyKillEffects.Type.THUNDER_STRIKE;
      otherPlayerAnimations = true;
      killSoundMode = LegacyKillSoundManager.Mode.AUTO;
      customSoundId = "";
      killSoundVolume = 100;
      disabledSounds.clear();
      thunderStrikes = 1;
      bloodIntensity = 3;
      bloodDuration = 3;
      fireColor = LegacyKillEffects.FireColor.ORANGE;
      graveName = true;
      save();
    }

    static int x(Element element) {
      return STYLES.get(element).x;
    }

    static int y(Element element) {
      return STYLES.get(element).y;
    }

    static boolean enabled(Element element) {
      return STYLES.get(element).enabled;
    }

    static boolean shadow(Element ignored) {
      return true;
    }

    static boolean border(Element element) {
      return STYLES.get(element).border;
    }

    /**
     * Rainbow is computed on each call, so that colour animates every frame.
     */
    static int accent(Element element) {
      int index = STYLES.get(element).accent;
      return (index == ACCENT.length - 1) ? rainbowColor() : ACCENT[index];
    }

    static int text(Element element) {
      int index = STYLES.get(element).text;
      return (index == TEXT.length - 1) ? rainbowColor() : TEXT[index];
    }

    static int panel(Element element) {
      return PANEL[STYLES.get(element).panel];
    }

    /**
     * Converts the stored percentage to a factor; example: 125 gives 1.25.
     */
    static float scale(Element element) {
      return STYLES.get(element).scale / 100.0F;
    }

    static String accentName(Element element) {
      return ACCENT_NAMES[STYLES.get(element).accent];
    }

    static String textName(Element element) {
      return TEXT_NAMES[STYLES.get(element).text];
    }

    static String panelName(Element element) {
      return PANEL_NAMES[STYLES.get(element).panel];
    }

    static String killLabel() {
      return KILL_LABELS[killLabel];
    }

    static String killLabelName() {
      return KILL_LABEL_NAMES[killLabel];
    }

    /**
     * Offsets are not bounded, so an element can be dragged off screen; Reset Field restores it.
     */
    static void move(Element element, int dx, int dy) {
      Style style = STYLES.get(element);
      style.x += dx;
      style.y += dy;
    }

    static void changeScale(Element element, int amount) {
      Style style = STYLES.get(element);
      style.scale = Math.max(50, Math.min(200, style.scale + amount));
    }

    static void nextScale(Element element) {
      Style style = STYLES.get(element);
      // Steps up by 25 and wraps to 50 once the scale is at or above 200: 50, 75, …, 200, 50.
      style.scale = (style.scale >= 200) ? 50 : (style.scale + 25);
    }

    static LegacyKillEffects.Settings animationSettings() {
      return animationSettings(true);
    }

    /**
     * The auto-sound flag is set only when requested and the sound mode is AUTO.
     */
    static LegacyKillEffects.Settings animationSettings(boolean includeAutoSound) {
      return new LegacyKillEffects.Settings(thunderStrikes, bloodIntensity, bloodDuration, fireColor, graveName, (includeAutoSound && killSoundMode == LegacyKillSoundManager.Mode.AUTO));
    }

    static boolean shouldShowReleasePopup() {
      return !VERSION.equals(lastShownReleasePopupVersion);
    }

    static void markReleasePopupShown() {
      lastShownReleasePopupVersion = VERSION;
      save();
    }

    static boolean shouldShowKillAnimationsNew() {
      return !killAnimationsNewSeen;
    }

    /**
     * Saves only on the first call; later calls return early without touching the file.
     */
    static void markKillAnimationsSeen() {
      if (killAnimationsNewSeen)
        return;
      killAnimationsNewSeen = true;
      save();
    }

    static String selectedSoundName() {
      LegacyKillSoundManager.SoundEntry sound = LegacyKillSoundManager.selected(customSoundId, disabledSounds);
      return (sound == null) ? "None" : sound.displayName;
    }

    static boolean hasSelectedSound() {
      return (LegacyKillSoundManager.selected(customSoundId, disabledSounds) != null);
    }

    /**
     * Moves to the next enabled sound after the current one, or to none when
     * LegacyKillSoundManager finds no enabled sound.
     */
    static void nextCustomSound() {
      LegacyKillSoundManager.SoundEntry sound = LegacyKillSoundManager.nextEnabled(customSoundId, disabledSounds);
      customSoundId = (sound == null) ? "" : sound.id;
    }

    /**
     * Flips a sound's disabled state; if that disables the current selection, the selection moves
     * on to the next enabled sound.
     */
    static void toggleSound(String id) {
      if (disabledSounds.contains(id)) {
        disabledSounds.remove(id);
      } else {
        disabledSounds.add(id);
      }
      if (disabledSounds.contains(customSoundId))
        nextCustomSound();
    }

    static void toggleEnabled(Element element) {
      STYLES.get(element).enabled = !STYLES.get(element).enabled;
    }

    static void toggleShadow(Element element) {
      STYLES.get(element).shadow = !STYLES.get(element).shadow;
    }

    static void toggleBorder(Element element) {
      STYLES.get(element).border = !STYLES.get(element).border;
    }

    static void nextAccent(Element element) {
      STYLES.get(element).accent = (STYLES.get(element).accent + 1) % ACCENT.length;
    }

    static void nextText(Element element) {
      STYLES.get(element).text = (STYLES.get(element).text + 1) % TEXT.length;
    }

    static void nextPanel(Element element) {
      STYLES.get(element).panel = (STYLES.get(element).panel + 1) % PANEL.length;
    }

    static void nextKillLabel() {
      killLabel = (killLabel + 1) % KILL_LABELS.length;
    }

    /**
     * The settings file lives in the Forge config directory.
     */
    private static File file() {
      return new File(Loader.instance().getConfigDir(), "compact-bedwars-hud-1.8.9.properties");
    }

    /**
     * Builds keys such as 'kills.x' from the lowercased enum name.
     */
    private static String key(Element element, String key) {
      return element.name().toLowerCase(Locale.ROOT) + "." + key;
    }

    /**
     * A missing key parses the fallback's own string; a malformed value also returns the fallback.
     */
    private static int readInt(Properties properties, String key, int fallback) {
      try {
        return Integer.parseInt(properties.getProperty(key, Integer.toString(fallback)));
      } catch (NumberFormatException ignored) {
        return fallback;
      }
    }

    /**
     * Any stored value other than 'true' (ignoring case) reads as false; only a missing key gives
     * the fallback.
     */
    private static boolean readBool(Properties properties, String key, boolean fallback) {
      return Boolean.parseBoolean(properties.getProperty(key, Boolean.toString(fallback)));
    }

    /**
     * Out-of-range indices fall back to 0 rather than to the nearest valid index.
     */
    private static int clampIndex(int value, int length) {
      return (value >= 0 && value < length) ? value : 0;
    }

    /**
     * Hue cycles through the colour wheel every 5000 ms, with alpha forced to full; example: 2500
     * ms into the cycle gives hue 0.5.
     */
    private static int rainbowColor() {
      float hue = (float)(System.currentTimeMillis() % 5000L) / 5000.0F;
      return 0xFF000000 | Color.HSBtoRGB(hue, 0.85F, 1.0F) & 0xFFFFFF;
    }

    private static final class Style {
      int x;
      int y;
      int accent;
      int text;
      int panel;
      boolean enabled = true;
      boolean shadow = true;
      boolean border = true;
      int scale = 100;
    }
  }

  private static final class Rect {
    final int x;

    final int y;

    final int w;

    final int h;

    Rect(int x, int y, int w, int h) {
      this.x = x;
      this.y = y;
      this.w = w;
      this.h = h;
    }
  }

  /**
   * Clears the alpha byte, keeping only the red, green and blue bits.
   */
  private static int rgb(int color) {
    return color & 0xFFFFFF;
  }

  /**
   * Left-pads the millisecond part to three digits: 7 gives '007', 42 gives '042'.
   */
  private static String padMillis(int millis) {
    if (millis < 10)
      return "00" + millis;
    if (millis < 100)
      return "0" + millis;
    return Integer.toString(millis);
  }

  /**
   * Converts ticks at 20 per second to m:ss; example: 1250 ticks give 62 s, shown as '1:02'.
   */
  private static String formatTicks(int ticks) {
    int total = Math.max(0, ticks / 20);
    int minutes = total / 60;
    int seconds = total % 60;
    return minutes + ":" + ((seconds < 10) ? ("0" + seconds) : Integer.toString(seconds));
  }

  private static void requestMenuOpen() {
    menuOpenDelay = 2;
  }

  /**
   * Copies the sound settings first, stores the return screen and its due time (1900 ms with an
   * animation, 1000 ms without), closes the screen, then plays 3 units out from the player along
   * the yaw direction. Example: yaw 0 keeps x and adds 3 to z; yaw 90 subtracts 3 from x.
   */
  private static void schedulePreview(GuiScreen returnScreen, boolean animation, boolean sound) {
    Minecraft mc = Minecraft.func_71410_x();
    if (mc.field_71439_g == null || mc.field_71441_e == null)
      return;
    LegacyKillEffects.Type animationType = Config.killAnimationType;
    LegacyKillSoundManager.Mode soundMode = Config.killSoundMode;
    String customSoundId = Config.customSoundId;
    int soundVolume = Config.killSoundVolume;
    Set<String> disabledSounds = new HashSet<String>(Config.disabledSounds);
    previewReturnScreen = returnScreen;
    previewReturnAt = System.currentTimeMillis() + (animation ? 1900L : 1000L);
    // The screen is closed before the effect starts, so the preview plays in the world view.
    mc.func_147108_a(null);
    double yaw = Math.toRadians(mc.field_71439_g.field_70177_z);
    double x = mc.field_71439_g.field_70165_t - Math.sin(yaw) * 3.0D;
    double y = mc.field_71439_g.field_70163_u;
    double z = mc.field_71439_g.field_70161_v + Math.cos(yaw) * 3.0D;
    if (animation)
      LegacyKillEffects.trigger(animationType, x, y, z, mc.field_71439_g.func_70005_c_(), Config.animationSettings(sound && soundMode == LegacyKillSoundManager.Mode.AUTO));
    if (sound) {
      LegacyKillSoundManager.playConfigured(mc, animationType, soundMode, customSoundId, soundVolume, disabledSounds, animation);
    }
  }

  /**
   * Reopens the stored screen once it is due, but only if no other screen opened meanwhile and the
   * player is still in a world; otherwise the request is dropped.
   */
  private static void tickPreviewReturn(Minecraft mc) {
    if (previewReturnScreen == null || System.currentTimeMillis() < previewReturnAt)
      return;
    GuiScreen screen = previewReturnScreen;
    previewReturnScreen = null;
    previewReturnAt = 0L;
    if (mc.field_71462_r == null && mc.field_71439_g != null && mc.field_71441_e != null)
      mc.func_147108_a(screen);
  }

  /**
   * After a request the menu opens on the third call: 2 becomes 1, 1 becomes 0, then 0 opens it.
   * The request is dropped if one of the settings screens listed below is already open; any other
   * current screen, or null, becomes the menu's parent.
   */
  private static void tickMenuRequest(Minecraft mc) {
    if (menuOpenDelay < 0)
      return;
    if (menuOpenDelay > 0) {
      menuOpenDelay--;
      return;
    }
    menuOpenDelay = -1;
    if (mc.field_71462_r instanceof ConfigHomeScreen || mc.field_71462_r instanceof HudEditorScreen || mc.field_71462_r instanceof MessagesScreen || mc.field_71462_r instanceof KillAnimationsScreen || mc.field_71462_r instanceof AnimationSettingsScreen || mc.field_71462_r instanceof CustomSoundsScreen || mc.field_71462_r instanceof ConfirmResetScreen)
      return;
    mc.func_147108_a(new ConfigHomeScreen(mc.field_71462_r));
  }

  /**
   * Tries the desktop browser first; if that is unsupported or throws, it runs the rundll32 URL
   * handler. If that cannot start, the invite link is posted to the player's chat instead.
   */
  private static void openDiscord(Minecraft mc) {
    try {
      if (Desktop.isDesktopSupported()) {
        Desktop.getDesktop().browse(new URI(DISCORD_URL));
        return;
      }
    } catch (Exception ignored) {}
    try {
      Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", DISCORD_URL });
      return;
    } catch (IOException ignored) {
      if (mc != null && mc.field_71439_g != null)
        mc.field_71439_g.func_145747_a(new ChatComponentText("§cCould not open Discord. §bhttps://discord.example/invite/example"));
      return;
    }
  }

  private static String onOff(boolean value) {
    return value ? "On" : "Off";
  }

  /**
   * Null gives an empty string; otherwise every § with the character after it is removed.
   */
  private static String stripFormatting(String text) {
    return (text == null) ? "" : text.replaceAll("§.", "");
  }

  /**
   * Four 1-pixel edges drawn inside the given rectangle.
   */
  private static void drawBorder(int x, int y, int width, int height, int color) {
    Gui.func_73734_a(x, y, x + width, y + 1, color);
    Gui.func_73734_a(x, y + height - 1, x + width, y + height, color);
    Gui.func_73734_a(x, y, x + 1, y + height, color);
    Gui.func_73734_a(x + width - 1, y, x + width, y + height, color);
  }
}
