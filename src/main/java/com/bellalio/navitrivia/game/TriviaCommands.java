/*
 * Builds the trivia command tree and routes each subcommand to TriviaShow, Luces, Pantalla or
 * Podios. Each handler yields a Result, and the shared helper r turns it into chat feedback and
 * the command's return value: 1 on success, 0 otherwise. srv pulls the server out of the command
 * source, so handlers get it without reaching through the context. Podium buttons can be
 * registered from an explicit position or, through registrarPodio, from the block the executing
 * player is looking at.
 */
package com.bellalio.navitrivia.game;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.TeamArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.scores.PlayerTeam;

public final class TriviaCommands {
    private TriviaCommands() {}

    /**
     * Registers the whole tree in one call. Each executes lambda reads its arguments by the same
     * names given to the argument nodes ("categoria", "equipo", "cantidad", "pos"), so renaming a
     * node means renaming the matching get call. The suggestion lambdas read
     * TriviaConfig.categorias, Luces.equipos() and Podios.equipos() each time they run, so a
     * reload or a removal shows up without registering again.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // The requires predicate on the root covers every branch below it, so no subcommand
        // repeats the check. Under both luz and podio, the literal "quitar" sits beside a team
        // argument. Removal takes a plain word, suggested only from the names already stored, so
        // any stored name can be typed.
        d.register(Commands.m_82127_("trivia").requires(s -> s.m_6761_(2))
            .then(Commands.m_82127_("ronda")
                .then(Commands.m_82129_("categoria", StringArgumentType.word())
                    .suggests((c, b) -> SharedSuggestionProvider.m_82970_(TriviaConfig.categorias.keySet(), b))
                    .executes(c -> r(c, TriviaShow.ronda(srv(c), StringArgumentType.getString(c, "categoria"))))))
            .then(Commands.m_82127_("pregunta")
                .executes(c -> r(c, TriviaShow.pregunta(srv(c)))))
            .then(Commands.m_82127_("anular")
                .executes(c -> r(c, TriviaShow.anular(srv(c)))))
            .then(Commands.m_82127_("puntos")
                .then(Commands.m_82129_("equipo", TeamArgument.m_112088_())
                    .then(Commands.m_82129_("cantidad", IntegerArgumentType.integer())
                        .executes(c -> r(c, TriviaShow.darPuntos(srv(c),
                            TeamArgument.m_112091_(c, "equipo"),
                            IntegerArgumentType.getInteger(c, "cantidad")))))))
            .then(Commands.m_82127_("reiniciar")
                .executes(c -> r(c, TriviaShow.reiniciar(srv(c)))))
            .then(Commands.m_82127_("olvidar")
                .executes(c -> r(c, TriviaShow.olvidar())))
            .then(Commands.m_82127_("show")
                .then(Commands.m_82127_("iniciar")
                    .executes(c -> r(c, TriviaShow.showIniciar(srv(c)))))
                .then(Commands.m_82127_("pausar")
                    .executes(c -> r(c, TriviaShow.showPausar())))
                .then(Commands.m_82127_("reanudar")
                    .executes(c -> r(c, TriviaShow.showReanudar(srv(c)))))
                .then(Commands.m_82127_("saltar")
                    .executes(c -> r(c, TriviaShow.showSaltar(srv(c)))))
                .then(Commands.m_82127_("terminar")
                    .executes(c -> r(c, TriviaShow.showTerminar(srv(c)))))
                .then(Commands.m_82127_("siguienteronda")
                    .executes(c -> r(c, TriviaShow.showSiguienteRonda(srv(c)))))
                .then(Commands.m_82127_("final")
                    .executes(c -> r(c, TriviaShow.showFinal(srv(c))))))
            .then(Commands.m_82127_("luz")
                .then(Commands.m_82127_("quitar")
                    .then(Commands.m_82129_("equipo", StringArgumentType.word())
                        .suggests((c, b) -> SharedSuggestionProvider.m_82970_(Luces.equipos(), b))
                        .executes(c -> {
                            // Luces.quitar returns a count that goes straight into the message, so
                            // a name with no lights is still reported through Result.bien with 0.
                            String e = StringArgumentType.getString(c, "equipo");
                            return r(c, Result.bien("Quitadas " + Luces.quitar(e) + " luces de " + e));
                        })))
                .then(Commands.m_82129_("equipo", TeamArgument.m_112088_())
                    .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                        .executes(c -> {
                            // Luces receives the team's name, a string taken from the source's
                            // level and the position, so it knows which level the command ran in
                            // as well as where.
                            var t = TeamArgument.m_112091_(c, "equipo");
                            var pos = BlockPosArgument.m_118242_(c, "pos");
                            Luces.agregar(t.m_5758_(),
                                c.getSource().m_81372_().m_46472_().m_135782_().toString(), pos);
                            return r(c, Result.bien("Luz en " + pos.m_123344_() + " asignada a " + t.m_5758_() + "."));
                        }))))
            .then(Commands.m_82127_("estado")
                .executes(c -> r(c, TriviaShow.estado(srv(c)))))
            .then(Commands.m_82127_("recargar")
                .executes(c -> r(c, TriviaShow.recargar(srv(c)))))
            .then(Commands.m_82127_("pantalla")
                .executes(c -> r(c, Pantalla.crear(c.getSource().m_81375_())))
                .then(Commands.m_82127_("quitar")
                    .executes(c -> r(c, Pantalla.quitar(srv(c))))))
            .then(Commands.m_82127_("podio")
                .then(Commands.m_82127_("quitar")
                    .then(Commands.m_82129_("equipo", StringArgumentType.word())
                        .suggests((c, b) -> SharedSuggestionProvider.m_82970_(Podios.equipos(), b))
                        .executes(c -> {
                            // As with lights, the count from Podios.quitar is only reported, so 0
                            // removals still produce a Result.bien message.
                            String e = StringArgumentType.getString(c, "equipo");
                            return r(c, Result.bien("Quitados " + Podios.quitar(e) + " botones de " + e));
                        })))
                .then(Commands.m_82129_("equipo", TeamArgument.m_112088_())
                    // Solo con el equipo: se asigna el bloque que el admin está mirando.
                    .executes(c -> r(c, registrarPodio(c.getSource().m_81375_(),
                        TeamArgument.m_112091_(c, "equipo"))))
                    .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                        .executes(c -> {
                            // The explicit-position form of podio; unlike luz, Podios.agregar gets
                            // only the team name and position, with no level string.
                            var t = TeamArgument.m_112091_(c, "equipo");
                            var pos = BlockPosArgument.m_118242_(c, "pos");
                            Podios.agregar(t.m_5758_(), pos);
                            return r(c, Result.bien("Botón en " + pos.m_123344_() + " asignado a "
                                + t.m_5758_() + "."));
                        })))));
    }

    /** Asigna el bloque del podio que el admin está mirando al equipo dado. */
    private static Result registrarPodio(ServerPlayer admin, PlayerTeam t) {
        // Traces from the admin's view up to 6.0 blocks out. The result is used only if it is a
        // BlockHitResult and its type is BLOCK. Anything else, such as looking at air or past
        // reach, falls through to the error asking the admin to aim at the button.
        var hr = admin.m_19907_(6.0, 0.0F, false);
        if (hr instanceof BlockHitResult bhr && hr.m_6662_() == HitResult.Type.BLOCK) {
            var pos = bhr.m_82425_();
            Podios.agregar(t.m_5758_(), pos);
            return Result.bien("Botón en " + pos.m_123344_() + " asignado al equipo " + t.m_5758_() + ".");
        }
        return Result.mal("Mira directamente al botón del podio (máx. 6 bloques).");
    }

    /**
     * Every TriviaShow call that needs the server gets it from here; olvidar and showPausar are
     * called without it.
     */
    private static MinecraftServer srv(CommandContext<CommandSourceStack> c) {
        return c.getSource().m_81377_();
    }

    /**
     * Maps a Result onto the command's int result: 1 for ok and 0 for failure. Success text is
     * built inside a supplier, colored green and sent with the false flag. Failure text goes out
     * uncolored through the source's other send call.
     */
    private static int r(CommandContext<CommandSourceStack> c, Result res) {
        if (res.ok()) {
            c.getSource().m_288197_(
                () -> Component.m_237113_(res.msg()).m_130940_(ChatFormatting.GREEN), false);
        } else {
            c.getSource().m_81352_(Component.m_237113_(res.msg()));
        }
        return res.ok() ? 1 : 0;
    }
}
