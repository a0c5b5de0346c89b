// Stand-in for Brigadier's CommandContext: the source and the typed input.
package com.mojang.brigadier.context;

public record CommandContext<S>(S getSource, String getInput) {
}
