// Stand-in for Brigadier's RequiredArgumentBuilder: a node that parses an argument.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.tree.CommandNode;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String nombre;
    private final ArgumentType<T> tipo;
    private SuggestionProvider<S> sugerencias;

    /**
     * Public here; in Brigadier this constructor is private, so argument() is the only way in.
     */
    public RequiredArgumentBuilder(String nombre, ArgumentType<T> tipo) {
        this.nombre = nombre;
        this.tipo = tipo;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String n, ArgumentType<T> t) {
        return new RequiredArgumentBuilder<>(n, t);
    }

    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> p) {
        sugerencias = p;
        return this;
    }

    @Override protected RequiredArgumentBuilder<S, T> getThis() { return this; }

    @Override public CommandNode<S> build() {
        return conHijos(new CommandNode<>(nombre, tipo, comando, requisito, sugerencias));
    }
}
