// Stand-in for Brigadier's ArgumentBuilder: builds a command node and its children.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    protected final List<ArgumentBuilder<S, ?>> hijos = new ArrayList<>();
    protected Command<S> comando;
    protected Predicate<S> requisito = s -> true;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> hijo) {
        // Duplicates stay separate; Brigadier merges a child into an existing same-named one.
        hijos.add(hijo);
        return getThis();
    }

    public T executes(Command<S> c) {
        comando = c;
        return getThis();
    }

    public T requires(Predicate<S> r) {
        requisito = r;
        return getThis();
    }

    public abstract CommandNode<S> build();

    protected CommandNode<S> conHijos(CommandNode<S> n) {
        for (ArgumentBuilder<S, ?> h : hijos) n.hijos.add(h.build());
        return n;
    }
}
