// Stand-in for Brigadier's LiteralArgumentBuilder: a word and the command it runs.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.LiteralCommandNode;

public final class LiteralArgumentBuilder<S> {
    private final String literal;
    private Command<S> command;

    private LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    /**
     * Builds a childless node; Brigadier's builder also attaches then() children.
     */
    public LiteralCommandNode<S> build() {
        return new LiteralCommandNode<>(literal, command);
    }
}
