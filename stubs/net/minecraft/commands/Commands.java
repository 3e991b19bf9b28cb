// Stand-in for Minecraft's Commands: the dispatcher, its builders, and the few vanilla lines the mod runs.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;

import standin.Salida;

public class Commands {
    private static final Pattern SUMMON = Pattern.compile(
            "summon text_display (\\S+) (\\S+) (\\S+) (\\{.*\\})");
    private static final Pattern TAGS = Pattern.compile("Tags:\\[([^\\]]*)\\]");
    private static final Pattern YAW = Pattern.compile("Rotation:\\[(-?[0-9.]+)f");
    private static final Pattern TEXTO = Pattern.compile("text:'(.*)'\\}$");
    private static final Pattern KILL = Pattern.compile("kill @e\\[type=minecraft:text_display,tag=([^\\]]+)\\]");

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String nombre, ArgumentType<T> tipo) {
        return RequiredArgumentBuilder.argument(nombre, tipo);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** Runs a command line ("/" optional); an error goes to the source as a failure. */
    public int m_230957_(CommandSourceStack src, String linea) {
        String l = linea.startsWith("/") ? linea.substring(1) : linea;
        String primera = l.contains(" ") ? l.substring(0, l.indexOf(' ')) : l;
        try {
            // Vanilla commands are not registered in this stub: only a text_display summon and a
            // tag-filtered kill of text displays are matched. Any other unknown line is printed
            // and returns 0, where Minecraft reports an unknown command as a failure.
            if (dispatcher.conoce(primera)) return dispatcher.execute(l, src);
            Matcher m = SUMMON.matcher(l);
            if (m.matches()) return invocarTexto(src, m);
            m = KILL.matcher(l);
            if (m.matches()) return quitarTextos(src, m.group(1));
        } catch (CommandSyntaxException e) {
            src.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
        Salida.decir("[" + src.nombre() + "] ejecuta: /" + l);
        return 0;
    }

    private static int invocarTexto(CommandSourceStack src, Matcher m) throws CommandSyntaxException {
        if (!src.m_6761_(2)) throw new CommandSyntaxException("Comando desconocido o incompleto: summon");
        String nbt = m.group(4);
        Display.TextDisplay d = new Display.TextDisplay(src.m_81372_());
        CompoundTag t = d.m_20240_(new CompoundTag());
        try {
            // Only plain numbers parse here, so ~ gives "Posición no válida", unlike Minecraft's
            // summon. Only position, yaw, tags and text come from the NBT, and pitch is fixed at
            // 0.
            t.poner("Pos", List.of(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)),
                    Double.parseDouble(m.group(3))));
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Posición no válida");
        }
        Matcher y = YAW.matcher(nbt);
        if (y.find()) t.poner("Rotation", List.of(Float.parseFloat(y.group(1)), 0f));
        List<String> tags = new ArrayList<>();
        Matcher tg = TAGS.matcher(nbt);
        if (tg.find())
            for (String s : tg.group(1).split(",")) if (!s.isBlank()) tags.add(s.trim().replace("\"", ""));
        t.poner("Tags", tags);
        Matcher tx = TEXTO.matcher(nbt);
        if (tx.find()) t.m_128359_("text", tx.group(1));
        d.m_20258_(t);
        src.m_81372_().agregar(d);
        Salida.decir(String.format(Locale.ROOT, "[mundo] pantalla de texto creada en %.2f, %.2f, %.2f",
                d.m_20185_(), d.m_20186_(), d.m_20189_()));
        return 1;
    }

    /**
     * No permission is checked here, unlike Minecraft's kill. Zero matches prints nothing and
     * returns 0 rather than failing.
     */
    private static int quitarTextos(CommandSourceStack src, String tag) {
        int n = 0;
        for (ServerLevel level : src.m_81377_().m_129785_())
            for (Entity e : level.m_8583_())
                if (e instanceof Display.TextDisplay && e.m_19880_().contains(tag)) {
                    level.quitar(e);
                    n++;
                }
        if (n > 0) Salida.decir("[mundo] " + n + " pantalla(s) de texto eliminada(s)");
        return n;
    }
}
