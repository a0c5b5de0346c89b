// Stand-in client: starts the game with the mod (Fabric by default, --forge for Forge) through
// GameHost, then reads commands from standard input, one a line, and prints what happens. After
// each command it reports what changed: the open screen, sounds, particles, entities, opened links.
//
// Build, then start from the project root (target/classpath.txt is written by this module's package):
//   mvn -B -q -pl stubs/minecraft,mod -am package -DskipTests
//   java -cp "mod/target/compact-bedwars-helper-1.2.2.jar:stubs/minecraft/target/minecraft-stubs-1.2.2.jar:$(cat stubs/minecraft/target/classpath.txt)" \
//        net.minecraft.client.main.StandInClient [--forge]
// Settings: -Dstandin.gameDir=DIR (default run), -Dstandin.profile.name / .id, -Dstandin.width / .height.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;

/**
 * Unlike the game's own entry point, net.minecraft.client.main.Main, no window or game loop runs
 * here: the client advances when a command asks, with tick calling host.tick N times (1 by
 * default) and wait sleeping and then running tasks queued from other threads, and after every
 * input line, even one that failed, report prints what changed since the last.
 */
public final class StandInClient {
    private static final String HELP = """
            join NAME | leave | title | localserver on|off | debug on|off | tick [N] | wait MS
            player NAME X Y Z | remove NAME | attack NAME | tnt X Y Z FUSE | item ID COUNT X Y Z
            give ID COUNT | xp LEVEL | effect NAME TICKS | sidebar TITLE | score TEXT | team PLAYER TEAM [PREFIX]
            chat TEXT | type TEXT | key NAME | modmenu | screen | click LABEL | mouse X Y BUTTON
            drag X Y DX DY | release X Y | scroll X Y AMOUNT | slide LABEL VALUE(0..1) | esc
            render | shot FILE.png | entities | particles | sounds | help""";
    private final GameHost host;
    private final Minecraft client;
    private final PrintStream out;
    private Screen lastScreen;
    private List<Entity> lastEntities = List.of();
    private int soundsSeen;
    private int particlesSeen;
    private int linksSeen;
    private int button;

    private StandInClient(GameHost host, PrintStream out) {
        this.host = host;
        this.client = host.client;
        this.out = out;
        this.linksSeen = ConfirmLinkScreen.OPENED.size();
    }

    public static void main(String[] args) throws Exception {
        boolean forge = Arrays.asList(args).contains("--forge");
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        GameHost host = forge ? GameHost.forge() : GameHost.fabric();
        out.println("stand-in client (" + (forge ? "Forge" : "Fabric") + "): mod " + host.modId()
                + ", mixins " + Mixins.APPLIED + ", game dir " + FabricLoader.getInstance().getGameDir().toAbsolutePath());
        StandInClient standIn = new StandInClient(host, out);
        standIn.report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            try {
                standIn.run(line);
            } catch (Exception exception) {
                out.println("error: " + exception);
            }
            standIn.report();
        }
        System.exit(0);
    }

    private void run(String line) throws Exception {
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "join" -> host.join(w.length > 1 ? w[1] : "server");
            case "leave" -> host.leave();
            case "title" -> {
                host.leave();
                client.gui.setScreen(new TitleScreen());
            }
            case "localserver" -> client.setLocalServer(w[1].equals("on"));
            case "debug" -> host.debugScreen = w[1].equals("on");
            case "tick" -> {
                for (int i = 0; i < (w.length > 1 ? Integer.parseInt(w[1]) : 1); i++) {
                    host.tick();
                }
            }
            case "wait" -> {
                Thread.sleep(Long.parseLong(w[1]));
                client.runTasks();
            }
            case "player" -> host.player(w[1], toDouble(w[2]), toDouble(w[3]), toDouble(w[4]));
            case "remove" -> host.remove(w[1]);
            case "attack" -> host.attack(host.entity(w[1]));
            case "tnt" -> host.tnt(toDouble(w[1]), toDouble(w[2]), toDouble(w[3]), Integer.parseInt(w[4]));
            case "item" -> host.item(w[1], Integer.parseInt(w[2]), toDouble(w[3]), toDouble(w[4]), toDouble(w[5]));
            case "give" -> host.give(w[1], Integer.parseInt(w[2]));
            case "xp" -> host.xp(Integer.parseInt(w[1]));
            case "effect" -> host.effect(w[1], Integer.parseInt(w[2]));
            case "sidebar" -> host.sidebar(rest(line, 1));
            case "score" -> host.score(rest(line, 1));
            case "team" -> host.team(w[1], w[2], w.length > 3 ? rest(line, 3) : null);
            case "chat" -> host.receive(rest(line, 1));
            case "type" -> out.println(host.type(rest(line, 1)));
            case "key" -> {
                KeyMapping key = host.pressKey(w[1]);
                out.println(key == null ? "no such key" : "pressed " + key.getName());
            }
            case "modmenu" -> {
                if (host.openModMenu() == null) {
                    out.println("the mod has no Mod Menu entry point");
                }
            }
            case "screen" -> printScreen();
            case "click" -> out.println(host.click(rest(line, 1)) ? "clicked" : "the click was not taken");
            case "mouse" -> {
                button = Integer.parseInt(w[3]);
                handled(screen().mouseClicked(new MouseButtonEvent(toDouble(w[1]), toDouble(w[2]), button), false));
            }
            case "drag" -> handled(screen().mouseDragged(
                    new MouseButtonEvent(toDouble(w[1]) + toDouble(w[3]), toDouble(w[2]) + toDouble(w[4]), button), toDouble(w[3]), toDouble(w[4])));
            case "release" -> handled(screen().mouseReleased(new MouseButtonEvent(toDouble(w[1]), toDouble(w[2]), button)));
            case "scroll" -> handled(screen().mouseScrolled(toDouble(w[1]), toDouble(w[2]), 0.0D, toDouble(w[3])));
            case "slide" -> {
                String args = rest(line, 1);
                String label = args.substring(0, args.lastIndexOf(' '));
                if (!(host.widget(label) instanceof AbstractSliderButton slider)) {
                    throw new IllegalArgumentException("\"" + label + "\" is not a slider");
                }
                slider.setValue(toDouble(w[w.length - 1]));
                out.println("slider: " + slider.getMessage().getString());
            }
            case "esc" -> screen().onClose();
            case "render" -> printFrame(host.frame());
            case "shot" -> {
                Path file = Path.of(rest(line, 1));
                FramePainter.write(host.frame(), client.getWindow().getGuiScaledWidth(),
                        client.getWindow().getGuiScaledHeight(), client.level != null, file);
                out.println("wrote " + file.toAbsolutePath());
            }
            case "entities" -> printEntities();
            case "particles" -> printParticles();
            case "sounds" -> printSounds();
            case "help" -> out.println(HELP);
            default -> out.println("unknown command; try help");
        }
    }

    /** Prints what changed since the last command. */
    private void report() {
        Screen screen = client.gui.screen();
        if (screen != lastScreen) {
            out.println("screen: " + describe(screen));
            lastScreen = screen;
        }
        List<String> sounds = client.getSoundManager().log;
        for (; soundsSeen < sounds.size(); soundsSeen++) {
            out.println("sound: " + sounds.get(soundsSeen));
        }
        List<ParticleEngine.Created> particles = client.particleEngine.created;
        if (particles.size() > particlesSeen) {
            out.println("particles: +" + (particles.size() - particlesSeen) + " "
                    + countParticles(particles.subList(particlesSeen, particles.size())));
        }
        particlesSeen = particles.size();
        for (; linksSeen < ConfirmLinkScreen.OPENED.size(); linksSeen++) {
            out.println("link opened: " + ConfirmLinkScreen.OPENED.get(linksSeen));
        }
        List<Entity> entities = client.level == null ? List.of() : client.level.entitiesForRendering();
        Map<String, Integer> changes = new LinkedHashMap<>();
        entities.stream().filter(e -> !lastEntities.contains(e)).forEach(e -> changes.merge("+" + kind(e), 1, Integer::sum));
        lastEntities.stream().filter(e -> !entities.contains(e)).forEach(e -> changes.merge("-" + kind(e), 1, Integer::sum));
        if (!changes.isEmpty()) {
            List<String> parts = new ArrayList<>();
            changes.forEach((kind, count) -> parts.add(kind.charAt(0) + "" + count + " " + kind.substring(1)));
            out.println("entities: " + String.join(", ", parts));
        }
        lastEntities = entities;
    }

    private void printScreen() {
        Screen screen = client.gui.screen();
        out.println(describe(screen));
        if (screen == null) {
            return;
        }
        for (AbstractWidget widget : screen.children()) {
            String value = widget instanceof AbstractSliderButton slider
                    ? String.format(Locale.ROOT, " value %.3f", slider.getValue()) : "";
            out.println("  [" + widget.getMessage().getString() + "] at " + widget.getX() + "," + widget.getY()
                    + " size " + widget.getWidth() + "x" + widget.getHeight()
                    + (widget.active ? "" : " inactive") + value);
        }
    }

    private void printFrame(GuiGraphicsExtractor frame) {
        for (GuiGraphicsExtractor.Op op : frame.ops) {
            switch (op) {
                case GuiGraphicsExtractor.Fill f -> out.println("fill " + format(f.x1()) + "," + format(f.y1()) + " to "
                        + format(f.x2()) + "," + format(f.y2()) + " " + color(f.color()));
                case GuiGraphicsExtractor.Text t -> out.println("text " + format(t.x()) + "," + format(t.y()) + " "
                        + color(t.color()) + (t.shadow() ? " shadow" : "") + (t.scale() != 1.0F ? " scale " + format(t.scale()) : "")
                        + " \"" + t.text() + "\"");
                case GuiGraphicsExtractor.Item i -> out.println("item " + format(i.x()) + "," + format(i.y()) + " "
                        + i.stack().getItem() + (i.scale() != 1.0F ? " scale " + format(i.scale()) : ""));
            }
        }
    }

    private void printEntities() {
        if (client.level == null) {
            out.println("not in a world");
            return;
        }
        for (Entity entity : client.level.entitiesForRendering()) {
            StringBuilder line = new StringBuilder("#" + entity.getId() + " " + entity.getType().id() + " at " + entity.position());
            if (entity instanceof Player player) {
                line.append(" player ").append(player.getGameProfile().name());
            }
            if (entity instanceof ItemEntity item) {
                line.append(" stack ").append(item.getItem());
            }
            if (entity instanceof PrimedTnt tnt) {
                line.append(" fuse ").append(tnt.getFuse());
            }
            if (entity instanceof LivingEntity living) {
                if (!living.getItemBySlot(EquipmentSlot.HEAD).isEmpty()) {
                    line.append(" head ").append(living.getItemBySlot(EquipmentSlot.HEAD).getItem());
                }
                double scale = living.getAttribute(Attributes.SCALE).getBaseValue();
                if (scale != 1.0D) {
                    line.append(" scale ").append(format((float) scale));
                }
            }
            if (entity.getCustomName() != null) {
                line.append(" custom name \"").append(entity.getCustomName().getString()).append('"')
                        .append(entity.isCustomNameVisible() ? "" : " (hidden)");
            }
            EntityRenderState state = host.renderState(entity, 0.0F);
            if (state.nameTag != null) {
                line.append(" name tag \"").append(state.nameTag.getString()).append('"');
                if (state.nameTag.getStyle().getColor() != null) {
                    line.append(String.format(" #%06X", state.nameTag.getStyle().getColor()));
                }
                line.append(" at +").append(state.nameTagAttachment);
            }
            out.println(line);
        }
    }

    private void printParticles() {
        List<ParticleEngine.Created> particles = client.particleEngine.created;
        out.println(particles.size() + " particles " + countParticles(particles));
        particles.clear();
        particlesSeen = 0;
    }

    private void printSounds() throws Exception {
        out.println("playing: " + client.getSoundManager().playing);
        client.getSoundManager().log.forEach(entry -> out.println("  " + entry));
        Path audio = Path.of(System.getProperty("standin.audio.dir", "run/audio"));
        if (Files.isDirectory(audio)) {
            try (Stream<Path> files = Files.list(audio)) {
                files.sorted().forEach(file -> out.println("  audio file " + file.getFileName()));
            }
        }
    }

    private static String countParticles(List<ParticleEngine.Created> particles) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        particles.forEach(created -> counts.merge(created.particle().toString(), 1, Integer::sum));
        return counts.toString();
    }

    private static String kind(Entity entity) {
        return entity instanceof Player player ? "player " + player.getGameProfile().name() : entity.getType().id();
    }

    private static String describe(Screen screen) {
        return screen == null ? "none (game view)"
                : screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"";
    }

    private Screen screen() {
        Screen screen = client.gui.screen();
        if (screen == null) {
            throw new IllegalStateException("No screen is open");
        }
        return screen;
    }

    private void handled(boolean handled) {
        out.println(handled ? "handled" : "not handled");
    }

    private static String rest(String line, int words) {
        String[] parts = line.split("\\s+", words + 1);
        return parts.length > words ? parts[words] : "";
    }

    private static double toDouble(String number) {
        return Double.parseDouble(number);
    }

    private static String format(float value) {
        return value == Math.rint(value) ? Integer.toString((int) value) : String.format(Locale.ROOT, "%.2f", value);
    }

    private static String color(int argb) {
        return String.format("#%08X", argb);
    }
}
