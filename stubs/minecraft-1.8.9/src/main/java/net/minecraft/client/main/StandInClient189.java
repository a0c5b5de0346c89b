// The stand-in client for Minecraft 1.8.9 with Forge 1.8.9 (a stand-in for the game, not the game):
// it loads the @Mod class from the mod jar the way the loader does, runs its init handler, then plays
// the game from commands read one per line and prints what happens.
//   java -cp "mod-1.8.9/target/lib/*" net.minecraft.client.main.StandInClient189 [MOD_JAR]
// Settings (-D): standin.gameDir, standin.profile.name, standin.profile.id, standin.audio.dir (the
// stand-in sound device on that class path), cbh.survey.origin (e.g. http://127.0.0.1:8765 from
//   java -cp "stubs/survey-server/target/survey-server-1.2.2.jar:mod-1.8.9/target/lib/*" de.welbetra.standin.survey.SurveyServer 8765).
package net.minecraft.client.main;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.Session;
import net.minecraft.world.World;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Mouse;

public final class StandInClient189 {
  public static final String DEFAULT_MOD = "mod-1.8.9/target/compact-bedwars-helper-1.8.9-1.2.2.jar";
  // Touching Items and Blocks registers their items by name for "give" and "item".
  private static final Object[] ITEMS = { Items.field_151042_j, Blocks.field_150325_L };
  public final Minecraft mc;
  public final Object mod;
  private int mouseX;
  private int mouseY;

  /** Starts the game and loads the mod from a jar or class folder, as Forge 1.8.9 does at start-up. */
  public StandInClient189(File modSource) throws Exception {
    // Each start replaces the bus, so handlers from an earlier load stop receiving events; in
    // Forge, MinecraftForge.EVENT_BUS is one final bus for the whole game.
    MinecraftForge.EVENT_BUS = new EventBus();
    ClientCommandHandler.instance = new ClientCommandHandler();
    ClientRegistry.KEYS.clear();
    GlStateManager.reset();
    Entity.nextId = 1;
    Session session = new Session(System.getProperty("standin.profile.name", "Player"), System.getProperty("standin.profile.id", "5b1c7e0a-3f2d-4c6b-9a8e-0d4f6e2b7c11"));
    mc = new Minecraft(960, 540, session);
    ClassLoader loader = new ModClassLoader(modSource.toURI().toURL(), StandInClient189.class.getClassLoader());
    Class<?> modClass = findMod(modSource, loader);
    Mod info = modClass.getAnnotation(Mod.class);
    I18n.load(loader, Arrays.asList("minecraft", info.modid()));
    mod = modClass.getConstructor().newInstance();
    mc.log.add("[mod] " + info.modid() + " " + info.version() + " (" + modClass.getName() + ")");
    // Only handlers whose first parameter is FMLInitializationEvent are called; Forge also calls
    // the preInit and postInit handlers, which this client never calls.
    for (Method method : modClass.getMethods())
      if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0] == FMLInitializationEvent.class)
        method.invoke(mod, new FMLInitializationEvent());
    mc.func_147108_a(null);
  }

  /** Mod classes come from the mod's own jar first, so each start gets a fresh copy of them. */
  private static final class ModClassLoader extends URLClassLoader {
    ModClassLoader(URL url, ClassLoader parent) {
      super(new URL[] { url }, parent);
    }

    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
      synchronized (getClassLoadingLock(name)) {
        Class<?> found = findLoadedClass(name);
        if (found != null)
          return found;
        try {
          return findClass(name);
        } catch (ClassNotFoundException notInMod) {
          return super.loadClass(name, resolve);
        }
      }
    }
  }

  private static Class<?> findMod(File source, ClassLoader loader) throws Exception {
    List<String> names = new ArrayList<String>();
    if (source.isDirectory()) {
      try (Stream<Path> files = Files.walk(source.toPath())) {
        files.map(p -> source.toPath().relativize(p).toString().replace(File.separatorChar, '/')).filter(n -> n.endsWith(".class")).forEach(names::add);
      }
    } else {
      try (ZipFile zip = new ZipFile(source)) {
        for (ZipEntry entry : java.util.Collections.list(zip.entries()))
          if (entry.getName().endsWith(".class"))
            names.add(entry.getName());
      }
    }
    for (String name : names) {
      Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
      if (type.isAnnotationPresent(Mod.class))
        return type;
    }
    throw new IllegalStateException("no @Mod class in " + source);
  }

  /** Runs one command line and returns what happened, one event a line. */
  public String run(String line) throws Exception {
    String[] a = line.trim().split(" +");
    String rest = line.trim().contains(" ") ? line.trim().substring(line.trim().indexOf(' ') + 1) : "";
    World world = mc.field_71441_e;
    EntityPlayer player = mc.field_71439_g;
    GuiScreen screen = mc.field_71462_r;
    switch (a[0]) {
      case "join":
        world = new World();
        mc.field_71441_e = world;
        mc.field_71439_g = new EntityPlayer(world, mc.func_110432_I().func_111285_a());
        world.spawn(mc.field_71439_g);
        mc.connection = new NetHandlerPlayClient(rest);
        mc.log.add("[world] joined " + rest);
        mc.func_147108_a(null);
        break;
      case "leave":
        mc.field_71441_e = null;
        mc.field_71439_g = null;
        mc.connection = null;
        mc.log.add("[world] left");
        mc.func_147108_a(null);
        break;
      case "title":
        mc.func_147108_a(new GuiMainMenu());
        break;
      case "localserver":
        mc.localServer = a[1].equals("on");
        break;
      case "tick":
        for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--)
          tick();
        break;
      case "wait":
        Thread.sleep(Long.parseLong(a[1]));
        break;
      case "player": {
        Entity found = find(a[1]);
        Entity other = found != null ? found : new EntityPlayer(world, a[1]);
        other.field_70165_t = Double.parseDouble(a[2]);
        other.field_70163_u = Double.parseDouble(a[3]);
        other.field_70161_v = Double.parseDouble(a[4]);
        if (found == null)
          world.spawn(other);
        break;
      }
      case "remove":
        world.remove(find(a[1]));
        break;
      case "attack":
        MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, find(a[1])));
        break;
      case "tnt":
        world.spawn(new EntityTNTPrimed(world, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Integer.parseInt(a[4])));
        break;
      case "item":
        world.spawn(new EntityItem(world, Double.parseDouble(a[3]), Double.parseDouble(a[4]), Double.parseDouble(a[5]), stack(a[1], Integer.parseInt(a[2]))));
        break;
      case "give": {
        ItemStack[] slots = player.field_71071_by.field_70462_a;
        // Takes the first empty slot and never merges into a matching stack, unlike the
        // inventory's own add method; a full inventory gives index -1, which throws, and main
        // reports it as an error.
        int free = Arrays.asList(slots).indexOf(null);
        slots[free] = stack(a[1], Integer.parseInt(a[2]));
        break;
      }
      case "xp":
        player.field_71068_ca = Integer.parseInt(a[1]);
        break;
      case "effect":
        player.effects.add(new PotionEffect(Potion.byName(a[1]).id, Integer.parseInt(a[2])));
        break;
      case "sidebar":
        world.scoreboard.show(1, rest);
        break;
      case "score": {
        Scoreboard board = world.scoreboard;
        board.addScore(board.func_96539_a(1), rest);
        break;
      }
      case "team":
        world.scoreboard.join(a[1], a[2]).prefix = a.length > 3 ? a[3] : "";
        break;
      case "chat":
        MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent(new ChatComponentText(rest)));
        mc.log.add("[chat] " + rest);
        break;
      case "type":
        if (rest.startsWith("/") && ClientCommandHandler.instance.executeCommand(player, rest))
          mc.log.add("[command] " + rest);
        else
          mc.log.add("[sent to server] " + rest);
        break;
      case "key":
        for (KeyBinding key : ClientRegistry.KEYS)
          if (key.description.toLowerCase(Locale.ROOT).contains(rest.toLowerCase(Locale.ROOT))) {
            key.press();
            mc.log.add("[key] " + key.description);
          }
        break;
      case "screen":
        printScreen();
        break;
      case "click": {
        GuiButton button = button(rest);
        if (button == null) {
          mc.log.add("[error] no button " + rest);
          break;
        }
        int x = button.field_146128_h + button.field_146120_f / 2, y = button.field_146129_i + button.field_146121_g / 2;
        screen.mouseClicked(x, y, 0);
        if (mc.field_71462_r != null)
          mc.field_71462_r.mouseReleased(x, y, 0);
        break;
      }
      case "mouse":
        mouseX = Integer.parseInt(a[1]);
        mouseY = Integer.parseInt(a[2]);
        screen.mouseClicked(mouseX, mouseY, Integer.parseInt(a[3]));
        break;
      case "drag":
        mouseX = Integer.parseInt(a[1]) + Integer.parseInt(a[3]);
        mouseY = Integer.parseInt(a[2]) + Integer.parseInt(a[4]);
        screen.mouseDragged(mouseX, mouseY, 0, 100L);
        break;
      case "release":
        screen.mouseReleased(Integer.parseInt(a[1]), Integer.parseInt(a[2]), 0);
        break;
      case "scroll":
        scroll(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
        break;
      case "esc":
        if (screen != null)
          screen.keyTyped((char)0, 1);
        break;
      case "render":
        render();
        for (Frame.Op op : Frame.OPS)
          if (!op.kind.equals("fill"))
            mc.log.add(String.format(Locale.ROOT, "%s \"%s\" %d,%d%s%s%s", op.kind, op.text, Math.round(op.x), Math.round(op.y), op.kind.equals("text") ? String.format(" #%08X", op.color) : "", op.shadow ? " shadow" : "", Math.abs(op.x2 - op.x - 16) > 0.01 && op.kind.equals("item") ? " scaled" : ""));
        break;
      case "shot":
        render();
        shot(new File(rest));
        break;
      case "entities":
        List<Entity> all = new ArrayList<Entity>(world.field_72996_f);
        all.addAll(world.weatherEffects);
        for (Entity e : all)
          mc.log.add(String.format(Locale.ROOT, "%s #%d %.1f %.1f %.1f name=\"%s\"%s%s", e.getClass().getSimpleName(), e.func_145782_y(), e.field_70165_t, e.field_70163_u, e.field_70161_v, e.customName, e.nameTagShown ? " tag" : "", e.invisible ? " invisible" : ""));
        break;
      case "particles": {
        Map<String, Integer> counts = new TreeMap<String, Integer>();
        for (String p : world.particles)
          counts.merge(p.substring(0, p.indexOf(' ')), 1, Integer::sum);
        mc.log.add("[particles] " + counts);
        world.particles.clear();
        break;
      }
      case "sounds":
        for (String s : mc.soundHandler.played)
          mc.log.add("[sound] " + s);
        if (world != null)
          for (String s : world.sounds)
            mc.log.add("[sound] " + s);
        mc.soundHandler.played.clear();
        if (world != null)
          world.sounds.clear();
        break;
      default:
        mc.log.add("[error] unknown command " + a[0]);
    }
    String out = String.join("\n", mc.log);
    mc.log.clear();
    return out;
  }

  /** One game tick: queued tasks, START, the world's entities, END. */
  public void tick() {
    mc.runTasks();
    MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
    if (mc.field_71441_e != null)
      mc.field_71441_e.tick();
    MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
  }

  /** One frame: the HUD overlay (in a world), then the open screen; everything drawn lands in Frame.OPS. */
  public void render() {
    Frame.OPS.clear();
    GlStateManager.reset();
    // Only RenderGameOverlayEvent.Post for ALL is posted, once a frame; Forge's in-game GUI also
    // posts Pre for ALL and Pre and Post for each HUD element.
    if (mc.field_71441_e != null && mc.field_71439_g != null)
      MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(RenderGameOverlayEvent.ElementType.ALL, new ScaledResolution(mc)));
    if (mc.field_71462_r != null)
      mc.field_71462_r.func_73863_a(mouseX, mouseY, 0.0F);
    if (GlStateManager.depth() != 0)
      mc.log.add("[error] matrix stack left at depth " + GlStateManager.depth());
  }

  private Entity find(String name) {
    for (Entity e : mc.field_71441_e.field_72996_f)
      if (e.func_70005_c_().equals(name))
        return e;
    return null;
  }

  private static ItemStack stack(String id, int count) {
    String[] parts = id.split(":");
    Item item = Item.BY_NAME.get(parts[0]);
    if (item == null)
      throw new IllegalArgumentException("unknown item " + id + ", known: " + Item.BY_NAME.keySet());
    return new ItemStack(item, count, parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
  }

  private GuiButton button(String label) {
    GuiScreen screen = mc.field_71462_r;
    if (screen == null)
      return null;
    for (GuiButton b : screen.field_146292_n)
      if (b.field_146125_m && b.field_146126_j.equalsIgnoreCase(label))
        return b;
    for (GuiButton b : screen.field_146292_n)
      if (b.field_146125_m && b.field_146126_j.toLowerCase(Locale.ROOT).startsWith(label.toLowerCase(Locale.ROOT)))
        return b;
    return null;
  }

  private void printScreen() {
    GuiScreen screen = mc.field_71462_r;
    if (screen == null) {
      mc.log.add("screen none");
      return;
    }
    mc.log.add("screen " + screen.getClass().getSimpleName() + " " + screen.field_146294_l + "x" + screen.field_146295_m);
    for (GuiButton b : screen.field_146292_n)
      mc.log.add(String.format("  button %d \"%s\" %d,%d %dx%d%s%s", b.field_146127_k, b.field_146126_j, b.field_146128_h, b.field_146129_i, b.field_146120_f, b.field_146121_g, b.field_146124_l ? "" : " disabled", b.field_146125_m ? "" : " hidden"));
  }

  /** The wheel goes through LWJGL's Mouse: its event position (display pixels, origin bottom-left) and wheel delta are set, then the screen handles the mouse input. */
  private void scroll(int x, int y, int amount) throws Exception {
    GuiScreen screen = mc.field_71462_r;
    setMouse("event_x", x * mc.field_71443_c / screen.field_146294_l);
    setMouse("event_y", (screen.field_146295_m - y - 1) * mc.field_71440_d / screen.field_146295_m);
    setMouse("event_dwheel", amount);
    try {
      screen.func_146274_d();
    } finally {
      setMouse("event_dwheel", 0);
    }
  }

  private static void setMouse(String field, int value) throws Exception {
    Field f = Mouse.class.getDeclaredField(field);
    f.setAccessible(true);
    f.setInt(null, value);
  }

  private void shot(File file) throws Exception {
    ScaledResolution res = new ScaledResolution(mc);
    int scale = 2;
    BufferedImage image = new BufferedImage(res.func_78326_a() * scale, res.func_78328_b() * scale, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g.scale(scale, scale);
    g.setColor(new Color(mc.field_71441_e != null ? 0xFF5A7A9A : 0xFF202020, true));
    g.fillRect(0, 0, res.func_78326_a(), res.func_78328_b());
    for (Frame.Op op : Frame.OPS) {
      if (op.kind.equals("fill")) {
        g.setColor(new Color(op.color, true));
        g.fill(new java.awt.geom.Rectangle2D.Float(op.x, op.y, op.x2 - op.x, op.y2 - op.y));
      } else if (op.kind.equals("item")) {
        g.setColor(new Color(0xFF000000 | op.text.hashCode() & 0xFFFFFF, true));
        g.fill(new java.awt.geom.Rectangle2D.Float(op.x + 1, op.y + 1, op.x2 - op.x - 2, op.y2 - op.y - 2));
        g.setColor(Color.BLACK);
        g.setStroke(new BasicStroke(0.5F));
        g.draw(new java.awt.geom.Rectangle2D.Float(op.x + 1, op.y + 1, op.x2 - op.x - 2, op.y2 - op.y - 2));
      } else {
        String text = op.text.replaceAll("\u00a7.", "");
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 1).deriveFont(10.0F * (op.y2 - op.y) / 8.0F));
        if (op.shadow) {
          g.setColor(new Color((op.color & 0xFF000000) | (op.color & 0xFCFCFC) >> 2, true));
          g.drawString(text, op.x + 1, op.y2 + 1);
        }
        g.setColor(new Color(op.color, true));
        g.drawString(text, op.x, op.y2);
      }
    }
    g.dispose();
    ImageIO.write(image, "png", file);
    mc.log.add("[shot] " + file + " " + image.getWidth() + "x" + image.getHeight());
  }

  public static void main(String[] args) throws Exception {
    StandInClient189 client = new StandInClient189(new File(args.length > 0 ? args[0] : DEFAULT_MOD));
    System.out.println(String.join("\n", client.mc.log));
    client.mc.log.clear();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line; (line = in.readLine()) != null;) {
      if (line.isBlank() || line.startsWith("#"))
        continue;
      System.out.println("> " + line);
      try {
        String out = client.run(line);
        if (!out.isEmpty())
          System.out.println(out);
      } catch (Exception e) {
        System.out.println("[error] " + e);
        client.mc.log.clear();
      }
    }
  }
}
