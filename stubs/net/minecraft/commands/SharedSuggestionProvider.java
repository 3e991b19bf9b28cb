// Stand-in for Minecraft's SharedSuggestionProvider: keeps the candidates that start with the typed word.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> m_82970_(Iterable<String> candidatos, SuggestionsBuilder b) {
        String typed = b.getRemaining().toLowerCase(Locale.ROOT);
        for (String c : candidatos) if (c.toLowerCase(Locale.ROOT).startsWith(typed)) b.suggest(c);
        return b.buildFuture();
    }
}
