// Stand-in for Minecraft 1.8.9's Minecraft: only what this mod calls, plus the state the stand-in
// client drives (world, player, open screen, connection, local server, queued tasks, log).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.Session;
import net.minecraft.world.World;

public class Minecraft {
  private static Minecraft instance;
  public final GameSettings field_71474_y = new GameSettings();
  public final FontRenderer field_71466_p = new FontRenderer();
  public EntityPlayer field_71439_g;
  public World field_71441_e;
  public GuiScreen field_71462_r;
  public int field_71443_c;
  public int field_71440_d;
  public NetHandlerPlayClient connection;
  public boolean localServer;
  public final Session session;
  public final SoundHandler soundHandler = new SoundHandler();
  private final RenderItem renderItem = new RenderItem();
  private final List<Runnable> tasks = new ArrayList<Runnable>();
  /** What happened (chat lines, screen changes), read and cleared by the stand-in client. */
  public final List<String> log = new ArrayList<String>();

  public Minecraft(int displayWidth, int displayHeight, Session session) {
    this.field_71443_c = displayWidth;
    this.field_71440_d = displayHeight;
    this.session = session;
    instance = this;
  }

  public static Minecraft func_71410_x() {
    return instance;
  }

  /** Opens a screen; null closes it, or shows the main menu when no world is loaded. */
  public void func_147108_a(GuiScreen screen) {
    if (screen == null && field_71441_e == null)
      screen = new GuiMainMenu();
    field_71462_r = screen;
    log.add("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    if (screen != null) {
      ScaledResolution resolution = new ScaledResolution(this);
      screen.open(this, resolution.func_78326_a(), resolution.func_78328_b());
    }
  }

  public NetHandlerPlayClient func_147114_u() {
    return connection;
  }

  public boolean func_71356_B() {
    return localServer;
  }

  public RenderItem func_175599_af() {
    return renderItem;
  }

  public SoundHandler func_147118_V() {
    return soundHandler;
  }

  public Session func_110432_I() {
    return session;
  }

  public void func_152344_a(Runnable task) {
    synchronized (tasks) {
      tasks.add(task);
    }
  }

  /** Runs the tasks queued from other threads, as the game does at the start of a tick. */
  public void runTasks() {
    List<Runnable> due;
    synchronized (tasks) {
      due = new ArrayList<Runnable>(tasks);
      tasks.clear();
    }
    for (Runnable task : due)
      task.run();
  }
}
