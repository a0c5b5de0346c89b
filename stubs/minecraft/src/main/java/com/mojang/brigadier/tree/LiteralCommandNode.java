// Stand-in for Brigadier's literal command node: a word, its command and its child nodes.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LiteralCommandNode<S> {
    private final String literal;
    private final Command<S> command;
    private final Map<String, LiteralCommandNode<S>> children = new LinkedHashMap<>();

    public LiteralCommandNode(String literal, Command<S> command) {
        this.literal = literal;
        this.command = command;
    }

    public String getLiteral() {
        return literal;
    }

    public Command<S> getCommand() {
        return command;
    }

    public Map<String, LiteralCommandNode<S>> getChildren() {
        return children;
    }

    /**
     * Replaces a same-named child outright; Brigadier merges it into the existing node.
     */
    public void addChild(LiteralCommandNode<S> child) {
        children.put(child.getLiteral(), child);
    }
}
