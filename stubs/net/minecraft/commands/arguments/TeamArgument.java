// Stand-in for Minecraft's TeamArgument: a team name, looked up on the scoreboard when read.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.scores.PlayerTeam;

public class TeamArgument implements ArgumentType<String> {
    public static TeamArgument m_112088_() { return new TeamArgument(); }

    public static PlayerTeam m_112091_(CommandContext<CommandSourceStack> c, String nombre) throws CommandSyntaxException {
        String equipo = c.getArgument(nombre, String.class);
        PlayerTeam t = c.getSource().m_81377_().m_129896_().m_83489_(equipo);
        if (t == null) throw new CommandSyntaxException("No existe el equipo '" + equipo + "'");
        return t;
    }

    @Override public String parse(StringReader r) throws CommandSyntaxException {
        String w = r.readUnquotedString();
        // An empty name fails here at parse; Minecraft's TeamArgument accepts it and fails at
        // lookup.
        if (w.isEmpty()) throw new CommandSyntaxException("Se esperaba el nombre de un equipo");
        return w;
    }
}
