// Stand-in for Minecraft's MutableComponent: style and siblings can be added after creation.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    /**
     * The pattern also accepts %d, which Minecraft's translatable text rejects as unsupported;
     * there only %s, numbered %n$s and %% are allowed.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting formatting) {
        style = style.withColor(formatting);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String contents() {
        if (key == null) {
            return text;
        }
        // %s takes the next argument, %2$s a numbered one, %% is a literal percent sign.
        Matcher matcher = ARG.matcher(Language.get(key));
        StringBuilder result = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement = "%";
            if (!matcher.group(2).equals("%")) {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                Object arg = index < args.length ? args[index] : "";
                replacement = arg instanceof Component component ? component.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public String toString() {
        return getString();
    }
}
