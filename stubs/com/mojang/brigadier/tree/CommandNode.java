// Stand-in for Brigadier's CommandNode: a node of the command tree (literal or argument).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class CommandNode<S> {
    /** A literal's text, or an argument's name. */
    public final String nombre;
    /** Null for a literal. */
    public final ArgumentType<?> tipo;
    public final Command<S> comando;
    public final Predicate<S> requisito;
    public final SuggestionProvider<S> sugerencias;
    public final List<CommandNode<S>> hijos = new ArrayList<>();

    public CommandNode(String nombre, ArgumentType<?> tipo, Command<S> comando, Predicate<S> requisito,
                       SuggestionProvider<S> sugerencias) {
        this.nombre = nombre;
        this.tipo = tipo;
        this.comando = comando;
        this.requisito = requisito;
        this.sugerencias = sugerencias;
    }

    public boolean esLiteral() { return tipo == null; }
}
