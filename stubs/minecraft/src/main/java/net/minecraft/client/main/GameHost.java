// Stand-in for the game and its loader around one mod: loads the mod as the Fabric loader does
// (fabric.mod.json: mixin configs, then the client and modmenu entry points) or as Forge does
// (the @Mod class and the @Mod.EventBusSubscriber handlers found in the mod's jar or folder), then
// plays the game: ticks, frames, joining and leaving, messages, attacks, typed commands, keys and
// the world's entities, firing the events of the loader in use. StandInClient and tests use it.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.lang.classfile.ClassFile;
import java.lang.classfile.attribute.RuntimeVisibleAnnotationsAttribute;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.client.renderer.entity.TntRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.ItemEntityRenderState;
import net.minecraft.client.renderer.entity.state.TntRenderState;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public final class GameHost {
    static {
        // JOML (the GUI pose) would otherwise use sun.misc.Unsafe and warn about it on stderr.
        System.setProperty("joml.nounsafe", System.getProperty("joml.nounsafe", "true"));
    }

    private static final Pattern PLAYER_CHAT = Pattern.compile("<([A-Za-z0-9_]{1,16})> .*");
    public final boolean forge;
    public final Minecraft client;
    /** The debug screen is open: Forge then also posts its debug text event each frame. */
    public boolean debugScreen;
    private final ClassLoader loader = GameHost.class.getClassLoader();
    private final List<ModMenuApi> modMenus = new ArrayList<>();
    private final List<Method> forgeHandlers = new ArrayList<>();
    private final FabricClientCommandSource commandSource;
    private CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private String modId;
    private Object forgeMod;
    private int nextScore;

    private GameHost(boolean forge) {
        this.forge = forge;
        this.client = Minecraft.reset();
        this.commandSource = () -> client;
    }

    /** Starts a fresh client with the mod loaded by the stand-in Fabric loader. */
    public static GameHost fabric() throws Exception {
        GameHost host = prepare(false);
        host.loadFabric();
        host.client.gui.setScreen(null);
        return host;
    }

    /** Starts a fresh client with the mod loaded by the stand-in Forge. */
    public static GameHost forge() throws Exception {
        GameHost host = prepare(true);
        host.loadForge();
        host.client.gui.setScreen(null);
        return host;
    }

    private static GameHost prepare(boolean forge) throws Exception {
        // Listeners, HUD elements, keys and mixins of an earlier start in this JVM are dropped.
        Event.clearAll();
        HudElementRegistry.elements().clear();
        KeyMappingHelper.mappings().clear();
        Mixins.clear();
        Files.createDirectories(FabricLoader.getInstance().getConfigDir());
        return new GameHost(forge);
    }

    private void loadFabric() throws Exception {
        JsonObject json = Mixins.readJson(loader, "fabric.mod.json");
        modId = json.get("id").getAsString();
        Language.load(loader, modId);
        if (json.has("mixins")) {
            for (JsonElement config : json.getAsJsonArray("mixins")) {
                // Every listed config is applied; Fabric also honours an entry's environment key
                // and skips a server-only config on the client, which this loop does not read.
                Mixins.applyConfig(loader, config.isJsonObject()
                        ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
            }
        }
        JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
        // Only client and modmenu entry points run here; Fabric would first run the mod's main
        // entry points, so code there never executes in this host.
        for (String name : entrypoints(entrypoints, "client")) {
            ((ClientModInitializer) instantiate(name)).onInitializeClient();
        }
        for (String name : entrypoints(entrypoints, "modmenu")) {
            modMenus.add((ModMenuApi) instantiate(name));
        }
    }

    private static List<String> entrypoints(JsonObject entrypoints, String key) {
        List<String> names = new ArrayList<>();
        if (entrypoints.has(key)) {
            for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
                names.add(entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString());
            }
        }
        return names;
    }

    private Object instantiate(String className) throws Exception {
        // Entry points are built only through a no-argument constructor; Fabric also accepts
        // Class::field and Class::method references, which Class.forName cannot resolve.
        return Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
    }

    private void loadForge() throws Exception {
        List<String> mods = new ArrayList<>();
        List<String> subscribers = new ArrayList<>();
        scanModClasses(mods, subscribers);
        if (mods.isEmpty()) {
            throw new IllegalStateException("No @Mod class in the mod");
        }
        for (String name : mods) {
            Class<?> type = Class.forName(name, true, loader);
            modId = type.getAnnotation(Mod.class).value();
            Language.load(loader, modId);
            forgeMod = type.getDeclaredConstructor().newInstance();
        }
        // All subscribers go on one bus here: the bus attribute that Forge uses to split mod-bus
        // and game-bus events is not read, so post reaches both kinds.
        for (String name : subscribers) {
            Class<?> type = Class.forName(name, true, loader);
            if (!Arrays.asList(type.getAnnotation(Mod.EventBusSubscriber.class).value()).contains(Dist.CLIENT)) {
                continue;
            }
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())
                        && method.getParameterCount() == 1) {
                    method.setAccessible(true);
                    forgeHandlers.add(method);
                }
            }
        }
    }

    /** Reads the annotations of every class file in the jar or folder that holds META-INF/mods.toml. */
    private void scanModClasses(List<String> mods, List<String> subscribers) throws Exception {
        URL marker = loader.getResource("META-INF/mods.toml");
        if (marker == null) {
            throw new IllegalStateException("No META-INF/mods.toml on the class path");
        }
        FileSystem jar = null;
        Path root;
        if (marker.openConnection() instanceof JarURLConnection connection) {
            jar = FileSystems.newFileSystem(Path.of(connection.getJarFileURL().toURI()));
            root = jar.getPath("/");
        } else {
            root = Path.of(marker.toURI()).getParent().getParent();
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                ClassFile.of().parse(Files.readAllBytes(file))
                        .findAttribute(java.lang.classfile.Attributes.runtimeVisibleAnnotations())
                        .map(RuntimeVisibleAnnotationsAttribute::annotations).orElse(List.of())
                        .forEach(annotation -> {
                            String type = annotation.className().stringValue();
                            if (type.equals("Lnet/minecraftforge/fml/common/Mod;")) {
                                mods.add(nameOf(file, root));
                            } else if (type.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) {
                                subscribers.add(nameOf(file, root));
                            }
                        });
            }
        } finally {
            if (jar != null) {
                jar.close();
            }
        }
    }

    private static String nameOf(Path file, Path root) {
        String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
        return name.substring(0, name.length() - ".class".length());
    }

    /** Forge's event bus: every handler whose parameter type fits the event gets it. */
    public void post(Object event) {
        // Cancellation is not checked: every matching handler runs, where Forge skips handlers not
        // marked to receive canceled events.
        for (Method handler : forgeHandlers) {
            if (handler.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.invoke(null, event);
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalStateException("Handler " + handler + " failed", exception.getCause());
                }
            }
        }
    }

    public String modId() {
        return modId;
    }

    public Object forgeMod() {
        return forgeMod;
    }

    public CommandDispatcher<FabricClientCommandSource> dispatcher() {
        return dispatcher;
    }

    /** One game tick: queued tasks, the world's entities, then the end-of-tick event. */
    public void tick() {
        client.runTasks();
        if (forge) {
            post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        }
        if (client.level != null) {
            client.level.tickEntities();
        }
        if (forge) {
            post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        } else {
            // Fabric's start-of-tick event is not fired here, only END_CLIENT_TICK.
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        }
    }

    /** One frame: the HUD (in a world) and then the open screen, recorded. */
    public GuiGraphicsExtractor frame() {
        client.runTasks();
        GuiGraphicsExtractor context = new GuiGraphicsExtractor();
        if (client.level != null) {
            if (forge) {
                post(new CustomizeGuiOverlayEvent.Chat(context));
                if (debugScreen) {
                    post(new CustomizeGuiOverlayEvent.DebugText(context));
                }
            } else {
                HudElementRegistry.elements().forEach(entry -> entry.element().render(context, client.getTimer()));
            }
        }
        Screen screen = client.gui.screen();
        if (screen != null) {
            screen.extractRenderState(context, -1, -1, 0.0F);
        }
        return context;
    }

    /** Joins a world as the user's profile, standing at 0 64 0. */
    public void join(String server) {
        if (client.level != null) {
            leave();
        }
        ClientLevel level = new ClientLevel();
        LocalPlayer player = new LocalPlayer(level, new GameProfile(client.getUser().getProfileId(), client.getUser().getName()));
        player.setPos(0.0D, 64.0D, 0.0D);
        level.addEntity(player);
        client.level = level;
        client.player = player;
        client.gui.setScreen(null);
        if (!forge) {
            dispatcher = new CommandDispatcher<>();
            // Fabric hands this callback a CommandBuildContext for registry-based argument types;
            // this host passes null.
            ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
            // Fabric passes the connection's packet listener and packet sender; both are null
            // here.
            ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, client);
        }
    }

    public void leave() {
        if (client.level == null) {
            return;
        }
        if (!forge) {
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, client);
        }
        client.level = null;
        client.player = null;
        client.gui.setScreen(null);
    }

    /** A message arrives; "<Name> text" is player chat, anything else a system message. */
    public void receive(String text) {
        Component message = Component.literal(text);
        // The message is in chat before any listener runs, so neither Forge cancellation nor
        // Fabric's ALLOW_CHAT and ALLOW_GAME filters, which this host does not fire, can hide it.
        client.gui.chat.add(message);
        Matcher chat = PLAYER_CHAT.matcher(text);
        if (forge) {
            post(new ClientChatReceivedEvent(message));
        } else if (chat.matches()) {
            String name = chat.group(1);
            // A UUID from the bare name; the game's offline players use the bytes of
            // OfflinePlayer: plus the name, so ids here differ from an offline server's.
            GameProfile sender = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
            // Null stands for the signed message and the message parameters that Fabric would
            // pass.
            ClientReceiveMessageEvents.CHAT.invoker().onReceiveChatMessage(message, null, sender, null, Instant.now());
        } else {
            ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(message, false);
        }
    }

    /** The local player attacks the entity. */
    public void attack(Entity target) {
        if (forge) {
            post(new AttackEntityEvent(client.player, target));
        } else {
            // Fabric passes an InteractionHand and the entity hit result, and a non-pass result
            // cancels the attack; this host gives a string and null and discards the result.
            AttackEntityCallback.EVENT.invoker().interact(client.player, client.level, "main_hand", target, null);
        }
    }

    /** The user types into chat; "/..." runs a client command if one matches. Returns what happened. */
    public String type(String text) {
        if (!text.startsWith("/")) {
            return "sent to the server: " + text;
        }
        // Forge's client commands from RegisterClientCommandsEvent are not supported, so with
        // Forge every slash line counts as sent to the server.
        if (forge || client.level == null) {
            return "sent to the server: " + text;
        }
        try {
            return "client command ran, result " + dispatcher.execute(text.substring(1), commandSource);
        } catch (CommandSyntaxException exception) {
            // Any syntax error counts as no client command; Fabric forwards only an unknown
            // command and shows other parse errors to the user.
            return "no client command; sent to the server: " + text;
        }
    }

    /** Presses a registered key: by its full name or its last part (e.g. "open_menu"). */
    public KeyMapping pressKey(String name) {
        for (KeyMapping mapping : KeyMappingHelper.mappings()) {
            if (mapping.getName().equals(name) || mapping.getName().endsWith("." + name)) {
                mapping.click();
                return mapping;
            }
        }
        return null;
    }

    /** Mod Menu's "configure" button: the mod's settings screen over the current screen. */
    public Screen openModMenu() {
        if (modMenus.isEmpty()) {
            return null;
        }
        Screen screen = modMenus.getFirst().getModConfigScreenFactory().create(client.gui.screen());
        client.gui.setScreen(screen);
        return screen;
    }

    /** What the entity renderers (and the mixins injected into them) extract for a frame. */
    public EntityRenderState renderState(Entity entity, float partialTick) {
        // A fresh renderer is built per call with no constructor context, unlike the game, which
        // keeps one renderer per entity type in its render dispatcher.
        if (entity instanceof ItemEntity item) {
            ItemEntityRenderer renderer = new ItemEntityRenderer();
            ItemEntityRenderState state = renderer.createRenderState();
            renderer.extractRenderState(item, state, partialTick);
            return state;
        }
        if (entity instanceof PrimedTnt tnt) {
            TntRenderer renderer = new TntRenderer();
            TntRenderState state = renderer.createRenderState();
            renderer.extractRenderState(tnt, state, partialTick);
            return state;
        }
        EntityRenderer<Entity, EntityRenderState> renderer = new EntityRenderer<>();
        EntityRenderState state = renderer.createRenderState();
        renderer.extractRenderState(entity, state, partialTick);
        return state;
    }

    /** The open screen's widget whose label is the text, else the first that starts with it. */
    public AbstractWidget widget(String label) {
        Screen screen = client.gui.screen();
        List<AbstractWidget> widgets = screen == null ? List.of() : screen.children();
        for (AbstractWidget widget : widgets) {
            if (widget.getMessage().getString().equals(label)) {
                return widget;
            }
        }
        for (AbstractWidget widget : widgets) {
            if (widget.getMessage().getString().startsWith(label)) {
                return widget;
            }
        }
        throw new IllegalArgumentException("No widget labelled \"" + label + "\"");
    }

    /** A left click (press and release) in the middle of the widget. */
    public boolean click(String label) {
        AbstractWidget widget = widget(label);
        double x = widget.getX() + widget.getWidth() / 2.0D;
        double y = widget.getY() + widget.getHeight() / 2.0D;
        Screen screen = client.gui.screen();
        boolean handled = screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
        if (client.gui.screen() == screen) {
            screen.mouseReleased(new MouseButtonEvent(x, y, 0));
        }
        return handled;
    }

    public Entity entity(String name) {
        for (Entity entity : world().entitiesForRendering()) {
            if (entity.getName().getString().equalsIgnoreCase(name)) {
                return entity;
            }
        }
        throw new IllegalArgumentException("No entity named " + name);
    }

    /** Another player appears at the position, or moves there if already seen. */
    public RemotePlayer player(String name, double x, double y, double z) {
        for (Entity entity : world().entitiesForRendering()) {
            if (entity instanceof RemotePlayer player && player.getGameProfile().name().equals(name)) {
                player.setPos(x, y, z);
                return player;
            }
        }
        UUID id = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        RemotePlayer player = new RemotePlayer(world(), new GameProfile(id, name));
        player.setPos(x, y, z);
        world().addEntity(player);
        return player;
    }

    public void remove(String name) {
        world().removeEntity(entity(name));
    }

    public PrimedTnt tnt(double x, double y, double z, int fuse) {
        PrimedTnt tnt = new PrimedTnt(world(), x, y, z);
        tnt.setFuse(fuse);
        world().addEntity(tnt);
        return tnt;
    }

    public ItemEntity item(String id, int count, double x, double y, double z) {
        ItemEntity item = new ItemEntity(world(), x, y, z, new ItemStack(item(id), count));
        world().addEntity(item);
        return item;
    }

    public void give(String id, int count) {
        if (!player().getInventory().add(new ItemStack(item(id), count))) {
            throw new IllegalStateException("Inventory full");
        }
    }

    public void xp(int level) {
        player().experienceLevel = level;
    }

    public void effect(String name, int ticks) {
        player().addEffect(new MobEffectInstance(name, ticks));
    }

    /** A new sidebar objective with this title; an empty title clears the sidebar. */
    public void sidebar(String title) {
        Scoreboard scoreboard = world().getScoreboard();
        nextScore = 15;
        if (title.isEmpty()) {
            scoreboard.setDisplayObjective(DisplaySlot.SIDEBAR, null);
            return;
        }
        scoreboard.setDisplayObjective(DisplaySlot.SIDEBAR,
                scoreboard.addObjective("sidebar" + System.nanoTime(), Component.literal(title)));
    }

    /** Adds a sidebar line below the earlier ones. */
    public void score(String text) {
        Scoreboard scoreboard = world().getScoreboard();
        Objective sidebar = scoreboard.getDisplayObjective(DisplaySlot.SIDEBAR);
        if (sidebar == null) {
            throw new IllegalStateException("No sidebar; use sidebar TITLE first");
        }
        scoreboard.setScore(text, sidebar, nextScore--, null);
    }

    /** Puts a player (or a sidebar line's owner) into a team, with an optional prefix. */
    public PlayerTeam team(String player, String team, String prefix) {
        Scoreboard scoreboard = world().getScoreboard();
        PlayerTeam playerTeam = scoreboard.addPlayerTeam(team);
        for (ChatFormatting color : ChatFormatting.values()) {
            if (color.getSerializedName().equalsIgnoreCase(team)) {
                playerTeam.setColor(color);
            }
        }
        if (prefix != null) {
            playerTeam.setPlayerPrefix(Component.literal(prefix));
        }
        scoreboard.addPlayerToTeam(player, playerTeam);
        return playerTeam;
    }

    private static Item item(String id) {
        Item item = Item.byId(id);
        if (item == null) {
            throw new IllegalArgumentException("Unknown item " + id);
        }
        return item;
    }

    private ClientLevel world() {
        if (client.level == null) {
            throw new IllegalStateException("Not in a world; use join NAME first");
        }
        return client.level;
    }

    private LocalPlayer player() {
        world();
        return client.player;
    }
}
