// Stand-in for the game's renderer: paints a recorded frame (fills, text, simple item icons) into
// a PNG with Java2D, at twice the GUI scale. Characters sit in 6-pixel cells like the stand-in Font.
package net.minecraft.client.main;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public final class FramePainter {
    private static final int SCALE = 2;
    private static final Map<String, Integer> DYES = Map.ofEntries(Map.entry("light_blue", 0x3AB3DA),
            Map.entry("light_gray", 0x9D9D97), Map.entry("white", 0xF0F0F0), Map.entry("orange", 0xF9801D),
            Map.entry("magenta", 0xC74EBD), Map.entry("yellow", 0xFED83D), Map.entry("lime", 0x80C71F),
            Map.entry("pink", 0xF38BAA), Map.entry("gray", 0x474F52), Map.entry("cyan", 0x169C9C),
            Map.entry("purple", 0x8932B8), Map.entry("blue", 0x3C44AA), Map.entry("brown", 0x835432),
            Map.entry("green", 0x5E7C16), Map.entry("red", 0xB02E26), Map.entry("black", 0x1D1D21),
            Map.entry("iron", 0xD8D8D8), Map.entry("gold", 0xFFD24A), Map.entry("diamond", 0x58EFFF),
            Map.entry("emerald", 0x50FF84), Map.entry("obsidian", 0x2A1B3D), Map.entry("compass", 0xB0B0B8),
            Map.entry("book", 0x8B5A2B));

    private FramePainter() {
    }

    public static void write(GuiGraphicsExtractor frame, int width, int height, boolean inWorld, Path file)
            throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(width * SCALE, height * SCALE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // In a world, a plain sky over grass stands for the game view behind the HUD.
        g.setColor(new Color(inWorld ? 0x87B5E8 : 0x1E1E24));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        if (inWorld) {
            g.setColor(new Color(0x5E8C3A));
            g.fillRect(0, image.getHeight() * 3 / 5, image.getWidth(), image.getHeight());
        }
        for (GuiGraphicsExtractor.Op op : frame.ops) {
            switch (op) {
                case GuiGraphicsExtractor.Fill fill -> {
                    g.setColor(new Color(fill.color(), true));
                    g.fill(new Rectangle2D.Float(fill.x1() * SCALE, fill.y1() * SCALE,
                            (fill.x2() - fill.x1()) * SCALE, (fill.y2() - fill.y1()) * SCALE));
                }
                case GuiGraphicsExtractor.Text text -> paintText(g, text);
                case GuiGraphicsExtractor.Item item -> paintItem(g, item);
            }
        }
        g.dispose();
        ImageIO.write(image, "png", file.toFile());
    }

    private static void paintText(Graphics2D g, GuiGraphicsExtractor.Text text) {
        float size = SCALE * text.scale();
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, Math.max(1, Math.round(8 * size))));
        int alpha = text.color() >>> 24;
        float x = text.x() * SCALE;
        List<Object[]> runs = new ArrayList<>();
        collectRuns(text.component(), null, runs);
        for (Object[] run : runs) {
            int rgb = run[1] != null ? (Integer) run[1] : text.color() & 0xFFFFFF;
            // Formatting codes are dropped rather than applied, so only the components' style
            // colours tint the text, whereas the game's font turns each code into a colour or
            // style change.
            for (char character : ((String) run[0]).replaceAll("§.", "").toCharArray()) {
                String glyph = String.valueOf(character);
                // Every character advances 6 units, while the game's font gives each glyph its own
                // width; an i and an m take the same room here.
                float cx = x + (6 * size - g.getFontMetrics().stringWidth(glyph)) / 2.0F;
                float baseline = text.y() * SCALE + 7.5F * size;
                if (text.shadow()) {
                    g.setColor(new Color((alpha << 24) | ((rgb & 0xFCFCFC) >> 2), true));
                    g.drawString(glyph, cx + size, baseline + size);
                }
                g.setColor(new Color((alpha << 24) | rgb, true));
                g.drawString(glyph, cx, baseline);
                x += 6 * size;
            }
        }
    }

    /** Text pieces with their own colour (null: the colour the caller drew with). */
    private static void collectRuns(Component component, Integer inherited, List<Object[]> runs) {
        Integer color = component.getStyle().getColor() != null ? component.getStyle().getColor() : inherited;
        runs.add(new Object[]{component.contents(), color});
        for (Component sibling : component.getSiblings()) {
            collectRuns(sibling, color, runs);
        }
    }

    /** A rounded square in the item's colour with its first letter. */
    private static void paintItem(Graphics2D g, GuiGraphicsExtractor.Item item) {
        // The icon's colour comes from the item id, not from the item's texture as in the game.
        String id = item.stack().isEmpty() ? "air" : item.stack().getItem().getId();
        int rgb = id.hashCode() & 0xFFFFFF;
        for (String key : List.of("light_blue", "light_gray")) {
            if (id.contains(key)) {
                rgb = DYES.get(key);
            }
        }
        if (!id.contains("light_")) {
            for (Map.Entry<String, Integer> dye : DYES.entrySet()) {
                if (id.contains(dye.getKey())) {
                    rgb = dye.getValue();
                }
            }
        }
        int size = Math.round(16 * SCALE * item.scale());
        int x = Math.round(item.x() * SCALE) + size / 8;
        int y = Math.round(item.y() * SCALE) + size / 8;
        int inner = size * 3 / 4;
        g.setColor(new Color(rgb));
        g.fillRoundRect(x, y, inner, inner, size / 4, size / 4);
        g.setColor(new Color(rgb).darker().darker());
        g.drawRoundRect(x, y, inner, inner, size / 4, size / 4);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, Math.max(1, inner * 2 / 3)));
        g.drawString(id.substring(0, 1).toUpperCase(), x + inner / 4, y + inner * 3 / 4);
    }
}
