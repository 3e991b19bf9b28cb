// Stand-in for Brigadier's CommandContext: the source and the parsed arguments.
package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> argumentos;

    public CommandContext(S source, Map<String, Object> argumentos) {
        this.source = source;
        this.argumentos = argumentos;
    }

    public S getSource() { return source; }

    public <V> V getArgument(String nombre, Class<V> clase) {
        Object v = argumentos.get(nombre);
        if (v == null) throw new IllegalArgumentException("No existe el argumento '" + nombre + "'");
        // A value of another type throws ClassCastException here, where Brigadier throws
        // IllegalArgumentException.
        return clase.cast(v);
    }

    public CommandContext<S> con(String nombre, Object valor) {
        Map<String, Object> m = new HashMap<>(argumentos);
        m.put(nombre, valor);
        return new CommandContext<>(source, m);
    }
}
