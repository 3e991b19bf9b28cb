// Stand-in for Brigadier's SuggestionsBuilder: collects completions for the word being typed.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String restante;
    private final List<String> textos = new ArrayList<>();

    public SuggestionsBuilder(String restante) { this.restante = restante; }

    public String getRemaining() { return restante; }

    public SuggestionsBuilder suggest(String texto) {
        textos.add(texto);
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        // Keeps order and duplicates; Brigadier's build sorts suggestions and drops duplicates.
        return CompletableFuture.completedFuture(new Suggestions(List.copyOf(textos)));
    }
}
