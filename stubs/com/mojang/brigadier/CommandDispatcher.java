// Stand-in for Brigadier's CommandDispatcher: parses a typed line through the registered tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> raiz = new CommandNode<>("", null, null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> b) {
        CommandNode<S> n = b.build();
        // Replaces an existing top-level node of the same name; Brigadier instead merges the new
        // node into it, keeping the old children.
        raiz.hijos.removeIf(h -> h.nombre.equals(n.nombre));
        raiz.hijos.add(n);
        return n;
    }

    public boolean conoce(String literal) {
        return raiz.hijos.stream().anyMatch(h -> h.nombre.equals(literal));
    }

    public int execute(String linea, S source) throws CommandSyntaxException {
        return recorrer(raiz, new StringReader(linea), new CommandContext<>(source, Map.of()), true);
    }

    /** Walks down from a node whose own text is read: a literal child before an argument sibling. */
    private int recorrer(CommandNode<S> nodo, StringReader r, CommandContext<S> ctx, boolean esRaiz)
            throws CommandSyntaxException {
        if (!r.canRead()) {
            if (nodo.comando != null && !esRaiz) return nodo.comando.run(ctx);
            throw new CommandSyntaxException("Comando desconocido o incompleto");
        }
        if (!esRaiz) {
            if (r.peek() != ' ') throw new CommandSyntaxException("Se esperaba un espacio en: " + r.getRemaining());
            r.skip();
        }
        int inicio = r.getCursor();
        String resto = r.getRemaining();
        String palabra = resto.contains(" ") ? resto.substring(0, resto.indexOf(' ')) : resto;
        S s = ctx.getSource();
        for (CommandNode<S> h : nodo.hijos)
            if (h.esLiteral() && h.nombre.equals(palabra) && h.requisito.test(s)) {
                r.setCursor(inicio + palabra.length());
                return recorrer(h, r, ctx, false);
            }
        CommandSyntaxException error = null;
        // Takes the first argument child that parses; Brigadier tries every one and keeps the
        // best, preferring parses that read the whole line without errors.
        for (CommandNode<S> h : nodo.hijos) {
            if (h.esLiteral() || !h.requisito.test(s)) continue;
            r.setCursor(inicio);
            Object valor;
            try {
                valor = h.tipo.parse(r);
                if (r.canRead() && r.peek() != ' ')
                    throw new CommandSyntaxException("Argumento no válido: " + palabra);
            } catch (CommandSyntaxException e) {
                error = e;
                continue;
            }
            return recorrer(h, r, ctx.con(h.nombre, valor), false);
        }
        throw error != null ? error : new CommandSyntaxException("Comando desconocido o incompleto: " + palabra);
    }

    /** The completions for the last word of a line, as a player's tab would show them. */
    public List<String> sugerencias(String linea, S source) {
        List<String> out = new ArrayList<>();
        sugerir(raiz, new StringReader(linea), new CommandContext<>(source, Map.of()), true, out);
        return out;
    }

    private void sugerir(CommandNode<S> nodo, StringReader r, CommandContext<S> ctx, boolean esRaiz, List<String> out) {
        if (!esRaiz) {
            if (!r.canRead() || r.peek() != ' ') return;
            r.skip();
        }
        int inicio = r.getCursor();
        String resto = r.getRemaining();
        boolean ultima = !resto.contains(" ");
        S s = ctx.getSource();
        for (CommandNode<S> h : nodo.hijos) {
            if (!h.esLiteral() || !h.requisito.test(s)) continue;
            if (ultima && h.nombre.startsWith(resto)) out.add(h.nombre);
            if (!ultima && resto.startsWith(h.nombre + " ")) {
                r.setCursor(inicio + h.nombre.length());
                sugerir(h, r, ctx, false, out);
                return;
            }
        }
        for (CommandNode<S> h : nodo.hijos) {
            if (h.esLiteral() || !h.requisito.test(s)) continue;
            try {
                if (ultima) {
                    if (h.sugerencias != null)
                        out.addAll(h.sugerencias.getSuggestions(ctx, new SuggestionsBuilder(resto)).join().textos());
                    continue;
                }
                r.setCursor(inicio);
                Object valor = h.tipo.parse(r);
                if (r.canRead() && r.peek() == ' ') sugerir(h, r, ctx.con(h.nombre, valor), false, out);
            } catch (CommandSyntaxException e) {
                // An argument that does not parse offers nothing.
            }
        }
    }
}
