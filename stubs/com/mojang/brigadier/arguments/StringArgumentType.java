// Stand-in for Brigadier's StringArgumentType: a single word.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    public static StringArgumentType word() { return new StringArgumentType(); }

    public static String getString(CommandContext<?> c, String nombre) { return c.getArgument(nombre, String.class); }

    @Override public String parse(StringReader r) throws CommandSyntaxException {
        String w = r.readUnquotedString();
        // Brigadier's word() returns an empty word; this stub throws instead.
        if (w.isEmpty()) throw new CommandSyntaxException("Se esperaba una palabra");
        return w;
    }
}
