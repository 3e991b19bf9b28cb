/*
 * Runs a team trivia contest on a Minecraft server from static state, in two modes. In the
 * automatic show, a per-tick timer walks through instructions, a category vote or draw, the round
 * intro, the questions, the end of each round and a final. In manual mode, admin commands start
 * rounds and questions one at a time. Every question goes through the same phases: reading, open
 * buzzer, one team answering, and then a rebound to queued or remaining teams on a miss until the
 * answer is revealed. tick() must be called once per server tick, and each change is pushed to
 * every player's board through StatePacket and to the big screen through refrescarPantalla.
 */
package com.bellalio.navitrivia.game;

import com.bellalio.navitrivia.network.ClosePacket;
import com.bellalio.navitrivia.network.OpenQuestionPacket;
import com.bellalio.navitrivia.network.ResultPacket;
import com.bellalio.navitrivia.network.StatePacket;
import com.bellalio.navitrivia.network.TriviaNetwork;
import com.bellalio.navitrivia.network.VoteOpenPacket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

/**
 * Motor del concurso. Dos modos:
 *  - SHOW automático ("show"): recorre rondas solo (instrucciones → preguntas →
 *    fin de ronda → siguiente… → gran final con ganador), respetando la pausa.
 *  - MANUAL: admins (comando /trivia): ronda, pregunta, anular, puntos, reiniciar.
 * El proceso de CADA pregunta es siempre igual: lectura → buzzer → turno por
 * orden de llegada → rebote a los demás equipos si falla el que responde.
 */
public final class TriviaShow {

    // Fase de la pregunta
    public static final int INACTIVO = 0;
    /**
     * Phases of the live question. enCurso() treats LECTURA, BUZZER and RESPUESTA as live, so only
     * these three count down in tick() and block the manual commands that wait for a question to
     * end.
     */
    public static final int LECTURA = 1;
    public static final int BUZZER = 2;
    public static final int RESPUESTA = 3;
    public static final int REVELADO = 4;
    /**
     * INFO is never stored in fase. enviarEstado sends it as the phase value whenever esInfo()
     * holds, so the client knows to draw the title panel instead of a question.
     */
    public static final int INFO = 5; // título (instrucciones, fin de ronda, final): la pantalla sola

    // Códigos de sonido que se envían con el estado
    /**
     * These codes travel with each state sync, and the client plays the sound that goes with each.
     */
    public static final int S_NADA = 0;
    public static final int S_NUEVA = 1;
    public static final int S_ABIERTO = 2;
    public static final int S_BUZZ = 3;
    public static final int S_CORRECTO = 4;
    public static final int S_INCORRECTO = 5;
    public static final int S_TIEMPO = 6;
    public static final int S_COMODIN = 7;
    public static final int S_FINAL = 8;
    /**
     * S_TICK marks each intermediate step of the category draw, while the draw's last step reuses
     * S_COMODIN as its closing hit.
     */
    public static final int S_TICK = 9;

    // Paso del show automático
    private static final int SH_NO = 0, SH_INSTR = 1, SH_INTRO = 2, SH_PREG = 3,
            SH_PAUSA = 4, SH_FIN_RONDA = 5, SH_FINAL = 6, SH_SORTEO = 7, SH_VOTO = 8;

    /**
     * Letter for each option index, used with correcta() to print the answer. It has four entries,
     * the same as COLORES, and option i of a question always takes LETRAS[i].
     */
    private static final String[] LETRAS = {"A", "B", "C", "D"};
    /**
     * One chat color per option index. The vote options reuse it too, and empezarVotacion caps
     * them at four so every option has a color.
     */
    private static final ChatFormatting[] COLORES =
            {ChatFormatting.RED, ChatFormatting.GREEN, ChatFormatting.AQUA, ChatFormatting.GOLD};
    // Paleta brillante para los fuegos del festejo.
    private static final int[] COLORES_FUEGOS =
            {0xFF0000, 0x00FF00, 0xFFD700, 0xFFFFFF, 0x00BFFF, 0xFF69B4};

    // ============================== ESTADO ==============================

    private static final String OBJETIVO = "trivia";
    /**
     * Single shared source for every random choice: the question pick, the tokens, the wildcard
     * slots, the names flashed in the draw, tie breaks and firework offsets.
     */
    private static final Random RNG = new Random();

    /**
     * Current phase of the question. actual stays set after REVELADO, so the revealed question
     * remains on screen until the next step clears it.
     */
    private static int fase = INACTIVO;
    /**
     * Round category, set by ronda() or at the end of the draw. It is null between a round's end
     * and the next choice, including while voting or drawing.
     */
    private static String categoria = null;      // para qué son las preguntas (ronda)
    private static String catPregunta = null;    // de dónde salió esta (la del comodín difiere)
    /**
     * When true, a correct answer scores puntosAcierto times multComodin, and the board and screen
     * highlight the question.
     */
    private static boolean comodin = false;      // la pregunta actual vale el multiplicador
    private static Question actual = null;
    /**
     * Shown as "numero/total". In the show they are the question's slot in the round and
     * preguntasPorRonda. In manual mode they are the count of used questions in the category and
     * the category size.
     */
    private static int numero = 0, total = 0;
    /**
     * Countdown of the current question phase in server ticks (20 per second). Each phase change
     * sets a fresh value from its own config seconds.
     */
    private static int ticks = 0;
    /**
     * Random id per question, sent with the answer window. responder() drops answers whose token
     * differs, such as one from a window of a previous question.
     */
    private static int token = 0;

    /**
     * Null outside RESPUESTA. fallar() and resultadoEquipo() read it, so they only make sense
     * while a team holds the turn.
     */
    private static String equipoResp = null;     // quién responde ahora
    /**
     * Failed teams stay in this list. fallar() skips them when it looks for the next team in line.
     */
    private static final List<String> ordenBuzz = new ArrayList<>(); // por velocidad
    /**
     * Teams that missed the current question. They can no longer buzz, and once every scored team
     * is here the question is revealed.
     */
    private static final Set<String> fallaron = new HashSet<>();

    /**
     * Team id to score. Insertion order comes from iniciarMarcadorSiFalta (podium order or
     * scoreboard order), and ranking() keeps it for equal scores, so the earlier team ranks first
     * on a tie. Its keys are also the teams fallar() checks before reopening the buzzer.
     */
    private static final Map<String, Integer> puntos = new LinkedHashMap<>();
    /**
     * Last status line. It is shown in INACTIVO and REVELADO and on the manual-mode screen.
     */
    private static String mensaje = "";

    // ---- show automático ----
    private static int show = SH_NO;
    /**
     * Countdown for the timed show steps: instructions, round intro, pause between questions and
     * end of round. It only decreases while the show is not paused.
     */
    private static int showTicks = 0;
    /**
     * Stops show steps only. A live question keeps its own timer and finishes normally.
     */
    private static boolean pausado = false;
    /**
     * With fixed rounds this list is filled upfront. Otherwise tickSorteo appends each chosen
     * category, so it also records the categories already played, which empezarRonda then
     * excludes.
     */
    private static final List<String> plan = new ArrayList<>(); // categorías de las rondas
    /**
     * enRonda starts at 0 for each round and is incremented before each launch, so it is the
     * 1-based slot of the current question.
     */
    private static int rondaIdx = 0, enRonda = 0;                // qué ronda, qué pregunta de la ronda
    /**
     * Values are 1-based enRonda positions, compared in siguientePregunta.
     */
    private static final Set<Integer> slotsComodin = new HashSet<>(); // números de pregunta-comodín
    /**
     * Ticks of celebration left after the final. finalShow sets it and tick() fires fireworks on
     * multiples of 8.
     */
    private static int celebra = 0;
    /**
     * Team id at the top of the ranking when the final was declared, or null when there are no
     * teams.
     */
    private static String ganador = null;

    // ---- sorteo de la categoría de la siguiente ronda ----
    private static final int[] PASOS_SORTEO = {2, 2, 2, 2, 3, 3, 3, 4, 4, 5, 6, 7, 8, 10, 12, 15, 30};
    /**
     * sorteoPaso indexes PASOS_SORTEO for the next step, and a value of PASOS_SORTEO.length means
     * the draw is over. sorteoTicks counts down to that step.
     */
    private static int sorteoPaso = 0, sorteoTicks = 0;
    /**
     * Name currently flashed on screen. It is null before the first step, which shows "...".
     */
    private static String sorteoMostrar = null;
    /**
     * Names the draw may flash. With a single candidate, tickSorteo flashes the whole catalogue
     * instead.
     */
    private static final List<String> sorteoCandidatos = new ArrayList<>();
    /**
     * Decided before the draw starts. The animation only builds suspense, and the last step always
     * shows this one.
     */
    private static String sorteoElegido = null;

    // ---- votación (show automático, entre rondas) ----
    private static boolean rondasFijas = false;
    /**
     * Number of rounds before the final: the fixed list size, or cantidadRondas capped by the
     * number of categories.
     */
    private static int rondasTotales = 0;
    private static final List<String> votoOpciones = new ArrayList<>();
    /**
     * One vote per player UUID. Voting again replaces the earlier choice instead of adding a
     * second vote.
     */
    private static final Map<UUID, Integer> votos = new HashMap<>();
    /**
     * Countdown of the vote in ticks. It is sent to clients in the title panel's time field.
     */
    private static int votoTicks = 0;
    /**
     * Random id for this vote, so clicks from an older vote window are ignored.
     */
    private static int votoToken = 0;
    private static boolean votoCambio = false; // hubo votos nuevos desde la última sync

    /**
     * Static-only class: all state lives in static fields shared by the whole server.
     */
    private TriviaShow() {}

    // ====================== SHOW AUTOMÁTICO ======================

    public static Result showIniciar(MinecraftServer server) {
        // Only one show at a time. Apart from the cancelled question, manual-mode state such as
        // categoria is overwritten below.
        if (show != SH_NO)
            return Result.mal("El show ya está corriendo. Usa /trivia show terminar primero.");
        if (TriviaConfig.categorias.isEmpty()) return Result.mal("No hay categorías cargadas.");
        // Any live manual question is closed before the show takes over.
        cancelarPregunta(server);
        plan.clear();
        // A non-empty rondas list in the config fixes the round order. Otherwise each round's
        // category is chosen when the round begins.
        rondasFijas = !TriviaConfig.rondas.isEmpty();
        if (rondasFijas) plan.addAll(TriviaConfig.rondas);
        // Con un "rondas" fijo, manda lo que pide; sin él, se sortea (o vota) entre
        // todo el catálogo, con las rondas del sorteador.
        rondasTotales = rondasFijas ? plan.size()
                : Math.min(TriviaConfig.cantidadRondas, TriviaConfig.categorias.size());
        // Clearing puntos lets iniciarMarcadorSiFalta refill every team at 0 right after the old
        // objective is removed. Example: 5 configured categories with cantidadRondas 3 gives 3
        // rounds, and with cantidadRondas 8 it gives 5.
        puntos.clear();
        ServerScoreboard sb = server.m_129896_();
        Objective viejo = sb.m_83477_(OBJETIVO);
        if (viejo != null) sb.m_83502_(viejo); // marcador nuevo, sin sorpresas
        iniciarMarcadorSiFalta(server);
        // Resets the show counters. ganador null also stops fuegos() from finding a winner left
        // over from an earlier final.
        rondaIdx = 0; pausado = false; celebra = 0; ganador = null; categoria = null;
        show = SH_INSTR;
        // The instructions last at least one second: segInstrucciones 0 still gives 20 ticks, and
        // 10 gives 200.
        showTicks = Math.max(1, TriviaConfig.segInstrucciones) * 20;
        Luces.apagarTodas(server);
        titulo(server, Component.m_237113_(TriviaConfig.titulo)
                        .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
                Component.m_237113_("¡Bienvenidos al concurso!").m_130940_(ChatFormatting.YELLOW));
        broadcast(server, Component.m_237113_(TriviaConfig.titulo)
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
        for (String l : TriviaConfig.instrucciones)
            broadcast(server, Component.m_237113_(l).m_130940_(ChatFormatting.WHITE));
        // show is SH_INSTR and actual is null here, so every client receives the title panel with
        // the instructions.
        syncInfo(server, S_NUEVA);
        refrescarPantalla(server);
        // Without fixed rounds the categories are not known yet, so the reply only states how many
        // rounds there are and whether a vote or a draw will pick them.
        if (!rondasFijas)
            return Result.bien("Show iniciado: " + rondasTotales + " rondas, categorías por "
                    + (TriviaConfig.votacion ? "votación." : "sorteo."));
        List<String> nombres = new ArrayList<>();
        for (String c : plan) nombres.add(nombreCat(c));
        return Result.bien("Show iniciado. Rondas: " + String.join(", ", nombres));
    }

    /** Pausa el show: las transiciones se detienen al terminar la pregunta en curso. */
    public static Result showPausar() {
        if (show == SH_NO) return Result.mal("El show no está corriendo.");
        // Only the flag changes. tick() checks it before advancing any show step.
        pausado = true;
        return Result.bien("Show en pausa. Si hay una pregunta en curso, termina y luego se detiene.");
    }

    public static Result showReanudar(MinecraftServer server) {
        if (show == SH_NO) return Result.mal("El show no está corriendo.");
        // Timers resume from where they stopped, because tick() returned before decrementing them
        // during the pause.
        pausado = false;
        return Result.bien("Show reanudado.");
    }

    /** Salta de inmediato a lo que sigue: anula (sin puntos) la pregunta en curso,
     *  o pasa directo al siguiente paso si ya estás entre preguntas. */
    public static Result showSaltar(MinecraftServer server) {
        if (show == SH_NO) return Result.mal("El show no está corriendo.");
        if (enCurso()) return anular(server);      // pregunta en vivo → no se puntúa
        // Setting the counter to 1 makes the next tick close the vote and count it as usual; the
        // pause is lifted so that tick() reaches it.
        if (show == SH_VOTO) { votoTicks = 1; pausado = false; return Result.bien("Cerrando la votación."); }
        // Jumps to the last step, so the next tick shows the chosen category and the round starts
        // 30 ticks later.
        if (show == SH_SORTEO) { sorteoPaso = PASOS_SORTEO.length - 1; sorteoTicks = 1; pausado = false;
                                 return Result.bien("Terminando el sorteo."); }
        showTicks = 1; pausado = false;           // entre preguntas / instrucciones / fin de ronda
        return Result.bien("Saltando al siguiente paso.");
    }

    /** Avanza a la siguiente ronda sin esperar el timer ni la pausa. Si hay una
     *  pregunta en vivo se cancela sin puntos y la ronda termina al instante.
     *  Desde las instrucciones arranca la ronda 1; en el final solo avisa. */
    public static Result showSiguienteRonda(MinecraftServer server) {
        switch (show) {
            case SH_NO:
                return Result.mal("El show no está corriendo. Usa /trivia show iniciar");
            case SH_INSTR:
                // empezarRonda may open a vote or a draw first when the rounds are not fixed, so
                // "ronda 1" begins after that.
                empezarRonda(server);
                return Result.bien("Instrucciones saltadas: empieza la ronda 1.");
            case SH_FIN_RONDA:
                // Ya terminó la ronda: adelantar el timer cuenta como avanzar una vez.
                showTicks = 1; pausado = false;
                return Result.bien("Pasando a la siguiente ronda.");
            case SH_FINAL:
                return Result.mal("Ya estás en el final.");
            case SH_SORTEO:
                // Primero termina el sorteo; para saltar la ronda hay que volver a usarlo.
                sorteoPaso = PASOS_SORTEO.length; sorteoTicks = 1; pausado = false;
                return Result.bien("Terminando el sorteo; luego usa esto otra vez para saltar la ronda.");
            case SH_VOTO:
                // On the next tick tickVoto counts the votes and starts the draw, or the reveal of
                // the winning category.
                votoTicks = 1; pausado = false;
                return Result.bien("Cerrando la votación; luego usa esto otra vez para saltar la ronda.");
            default: // en cualquier paso de la ronda (preguntas, entre preguntas, intro)
                // Only a live question is cancelled and announced. A revealed question during the
                // pause is simply cleared by finRonda.
                if (enCurso()) {
                    cancelarPregunta(server);
                    broadcast(server, Component.m_237113_("El host terminó la ronda.")
                            .m_130940_(ChatFormatting.GRAY));
                }
                pausado = false;
                finRonda(server);   // muestra el ranking y avanza por el propio flujo
                // rondaIdx still holds the finished round, because tick() advances it only when
                // the end-of-round timer expires, so the reply shows the right 1-based number.
                return Result.bien("Ronda " + (rondaIdx + 1) + " terminada.");
        }
    }

    /** Salta al final ahora mismo: cancela lo que esté en curso y declara el
     *  ganador según los puntos actuales. */
    public static Result showFinal(MinecraftServer server) {
        // No show check here: it also declares a winner from manual-mode points, and afterwards
        // show stays SH_FINAL, blocking manual commands until showTerminar.
        if (enCurso()) cancelarPregunta(server);
        if (show == SH_VOTO || show == SH_SORTEO)   // cerrar la pantalla de votos/sorteo
            for (ServerPlayer p : server.m_6846_().m_11314_())
                TriviaNetwork.toPlayer(p, new ClosePacket());
        // Gives every team an entry, so the ranking is not empty when nobody has scored yet.
        iniciarMarcadorSiFalta(server);
        pausado = false;
        finalShow(server);
        return Result.bien("¡Final! Ganador según los puntos actuales.");
    }

    public static Result showTerminar(MinecraftServer server) {
        if (show == SH_NO) return Result.mal("El show no está corriendo.");
        // Cancelling first closes any open answer window while fase still says it is live.
        cancelarPregunta(server);
        if (show == SH_VOTO) // cerrar la votación antes de salir
            for (ServerPlayer p : server.m_6846_().m_11314_())
                TriviaNetwork.toPlayer(p, new ClosePacket());
        // celebra at 0 stops fireworks that may still be running from the final.
        show = SH_NO; celebra = 0;
        Luces.apagarTodas(server);
        mensaje = "Show terminado";
        // show and fase are both off now, so clients get the plain panel with mensaje.
        sync(server, S_NADA);
        refrescarPantalla(server);
        return Result.bien("Show terminado.");
    }

    private static void empezarRonda(MinecraftServer server) {
        // Clears the previous question so esInfo() holds for the vote, draw or intro screens that
        // follow.
        actual = null; fase = INACTIVO;
        Luces.apagarTodas(server); // la ronda nueva empieza sin luces
        if (rondasFijas) {         // categorías fijas en el json ("rondas": [...])
            // rondaIdx stays below plan.size() here because rondasTotales equals plan.size() and
            // tick() goes to the final once rondaIdx reaches it.
            categoria = plan.get(rondaIdx);
            iniciarRonda(server);
            return;
        }
        // Categorías que aún tienen preguntas y no se han jugado en este show.
        List<String> restantes = new ArrayList<>();
        for (Map.Entry<String, TriviaConfig.Categoria> e : TriviaConfig.categorias.entrySet())
            if (!plan.contains(e.getKey()) && !e.getValue().preguntas().isEmpty())
                restantes.add(e.getKey());
        // With no playable category left the show ends early, even if rondasTotales is not
        // reached.
        if (restantes.isEmpty()) { finalShow(server); return; }
        if (restantes.size() == 1) { // sin elección posible: se va directo, avisándolo
            empezarSorteo(server, restantes, restantes.get(0), true);
        } else if (TriviaConfig.votacion) {
            empezarVotacion(server, restantes);
        } else {
            // The winner is picked now. The draw only animates towards it.
            empezarSorteo(server, restantes, restantes.get(RNG.nextInt(restantes.size())), false);
        }
    }

    // ---- votación de categoría ----

    private static void empezarVotacion(MinecraftServer server, List<String> restantes) {
        // Shuffled copy, so each vote shows a random subset of the remaining categories in random
        // order.
        List<String> ops = new ArrayList<>(restantes);
        Collections.shuffle(ops, RNG);
        // Options are clamped to 2..4 and to what remains. Example: opcionesVotacion 6 with 3
        // remaining gives 3, and 1 with 5 remaining gives 2. This method is only reached with at
        // least two remaining, so n is never below 2.
        int n = Math.min(restantes.size(), Math.min(4, Math.max(2, TriviaConfig.opcionesVotacion)));
        votoOpciones.clear(); votoOpciones.addAll(ops.subList(0, n));
        votos.clear();
        // A new token makes clicks from any earlier vote window fail the check in votar.
        votoToken = RNG.nextInt();
        votoTicks = TriviaConfig.segVotacion * 20;
        votoCambio = false;
        show = SH_VOTO; categoria = null; // aún no hay categoría para las preguntas
        List<String> nombres = new ArrayList<>();
        for (String c : votoOpciones) nombres.add(nombreCat(c));
        // Votan los jugadores; los admins no reciben la ventana.
        for (ServerPlayer p : server.m_6846_().m_11314_())
            if (!esAdmin(p))
                TriviaNetwork.toPlayer(p, new VoteOpenPacket(
                        votoToken, nombres, TriviaConfig.segVotacion,
                        "Ronda " + (rondaIdx + 1) + " de " + rondasTotales));
        titulo(server, Component.m_237113_("¡A votar!")
                        .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD),
                Component.m_237113_("Elijan la categoría de la ronda " + (rondaIdx + 1))
                        .m_130940_(ChatFormatting.YELLOW));
        broadcast(server, Component.m_237113_("★ ¡Voten la categoría de la ronda " + (rondaIdx + 1) + "! (clic o teclas 1-" + votoOpciones.size() + ")")
                .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
        // S_ABIERTO plays as the vote opens. The board shows the title panel because actual is
        // null and show is SH_VOTO.
        sync(server, S_ABIERTO);
        refrescarPantalla(server);
    }

    /** Voto recibido desde la ventana del cliente (clic o tecla). */
    public static void votar(ServerPlayer p, int tok, int idx) {
        // Ignored outside a vote, for a stale token, or from an admin, who never received the
        // window.
        if (show != SH_VOTO || tok != votoToken || esAdmin(p)) return;
        // Rejects an index that has no option, such as a key press beyond the number shown.
        if (idx < 0 || idx >= votoOpciones.size()) return;
        Integer antes = votos.put(p.m_20148_(), idx);
        // Only a real change flags a resync, so re-sending the same choice does not. antes is
        // unboxed for the comparison, so it compares by value.
        if (antes == null || antes != idx) votoCambio = true;
    }

    private static int[] conteo() {
        // Counts per option index and skips entries outside the range. With options A, B, C and
        // votes A, C, C it returns [1, 0, 2].
        int[] c = new int[votoOpciones.size()];
        for (int v : votos.values()) if (v >= 0 && v < c.length) c[v]++;
        return c;
    }

    private static void tickVoto(MinecraftServer server) {
        // The counter drops first, so the window closes on the tick it reaches 0, or on the first
        // tick when segVotacion is 0.
        votoTicks--;
        if (votoTicks > 0) {
            // With 200 starting ticks, live bars can update at 190, 180 and so on. On the whole
            // seconds without new votes the screen still refreshes so its countdown moves. A tick
            // divisible by 20 with new votes takes the first branch and does both.
            if (votoTicks % 10 == 0 && votoCambio) { // barritas en vivo (cada 0.5 s)
                votoCambio = false;
                sync(server, S_NADA);
                refrescarPantalla(server);
            } else if (votoTicks % 20 == 0) {
                refrescarPantalla(server); // que el cronómetro no se quede quieto
            }
            return;
        }
        // Cierre: cerrar ventanas, contar y anunciar el resultado.
        for (ServerPlayer p : server.m_6846_().m_11314_())
            TriviaNetwork.toPlayer(p, new ClosePacket());
        // Windows are closed for every player before counting, including admins, who have none
        // open.
        int[] c = conteo();
        // max starts at 0, so with no votes every option equals the max and they all tie.
        int max = 0;
        for (int v : c) max = Math.max(max, v);
        List<String> empatadas = new ArrayList<>();
        // Counts [3, 3, 1] leave the first two options in empatadas, and [0, 0] leaves both.
        for (int i = 0; i < c.length; i++) if (c[i] == max) empatadas.add(votoOpciones.get(i));
        StringBuilder res = new StringBuilder("Resultados: ");
        for (int i = 0; i < c.length; i++)
            res.append(i == 0 ? "" : " · ").append(nombreCat(votoOpciones.get(i))).append(" ").append(c[i]);
        broadcast(server, Component.m_237113_(res.toString()).m_130940_(ChatFormatting.GRAY));
        if (empatadas.size() == 1) {
            broadcast(server, Component.m_237113_("★ ¡Ganó " + nombreCat(empatadas.get(0))
                            + " con " + max + " votos! ★")
                    .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
            empezarSorteo(server, empatadas, empatadas.get(0), true);   // se muestra, sin suspenso
        } else { // empate (o todos en ceros): desempata la ruleta, con su redoble
            broadcast(server, Component.m_237113_(max == 0
                    ? "Nadie votó: ¡la ruleta decide!" : "¡Empate! La ruleta decide entre las empatadas.")
                    .m_130940_(ChatFormatting.YELLOW));
            // A tie or an empty vote is settled by a full draw among the tied options only.
            empezarSorteo(server, empatadas, empatadas.get(RNG.nextInt(empatadas.size())), false);
        }
    }

    // ---- sorteador para elegir la siguiente categoría ----

    private static void empezarSorteo(MinecraftServer server, List<String> candidatos,
                                      String elegido, boolean soloFinal) {
        // The draw reuses the show tick: tick() forwards to tickSorteo while show is SH_SORTEO.
        show = SH_SORTEO;
        sorteoCandidatos.clear(); sorteoCandidatos.addAll(candidatos);
        sorteoElegido = elegido;
        // Una sola candidata (o ganadora de la votación): se muestra sola, sin suspenso.
        sorteoPaso = soloFinal ? PASOS_SORTEO.length - 1 : 0;
        sorteoTicks = 1;                 // arranca ya
        sorteoMostrar = null;
        categoria = null;
        // With soloFinal nothing is broadcast, because the vote result or the single-candidate
        // case already stands.
        if (!soloFinal)
            broadcast(server, Component.m_237113_("★ Sorteando la categoría de la ronda "
                    + (rondaIdx + 1) + "...").m_130940_(ChatFormatting.LIGHT_PURPLE));
    }

    /** Un paso del sorteo: cuando se acaba su tiempo, muestra un nombre al azar y
     *  programa el siguiente; el último paso muestra la elegida y, tras él, arranca
     *  la ronda. */
    private static void tickSorteo(MinecraftServer server) {
        // Each call counts down, and the step body runs only when the count reaches 0.
        if (--sorteoTicks > 0) return;
        // Reached after the last step's 30-tick wait. Only here is the category recorded in plan
        // and the round started.
        if (sorteoPaso >= PASOS_SORTEO.length) { // terminó: la ronda arranca
            plan.add(sorteoElegido);
            categoria = sorteoElegido;
            iniciarRonda(server);
            return;
        }
        // The last step always reveals sorteoElegido, whatever names were flashed before it.
        boolean ultimo = sorteoPaso == PASOS_SORTEO.length - 1;
        if (ultimo) {
            sorteoMostrar = sorteoElegido;
        } else {
            // With a single candidate, names come from the whole catalogue so there is still
            // something to cycle through.
            List<String> cats = new ArrayList<>(sorteoCandidatos.size() > 1
                    ? sorteoCandidatos : TriviaConfig.categorias.keySet());
            if (cats.size() > 1) cats.remove(sorteoMostrar); // no repite el nombre anterior
            sorteoMostrar = cats.get(RNG.nextInt(cats.size()));
        }
        // Full draw timing: starting at step 0, the waits sum to
        // 2+2+2+2+3+3+3+4+4+5+6+7+8+10+12+15+30 = 118 ticks, slowing towards the end before the
        // round starts.
        sorteoTicks = PASOS_SORTEO[sorteoPaso++];
        sync(server, ultimo ? S_COMODIN : S_TICK);    // golpe al final; "tic" en cada paso
        refrescarPantalla(server);
    }

    /** Prepara y arranca una ronda ya decidida: qué preguntas son comodín,
     *  texto de inicio y la pequeña pausa. */
    private static void iniciarRonda(MinecraftServer server) {
        // The round's question counter and wildcard slots restart for each round.
        enRonda = 0;
        slotsComodin.clear();
        int n = TriviaConfig.preguntasPorRonda;
        List<Integer> posibles = new ArrayList<>();
        for (int i = 3; i <= n; i++) posibles.add(i); // las dos primeras nunca son comodín
        Collections.shuffle(posibles, RNG);
        // Example: preguntasPorRonda 5 with comodinesPorRonda 1 picks one of 3, 4 or 5. With fewer
        // than 3 questions there are no wildcards, and extra wildcards beyond the available slots
        // are ignored.
        for (int i = 0; i < Math.min(TriviaConfig.comodinesPorRonda, posibles.size()); i++)
            slotsComodin.add(posibles.get(i));
        // SH_INTRO waits segIntroRonda seconds before tick() calls siguientePregunta.
        show = SH_INTRO;
        showTicks = TriviaConfig.segIntroRonda * 20;
        actual = null; fase = INACTIVO;
        Luces.apagarTodas(server);
        titulo(server, Component.m_237113_("Ronda " + (rondaIdx + 1) + " de " + rondasTotales)
                        .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
                Component.m_237113_(nombreCat(categoria)).m_130940_(ChatFormatting.YELLOW));
        broadcast(server, Component.m_237113_("★ Ronda " + (rondaIdx + 1) + " de " + rondasTotales + ": "
                        + nombreCat(categoria) + " ★")
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
        syncInfo(server, S_NUEVA);
        refrescarPantalla(server);
    }

    private static void siguientePregunta(MinecraftServer server) {
        // Incremented before launching, so the first question of a round has enRonda 1, matching
        // the 1-based slots in slotsComodin.
        enRonda++;
        boolean esComodin = slotsComodin.contains(enRonda);
        String cat = categoria;
        if (esComodin) { // pregunta de otra categoría que "vale más"
            List<String> otras = new ArrayList<>();
            for (String c : TriviaConfig.categorias.keySet())
                if (!c.equals(categoria) && !TriviaConfig.categorias.get(c).preguntas().isEmpty())
                    otras.add(c);
            // If no other category has questions, the wildcard stays in the round's category but
            // still scores with the multiplier.
            if (!otras.isEmpty()) cat = otras.get(RNG.nextInt(otras.size()));
        }
        show = SH_PREG;
        // show is set to SH_PREG before launching so revelar() can switch to the pause. A category
        // with no questions ends the round at once.
        if (!lanzar(server, cat, esComodin, enRonda, TriviaConfig.preguntasPorRonda)) finRonda(server);
    }

    private static void finRonda(MinecraftServer server) {
        // SH_FIN_RONDA waits segFinRonda seconds, then tick() moves to the next round or the
        // final.
        show = SH_FIN_RONDA;
        showTicks = TriviaConfig.segFinRonda * 20;
        actual = null; fase = INACTIVO;
        Luces.apagarTodas(server);
        // Quién va ganando, para el subtítulo del final de la ronda.
        List<Map.Entry<String, Integer>> rk = ranking();
        // The leader is the first entry of ranking(). With empty puntos the subtitle is empty.
        String lider = rk.isEmpty() ? "" : "Va ganando " + nombreEquipo(server, rk.get(0).getKey());
        titulo(server, Component.m_237113_("¡Fin de la ronda " + (rondaIdx + 1) + "!")
                        .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
                Component.m_237113_(lider).m_130940_(ChatFormatting.YELLOW));
        broadcast(server, Component.m_237113_("★ Fin de la ronda de " + nombreCat(categoria) + " ★")
                .m_130940_(ChatFormatting.GOLD));
        broadcast(server, Component.m_237113_(textoRanking(server)).m_130940_(ChatFormatting.WHITE));
        syncInfo(server, S_NUEVA);
        refrescarPantalla(server);
    }

    private static void finalShow(MinecraftServer server) {
        // SH_FINAL is not advanced by tick(), so the final screen stays until the show is ended.
        show = SH_FINAL;
        actual = null; fase = INACTIVO;
        List<Map.Entry<String, Integer>> rk = ranking();
        // The winner is the first after the descending sort. On equal scores it is the earlier
        // team in puntos order.
        ganador = rk.isEmpty() ? null : rk.get(0).getKey();
        // A tie is only detected between the first two places, and it only adds a notice: ganador
        // is still the first one.
        boolean empate = rk.size() > 1 && rk.get(0).getValue().equals(rk.get(1).getValue());
        String nombreGanador = ganador == null ? "?" : nombreEquipo(server, ganador);
        titulo(server, Component.m_237113_(empate ? "¡EMPATE!" : "¡GANADOR!")
                        .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
                Component.m_237113_(nombreGanador)
                        .m_130938_(st -> st.m_178520_(colorEquipo(server, ganador)).m_131136_(true)));
        broadcast(server, Component.m_237113_("★★★ ¡" + nombreGanador + " gana " + TriviaConfig.titulo + "! ★★★")
                .m_130938_(st -> st.m_178520_(colorEquipo(server, ganador)).m_131136_(true)));
        broadcast(server, Component.m_237113_(textoRanking(server)).m_130940_(ChatFormatting.WHITE));
        if (empate)
            broadcast(server, Component.m_237113_("Hay empate en el primer lugar. ¡Pregunta de desempate a mano con /trivia ronda y /trivia pregunta!")
                    .m_130940_(ChatFormatting.YELLOW));
        Luces.encender(server, ganador); // remate: equipo ganador iluminado
        // 300 ticks of celebration: tick() decrements first, so bursts fire at 296, 288 and so on
        // down to 0, which is 38 bursts over 15 seconds.
        celebra = 300;
        // alGanar runs only when there is a winner, with 0 as {puntos}. Then, when comandoPremio
        // is set, place i gets premiosPorPuesto[i] as {puntos}, for as many places as both the
        // ranking and that list cover.
        if (ganador != null)
            ejecutar(server, TriviaConfig.alGanar, ganador, nombreGanador, 0);
        // Premios por puesto (si hay comando de premio).
        if (!TriviaConfig.comandoPremio.isEmpty())
            for (int i = 0; i < rk.size() && i < TriviaConfig.premiosPorPuesto.size(); i++)
                ejecutar(server, List.of(TriviaConfig.comandoPremio), rk.get(i).getKey(),
                        nombreEquipo(server, rk.get(i).getKey()), TriviaConfig.premiosPorPuesto.get(i));
        // S_FINAL plays while clients draw the winner panel.
        syncInfo(server, S_FINAL);
        refrescarPantalla(server);
    }

    // ---- admin: ronda / preguntas individuales ----

    public static Result ronda(MinecraftServer server, String cat) {
        // Manual rounds are refused while the automatic show owns the state.
        if (show != SH_NO) return Result.mal("El show automático está corriendo.");
        TriviaConfig.Categoria c = TriviaConfig.categorias.get(cat);
        if (c == null)
            return Result.mal("No existe la categoría '" + cat + "'. Disponibles: "
                    + String.join(", ", TriviaConfig.categorias.keySet()));
        // Switching category mid-question is refused so the live question keeps its header and
        // scoring.
        if (enCurso()) return Result.mal("Hay una pregunta en curso. Usa /trivia anular primero.");
        // catPregunta is reset so cabecera() shows the round category until the first question
        // sets its own.
        categoria = cat; catPregunta = null; comodin = false; fase = INACTIVO; actual = null;
        mensaje = "¡Prepárense!";
        titulo(server, Component.m_237113_("Ronda: " + c.nombre()).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
                Component.m_237113_("¡Prepárense!").m_130940_(ChatFormatting.YELLOW));
        iniciarMarcadorSiFalta(server);
        sync(server, S_NUEVA);
        refrescarPantalla(server);
        // Admins get the [Siguiente pregunta] button, which runs /trivia pregunta.
        botonesAdmin(server, true);
        return Result.bien("Ronda '" + c.nombre() + "' lista. Usa /trivia pregunta");
    }

    public static Result pregunta(MinecraftServer server) {
        if (show != SH_NO) return Result.mal("El show automático está corriendo (usa /trivia show saltar).");
        if (categoria == null) return Result.mal("Primero elige una ronda: /trivia ronda <categoria>");
        if (enCurso()) return Result.mal("Todavía hay una pregunta en curso.");
        iniciarMarcadorSiFalta(server);
        // num and tot of 0 make lanzar number the question by the used count and the category
        // size.
        if (!lanzar(server, categoria, false, 0, 0))
            return Result.mal("No hay preguntas en esa categoría.");
        // The answer returns only in the command result, to whoever ran the command.
        int k = actual.correcta();
        return Result.bien("Pregunta lanzada. Respuesta: " + LETRAS[k] + ") " + actual.opciones().get(k));
    }

    public static Result anular(MinecraftServer server) {
        // Only a live question can be annulled. A revealed one already counts.
        if (!enCurso()) return Result.mal("No hay pregunta en curso.");
        cancelarPregunta(server);
        mensaje = "Pregunta anulada";
        broadcast(server, Component.m_237113_("La pregunta fue anulada.").m_130940_(ChatFormatting.GRAY));
        // In the show the pause timer restarts as after a normal reveal, so the round continues
        // with the next slot.
        if (show == SH_PREG) { // modo show: seguir el recorrido solo
            show = SH_PAUSA;
            showTicks = TriviaConfig.segEntrePreguntas * 20;
        } else {
            // In manual mode admins get the [Siguiente pregunta] button back.
            botonesAdmin(server, true);
        }
        sync(server, S_NADA);
        refrescarPantalla(server);
        return Result.bien("Pregunta anulada, sin puntos.");
    }

    public static Result darPuntos(MinecraftServer server, PlayerTeam t, int cantidad) {
        // Adds to the team id's total, creating the entry if it is absent, and negative amounts
        // subtract. The scoreboard line is then rewritten.
        puntos.merge(t.m_5758_(), cantidad, Integer::sum);
        marcador(server);
        broadcast(server, Component.m_237113_(nombreEquipo(server, t.m_5758_()) + " "
                + (cantidad >= 0 ? "+" : "") + cantidad + " puntos (host)").m_130940_(ChatFormatting.AQUA));
        return Result.bien(nombreEquipo(server, t.m_5758_()) + " ahora tiene "
                + puntos.get(t.m_5758_()) + " puntos.");
    }

    public static Result reiniciar(MinecraftServer server) {
        // showTerminar already cancels the question, so only one of the two paths runs.
        if (show != SH_NO) showTerminar(server); else if (enCurso()) cancelarPregunta(server);
        // Clearing puntos lets iniciarMarcadorSiFalta refill every team at 0. Used questions in
        // Usadas are kept.
        puntos.clear();
        categoria = null; mensaje = "";
        ServerScoreboard sb = server.m_129896_();
        Objective o = sb.m_83477_(OBJETIVO);
        if (o != null) sb.m_83502_(o); // borrar el marcador viejo
        iniciarMarcadorSiFalta(server); // y recrearlo de inmediato
        Luces.apagarTodas(server);
        sync(server, S_NADA);
        refrescarPantalla(server);
        return Result.bien("Puntos reiniciados. (Las preguntas ya usadas se recuerdan; usa /trivia olvidar para liberarlas.)");
    }

    public static Result olvidar() {
        // Clears every used mark, so every question can be drawn again.
        Usadas.olvidarTodo();
        return Result.bien("Todas las preguntas vuelven a estar disponibles.");
    }

    public static Result estado(MinecraftServer server) {
        StringBuilder sb = new StringBuilder();
        // Describes the current show step in one word or phrase. During a question it gives the
        // slot, such as "pregunta 3/5".
        sb.append("Show: ").append(switch (show) {
            case SH_INSTR -> "instrucciones";
            case SH_INTRO -> "intro de ronda";
            case SH_PREG -> "pregunta " + enRonda + "/" + TriviaConfig.preguntasPorRonda;
            case SH_PAUSA -> "entre preguntas";
            case SH_FIN_RONDA -> "fin de ronda";
            case SH_FINAL -> "final";
            case SH_SORTEO -> "sorteando categoría";
            case SH_VOTO -> "votación (" + votos.size() + " votos)";
            default -> "apagado";
        }).append(pausado ? " (PAUSA)" : "");
        if (show != SH_NO) sb.append(" | Ronda ").append(rondaIdx + 1).append("/").append(rondasTotales);
        // Unused questions per category are its size minus Usadas.contar for that category key.
        sb.append("\nPreguntas sin usar: ");
        for (Map.Entry<String, TriviaConfig.Categoria> e : TriviaConfig.categorias.entrySet())
            sb.append(e.getKey()).append("=")
                    .append(e.getValue().preguntas().size() - Usadas.contar(e.getKey())).append(" ");
        sb.append("\n").append(textoRanking(server));
        return Result.bien(sb.toString());
    }

    public static Result recargar(MinecraftServer server) {
        // Reload waits until no question is live.
        if (enCurso()) return Result.mal("Espera a que termine la pregunta.");
        String err = TriviaConfig.cargar();
        // A non-null string from cargar() is the error message, and null means the file loaded.
        if (err != null) return Result.mal("Error en trivia.json: " + err);
        int totalPreguntas = 0;
        for (TriviaConfig.Categoria c : TriviaConfig.categorias.values())
            totalPreguntas += c.preguntas().size();
        return Result.bien("trivia.json recargado: " + TriviaConfig.categorias.size() + " categorías, "
                + totalPreguntas + " preguntas.");
    }

    // ============================== TICK ===============================

    /** Llamado en cada tick del servidor. */
    public static void tick(MinecraftServer server) {
        // 1) Temporizador de la pregunta en curso (corre SIEMPRE, también en pausa).
        if (enCurso()) {
            // Counts down whichever phase is live. The handler called at 0 sets a new fase and
            // ticks, or ends the question.
            ticks--;
            // Refrescar la pantalla cada segundo para que baje el contador.
            if (ticks > 0) {
                // The screen is rebuilt only on whole seconds, not every tick, which is enough for
                // its seconds counter.
                if (ticks % 20 == 0) refrescarPantalla(server);
            } else {
                switch (fase) {
                    case LECTURA -> abrirBuzzer(server);
                    case BUZZER -> revelar(server, fallaron.isEmpty()
                            ? "Nadie presionó a tiempo" : "Nadie más presionó a tiempo", S_TIEMPO);
                    case RESPUESTA -> fallar(server, "se acabó el tiempo"); // fallar() ya revela si se agotan todos
                }
            }
        }
        // Festejo del final: fuegos cada 8 ticks mientras dure.
        if (celebra > 0) {
            celebra--;
            // Checked after the decrement, so the last burst fires when celebra reaches 0.
            if (celebra % 8 == 0) fuegos(server);
        }

        // 2) Recorrido automático (no corre en pausa; los timers solo bajan acá).
        if (show == SH_NO || show == SH_PREG || show == SH_FINAL || pausado) return;
        // The draw and the vote keep their own counters, so showTicks is left untouched while they
        // run.
        if (show == SH_SORTEO) { tickSorteo(server); return; }
        if (show == SH_VOTO) { tickVoto(server); return; }
        showTicks--;
        if (showTicks > 0) {
            // Refresh on whole seconds so the "Empieza en..." countdown on the screen moves.
            if (showTicks % 20 == 0) refrescarPantalla(server); // el contador "Empieza en..."
            return;
        }
        switch (show) {
            case SH_INSTR -> empezarRonda(server);
            case SH_INTRO -> siguientePregunta(server);
            case SH_PAUSA -> {
                // After the last question of the round, when enRonda equals preguntasPorRonda, the
                // pause leads to the end of the round.
                if (enRonda >= TriviaConfig.preguntasPorRonda) finRonda(server);
                else siguientePregunta(server);
            }
            case SH_FIN_RONDA -> {
                // rondaIdx advances only here. Example: rondasTotales 3 plays indices 0, 1 and 2,
                // and then goes to the final.
                rondaIdx++;
                if (rondaIdx >= rondasTotales) finalShow(server);
                else empezarRonda(server);
            }
            default -> {}
        }
    }

    // ============================ ACCIONES DE JUGADOR ============================

    /** Buzz de un jugador por su equipo. */
    public static void buzz(ServerPlayer p) {
        // The team comes from the scoreboard entry of the player's name.
        PlayerTeam t = equipoDe(p);
        if (t == null) { // sin equipo: solo se avisa si hay pregunta en curso
            if (enCurso() && !esAdmin(p))
                p.m_5661_(Component.m_237113_("No estás en ningún equipo").m_130940_(ChatFormatting.RED), true);
            return;
        }
        buzzEquipo(p, t);
    }

    /** Buzz desde el botón de un podio: solo vale el podio del propio equipo. */
    public static void buzzDesdePodio(ServerPlayer p, String equipoPodio) {
        PlayerTeam t = equipoDe(p);
        // Compared by team id. A player with no team, or on another team's podium, only gets the
        // message while a question is live.
        if (t != null && t.m_5758_().equals(equipoPodio)) buzzEquipo(p, t);
        else if (enCurso())
            p.m_5661_(Component.m_237113_("Ese no es el podio de tu equipo").m_130940_(ChatFormatting.RED), true);
    }

    private static void buzzEquipo(ServerPlayer p, PlayerTeam t) {
        // Admins are filtered here, so none of the paths below apply to them.
        if (esAdmin(p)) return; // el host observa, no juega
        MinecraftServer server = p.f_8924_;
        String eq = t.m_5758_();
        // Checked before enCurso so early presses during reading get feedback instead of being
        // silently ignored.
        if (fase == LECTURA) {
            p.m_5661_(Component.m_237113_("¡Todavía no! Espera a que se abra el buzzer").m_130940_(ChatFormatting.YELLOW), true);
            return;
        }
        // Outside a live question presses do nothing.
        if (!enCurso() || actual == null) return;
        // A team that missed cannot press again for this question, not even on the reopened
        // buzzer.
        if (fallaron.contains(eq)) {
            p.m_5661_(Component.m_237113_("Tu equipo ya falló esta pregunta").m_130940_(ChatFormatting.RED), true);
            return;
        }
        if (fase == RESPUESTA) { // otros equipos también presionaron: quedan en cola
            if (!eq.equals(equipoResp) && !ordenBuzz.contains(eq)) {
                ordenBuzz.add(eq);
                // The queue place counts teams ahead that have not failed. With A answering, B
                // pressing gives 2. After A fails and B takes the turn, C pressing gives 3 − 1 =
                // 2.
                int puesto = ordenBuzz.size() - fallaron.size();
                p.m_5661_(Component.m_237113_("¡En cola! Tu equipo es el #" + puesto + " si fallan")
                        .m_130940_(ChatFormatting.AQUA), true);
                broadcast(server, Component.m_237113_("♪ " + nombreEquipo(server, eq) + " también presionó (en cola)")
                        .m_130940_(ChatFormatting.GRAY));
                // A resync without sound, so admin boards show the new buzz order.
                sync(server, S_NADA);
            }
            return;
        }
        // Reached in BUZZER, including the buzzer reopened after a miss. The first team to press
        // here gets the turn.
        if (!ordenBuzz.contains(eq)) ordenBuzz.add(eq);
        broadcast(server, Component.m_237113_("♪ ¡" + nombreEquipo(server, eq) + " presionó primero! ("
                        + p.m_36316_().getName() + ")")
                .m_130938_(st -> st.m_178520_(colorEquipo(server, eq)).m_131136_(true)));
        darTurno(server, eq);
    }

    /** Respuesta recibida desde la ventana de pregunta del cliente. */
    public static void responder(ServerPlayer p, int tok, int idx) {
        // Only answers during RESPUESTA, for the current token and question, are accepted.
        if (fase != RESPUESTA || tok != token || actual == null) return;
        PlayerTeam t = equipoDe(p);
        if (t == null || !t.m_5758_().equals(equipoResp)) return; // solo el equipo en turno
        MinecraftServer server = p.f_8924_;
        String eq = nombreEquipo(server, equipoResp);
        if (idx == actual.correcta()) {
            // Example: puntosAcierto 10 and multComodin 2 give 20 on a wildcard, and 10 otherwise.
            int pa = TriviaConfig.puntosAcierto * (comodin ? TriviaConfig.multComodin : 1);
            puntos.merge(equipoResp, pa, Integer::sum);
            resultadoEquipo(server, true, "¡Correcto! +" + pa + " puntos para tu equipo");
            ejecutar(server, TriviaConfig.alAcertar, equipoResp, eq, pa);
            // revelar() ends the question, so later answers fail the phase check above.
            revelar(server, "¡" + eq + " acertó! +" + pa
                    + (comodin ? " (comodín ×" + TriviaConfig.multComodin + ")" : "")
                    + " (" + p.m_36316_().getName() + ")", S_CORRECTO);
        } else {
            // Any wrong index counts as a miss and goes through the same rebound path as a
            // timeout.
            fallar(server, "respuesta incorrecta (" + p.m_36316_().getName() + ")");
        }
    }

    /** Al entrar al juego: el jugador recibe el estado actual (reconexiones, etc.). */
    public static void alEntrar(ServerPlayer p) {
        // Sends the state to the joining player only, without sound, so a reconnecting player sees
        // the current board.
        enviarEstado(p.f_8924_, p, S_NADA);
    }

    // ============================ MOTOR ============================

    /** Saca una pregunta libre de la categoría y abre la fase de lectura (o buzzer
     *  directo si no hay tiempo de lectura). */
    private static boolean lanzar(MinecraftServer server, String cat, boolean esComodin, int num, int tot) {
        // Returns false for an unknown or empty category, and callers then end the round or report
        // it.
        TriviaConfig.Categoria c = TriviaConfig.categorias.get(cat);
        if (c == null || c.preguntas().isEmpty()) return false;
        List<Question> libres = new ArrayList<>();
        for (Question q : c.preguntas()) if (!Usadas.usada(cat, q)) libres.add(q);
        // When the category is exhausted its used marks are cleared and every question is eligible
        // again, and admins are told.
        if (libres.isEmpty()) {
            Usadas.olvidar(cat);
            libres.addAll(c.preguntas());
            avisarAdmins(server, "Se usaron todas las preguntas de " + c.nombre() + "; se empiezan a repetir.");
        }
        Question q = libres.get(RNG.nextInt(libres.size()));
        // The question is marked before numbering, so in manual mode Usadas.contar already
        // includes it.
        Usadas.marcar(cat, q);
        actual = q;
        catPregunta = cat; comodin = esComodin;
        numero = num > 0 ? num : Usadas.contar(cat); // en modo manual: cuántas van usadas
        total = tot > 0 ? tot : c.preguntas().size();
        equipoResp = null;
        ordenBuzz.clear(); fallaron.clear();
        // A fresh token per question invalidates any answer window from earlier questions.
        token = RNG.nextInt();
        mensaje = "";
        Luces.apagarTodas(server);
        // Salió el comodín: revelarlo antes de empezar a leer.
        if (esComodin) {
            titulo(server, Component.m_237113_("★ ¡" + TriviaConfig.nombreComodin + "! ★")
                            .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD),
                    Component.m_237113_(c.nombre() + " · vale ×" + TriviaConfig.multComodin)
                            .m_130940_(ChatFormatting.YELLOW));
            broadcast(server, Component.m_237113_("★ ¡" + TriviaConfig.nombreComodin
                            + "! Pregunta de " + c.nombre() + " que vale el ×"
                            + TriviaConfig.multComodin + " ★")
                    .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
        }
        // With no reading time the buzzer opens at once with S_ABIERTO, so the wildcard sound is
        // only played when there is a reading phase.
        if (TriviaConfig.segLectura > 0) {
            fase = LECTURA;
            ticks = TriviaConfig.segLectura * 20;
            sync(server, esComodin ? S_COMODIN : S_NUEVA);
            refrescarPantalla(server);
        } else {
            abrirBuzzer(server);
        }
        // In manual mode admins get the [Anular] button while the question runs.
        if (show == SH_NO) botonesAdmin(server, false);
        return true;
    }

    private static void abrirBuzzer(MinecraftServer server) {
        // The buzzer lasts segBuzzer seconds. If nobody presses, tick() reveals the answer with
        // S_TIEMPO.
        fase = BUZZER;
        ticks = TriviaConfig.segBuzzer * 20;
        sync(server, S_ABIERTO);
        refrescarPantalla(server);
    }

    private static void darTurno(MinecraftServer server, String eq) {
        // The turn holder, phase and answer timer are all set before the window is sent, so
        // responder() accepts answers from the first tick.
        equipoResp = eq;
        fase = RESPUESTA;
        ticks = TriviaConfig.segRespuesta * 20;
        // The answering team's lights go on, and fallar() turns them off if it reopens the buzzer.
        Luces.encender(server, eq);
        // Solo los miembros del equipo en turno reciben la ventana para responder;
        // el token descarta respuestas a preguntas anteriores.
        for (ServerPlayer m : miembros(server, equipoResp))
            TriviaNetwork.toPlayer(m, new OpenQuestionPacket(
                    token, actual.texto(), actual.opciones(), TriviaConfig.segRespuesta,
                    numero, total, cabecera()));
        sync(server, S_BUZZ);
        refrescarPantalla(server);
    }

    private static void fallar(MinecraftServer server, String motivo) {
        // Uses equipoResp, so it must run while a team holds the turn. Both tick() and responder()
        // only call it in RESPUESTA.
        String eq = nombreEquipo(server, equipoResp);
        int pe = TriviaConfig.puntosError;
        // puntosError is subtracted on every miss, so scores can go below zero.
        puntos.merge(equipoResp, -pe, Integer::sum);
        resultadoEquipo(server, false, Character.toUpperCase(motivo.charAt(0))
                + motivo.substring(1) + ". −" + pe + " puntos");
        ejecutar(server, TriviaConfig.alFallar, equipoResp, eq, -pe);
        // Added after the penalty but before looking for the next team, so the team that just
        // missed is skipped.
        fallaron.add(equipoResp);
        broadcast(server, Component.m_237113_("✖ " + eq + ": " + motivo + " (−" + pe + ")")
                .m_130940_(ChatFormatting.RED));
        marcador(server);
        // ¿Hay alguien en cola? Responde el siguiente por orden de llegada.
        for (String sig : ordenBuzz) {
            // The first queued team that has not failed gets the turn, in the order of pressing.
            if (!fallaron.contains(sig)) {
                broadcast(server, Component.m_237113_("↪ ¡Rebote! Responde " + nombreEquipo(server, sig))
                        .m_130938_(st -> st.m_178520_(colorEquipo(server, sig)).m_131136_(true)));
                darTurno(server, sig);
                return;
            }
        }
        // Nadie más en cola: buzzer abierto para los demás (si queda alguno).
        boolean quedan = false;
        // The remaining teams are the keys of puntos that are not yet in fallaron.
        for (String e : puntos.keySet()) if (!fallaron.contains(e)) { quedan = true; break; }
        // segRebote 0 disables the reopened buzzer, so the question is revealed right after the
        // queue runs out.
        if (quedan && TriviaConfig.segRebote > 0) {
            // equipoResp is cleared so the reopened buzzer has no turn holder. buzzEquipo in
            // BUZZER hands out the next turn.
            equipoResp = null;
            fase = BUZZER;
            ticks = TriviaConfig.segRebote * 20;
            Luces.apagarTodas(server); // vuelve el buzzer: llegada libre
            broadcast(server, Component.m_237113_("¡Buzzer abierto otra vez para los demás equipos!")
                    .m_130940_(ChatFormatting.GREEN));
            sync(server, S_ABIERTO);
            refrescarPantalla(server);
        } else {
            revelar(server, "Ningún equipo acertó", S_INCORRECTO);
        }
    }

    private static void revelar(MinecraftServer server, String msg, int sonido) {
        // REVELADO is not live, so tick() stops counting this question down. actual stays set for
        // the screen.
        fase = REVELADO;
        mensaje = msg;
        // S_CORRECTO is the only green outcome.
        broadcast(server, Component.m_237113_(msg)
                .m_130940_(sonido == S_CORRECTO ? ChatFormatting.GREEN : ChatFormatting.RED));
        // actual is non-null on every path into this method, so the correct answer is always
        // printed after the outcome.
        if (actual != null) {
            int k = actual.correcta();
            broadcast(server, Component.m_237113_("Respuesta correcta: " + LETRAS[k] + ") "
                    + actual.opciones().get(k)).m_130940_(ChatFormatting.YELLOW));
        }
        marcador(server);
        // In the show, the pause lasts segEntrePreguntas seconds before the next slot or the end
        // of the round.
        if (show == SH_PREG) { // modo show: pausa entre preguntas y sigue solo
            show = SH_PAUSA;
            showTicks = TriviaConfig.segEntrePreguntas * 20;
        } else {
            botonesAdmin(server, true);
        }
        // Clients receive the correct index now, because enviarEstado sends it to everyone once
        // fase is REVELADO.
        sync(server, sonido);
        refrescarPantalla(server);
    }

    private static void cancelarPregunta(MinecraftServer server) {
        // Windows are closed only when a question was live. Called between questions, it just
        // clears the state.
        if (enCurso())
            for (ServerPlayer p : server.m_6846_().m_11314_())
                TriviaNetwork.toPlayer(p, new ClosePacket());
        fase = INACTIVO; actual = null; equipoResp = null;
        Luces.apagarTodas(server);
    }

    private static void resultadoEquipo(MinecraftServer server, boolean ok, String msg) {
        // Only the answering team's non-admin members get the result popup.
        for (ServerPlayer m : miembros(server, equipoResp))
            TriviaNetwork.toPlayer(m, new ResultPacket(ok, msg));
    }

    // ---- sincronización con los clientes interactivos ----

    /** ¿El tablero debe mostrar una pantalla de título (instrucciones, intro, fin de
     *  ronda, final, sorteo o votación) en vez del panel de la pregunta? */
    private static boolean esInfo() {
        // After a reveal actual is still set, so the pause between questions keeps showing the
        // question panel rather than a title.
        return actual == null && (show == SH_INSTR || show == SH_INTRO || show == SH_FIN_RONDA
                || show == SH_FINAL || show == SH_SORTEO || show == SH_VOTO);
    }

    private static void sync(MinecraftServer server, int sonido) {
        // Every online player gets their own packet, because the content differs for admins.
        for (ServerPlayer p : server.m_6846_().m_11314_())
            enviarEstado(server, p, sonido);
    }

    /** Sincroniza el tablero en modo título. */
    private static void syncInfo(MinecraftServer server, int sonido) {
        // Same as sync. esInfo() decides which panel is sent.
        sync(server, sonido);
    }

    private static void enviarEstado(MinecraftServer server, ServerPlayer p, int sonido) {
        // Admin status decides whether the correct answer and the buzz order are included.
        boolean admin = esAdmin(p);
        if (esInfo()) {
            // Title panel: its countdown field carries votoTicks during a vote, 0 in the final and
            // the draw, and showTicks otherwise.
            TriviaNetwork.toPlayer(p, new StatePacket(
                    INFO, tituloInfo(),
                    0, 0, "", List.of(),
                    // Votación: el tiempo que queda. Final y sorteo: sin contador.
                    show == SH_VOTO ? votoTicks
                            : (show == SH_FINAL || show == SH_SORTEO) ? 0 : showTicks,
                    "", 0xFFD700, -1,
                    textoInfo(server), admin, "", sonido));
            return;
        }
        boolean revelado = fase == REVELADO;
        // The correct index goes to admins always and to players only after the reveal. Otherwise
        // it is -1.
        int correcta = actual == null ? -1 : (admin || revelado ? actual.correcta() : -1);
        StringBuilder orden = new StringBuilder();
        // The buzz order text is built only for admins, joined with arrows. Players get an empty
        // string.
        if (admin)
            for (String e : ordenBuzz) orden.append(orden.length() == 0 ? "" : " → ")
                    .append(nombreEquipo(server, e));
        TriviaNetwork.toPlayer(p, new StatePacket(
                fase, cabecera(), numero, total,
                actual == null ? "" : actual.texto(),
                actual == null ? List.of() : actual.opciones(),
                ticks,
                equipoResp == null ? "" : nombreEquipo(server, equipoResp),
                colorEquipo(server, equipoResp),
                correcta,
                textoEstado(server),
                admin,
                orden.toString(),
                sonido));
    }

    /** Cabecera de la pregunta en curso (categoría; en comodín, destacado). */
    private static String cabecera() {
        // Prefers the question's own category, which differs from the round's on a wildcard.
        String n = nombreCat(catPregunta != null ? catPregunta : categoria);
        // Example: nombreComodin "Comodín", multComodin 2 and category "Historia" give "★ Comodín
        // ×2 · Historia".
        return comodin ? "★ " + TriviaConfig.nombreComodin + " ×" + TriviaConfig.multComodin + " · " + n : n;
    }

    private static String tituloInfo() {
        // Title line for the board's title panel, one per show step.
        return switch (show) {
            case SH_INTRO -> "Ronda " + (rondaIdx + 1) + " de " + rondasTotales;
            case SH_FIN_RONDA -> "Fin de la ronda " + (rondaIdx + 1);
            case SH_FINAL -> "¡Gran final!";
            case SH_SORTEO -> "★ Sorteo de la ronda " + (rondaIdx + 1) + " de " + rondasTotales;
            case SH_VOTO -> "¡Voten! Ronda " + (rondaIdx + 1) + " de " + rondasTotales;
            default -> TriviaConfig.titulo; // instrucciones
        };
    }

    /** Texto de cada pantalla del modo título: las instrucciones, la intro, el
     *  ranking entre rondas, el ganador en la final, el sorteo y los votos. */
    private static String textoInfo(MinecraftServer server) {
        // Body text for the title panel. The final adds the winner line above the ranking.
        return switch (show) {
            case SH_INSTR -> String.join("\n", TriviaConfig.instrucciones);
            case SH_INTRO -> nombreCat(categoria) + " · " + TriviaConfig.preguntasPorRonda + " preguntas";
            case SH_FIN_RONDA -> textoRanking(server);
            case SH_FINAL -> "GANADOR: " + (ganador == null ? "?" : nombreEquipo(server, ganador))
                    + "\n" + textoRanking(server);
            case SH_SORTEO -> sorteoMostrar == null ? "..." : "»  " + nombreCat(sorteoMostrar) + "  «";
            case SH_VOTO -> textoVotos();
            default -> "";
        };
    }

    /** Conteo de votos en texto, para la ventana del cliente. */
    private static String textoVotos() {
        // One line per option in option order, with singular "voto" only for a count of exactly 1,
        // such as "1) Historia — 1 voto".
        int[] c = conteo();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < votoOpciones.size(); i++)
            sb.append(i == 0 ? "" : "\n").append(i + 1).append(") ")
                    .append(nombreCat(votoOpciones.get(i))).append(" — ")
                    .append(c[i]).append(c[i] == 1 ? " voto" : " votos");
        return sb.toString();
    }

    private static String textoEstado(MinecraftServer server) {
        // Status line under the question on the board. In BUZZER it tells a fresh buzzer from a
        // rebound by whether any team has failed.
        return switch (fase) {
            case INACTIVO -> mensaje;
            case LECTURA -> "¡Prepárense...!";
            case BUZZER -> fallaron.isEmpty() ? "¡BUZZER ABIERTO! Botón del podio o tecla G"
                    : "¡Rebote! Buzzer abierto para los demás equipos";
            case RESPUESTA -> "Responde: " + nombreEquipo(server, equipoResp);
            case REVELADO -> mensaje;
            default -> mensaje;
        };
    }

    // ---- pantalla gigante ----

    /** Actualiza la pantalla gigante con el estado actual. */
    public static void refrescarPantalla(MinecraftServer server) {
        // Rebuilds the whole screen text from the current state each time.
        Pantalla.actualizar(server, textoPantalla(server));
    }

    private static Component textoPantalla(MinecraftServer server) {
        // The screen always starts with the contest title, then shows either a title panel or the
        // question.
        MutableComponent t = Component.m_237113_(TriviaConfig.titulo)
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);
        // Seconds are rounded up: 21 ticks show 2 s, 20 show 1 s, and 1 tick still shows 1 s.
        int segShow = (showTicks + 19) / 20;

        // Sin pregunta (instrucciones, intro, fin de ronda, final, sorteo, votación): panel de título.
        if (actual == null) {
            // Picks the title panel by show step, and manual mode falls to default.
            switch (show) {
                case SH_INSTR -> {
                    for (String l : TriviaConfig.instrucciones)
                        t.m_7220_(Component.m_237113_("\n" + l).m_130940_(ChatFormatting.WHITE));
                    t.m_7220_(Component.m_237113_("\n\nComenzamos en " + segShow + " s")
                            .m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD));
                }
                case SH_INTRO -> {
                    t.m_7220_(Component.m_237113_("\n\nRONDA " + (rondaIdx + 1) + " de " + rondasTotales)
                            .m_130940_(ChatFormatting.YELLOW));
                    t.m_7220_(Component.m_237113_("\n" + nombreCat(categoria))
                            .m_130944_(ChatFormatting.WHITE, ChatFormatting.BOLD));
                    t.m_7220_(Component.m_237113_("\n" + TriviaConfig.preguntasPorRonda + " preguntas")
                            .m_130940_(ChatFormatting.GRAY));
                    t.m_7220_(Component.m_237113_("\n\nEmpieza en " + segShow + " s")
                            .m_130940_(ChatFormatting.GREEN));
                }
                case SH_FIN_RONDA -> {
                    t.m_7220_(Component.m_237113_("\n\nFin de la ronda de " + nombreCat(categoria))
                            .m_130940_(ChatFormatting.YELLOW));
                    t.m_7220_(rankingPantalla(server));
                    // On the last round the label says the final is next instead of the next
                    // round.
                    t.m_7220_(Component.m_237113_("\n\n" + (rondaIdx + 1 >= rondasTotales ? "La gran final" : "Siguiente ronda")
                            + " en " + segShow + " s").m_130940_(ChatFormatting.GREEN));
                }
                case SH_FINAL -> {
                    t.m_7220_(Component.m_237113_("\n\n¡GANADOR!")
                            .m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD));
                    t.m_7220_(Component.m_237113_("\n★ " + (ganador == null ? "?" : nombreEquipo(server, ganador)) + " ★")
                            .m_130938_(st -> st.m_178520_(colorEquipo(server, ganador)).m_131136_(true)));
                    t.m_7220_(rankingPantalla(server));
                }
                case SH_VOTO -> {
                    t.m_7220_(Component.m_237113_("\n\n¡VOTEN LA CATEGORÍA!")
                            .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
                    t.m_7220_(Component.m_237113_("\nRonda " + (rondaIdx + 1) + " de " + rondasTotales)
                            .m_130940_(ChatFormatting.GRAY));
                    int[] c = conteo();
                    // max starts at 1 so that with no votes every bar is 0 instead of a division
                    // by zero.
                    int max = 1;
                    for (int v : c) max = Math.max(max, v);
                    for (int i = 0; i < votoOpciones.size(); i++) {
                        // Counts [3, 1] give 10 and round(3.33) = 3 bars, so the leader always has
                        // 10.
                        int barras = Math.round(10f * c[i] / max); // barras relativas al líder
                        t.m_7220_(Component.m_237113_("\n" + (i + 1) + ") " + nombreCat(votoOpciones.get(i)) + "  ")
                                .m_130940_(COLORES[i]));
                        t.m_7220_(Component.m_237113_("■".repeat(barras)).m_130940_(COLORES[i]));
                        t.m_7220_(Component.m_237113_(" " + c[i]).m_130940_(ChatFormatting.WHITE));
                    }
                    t.m_7220_(Component.m_237113_("\n\nQuedan " + ((votoTicks + 19) / 20) + " s")
                            .m_130940_(ChatFormatting.YELLOW));
                }
                case SH_SORTEO -> {
                    // Once the draw has passed its last step, the shown name turns gold and a
                    // confirmation line is added.
                    boolean fin = sorteoPaso >= PASOS_SORTEO.length;
                    t.m_7220_(Component.m_237113_("\n\nSorteando la ronda " + (rondaIdx + 1) + " de " + rondasTotales + "...")
                            .m_130940_(ChatFormatting.LIGHT_PURPLE));
                    t.m_7220_(Component.m_237113_("\n\n»  " + (sorteoMostrar == null ? "..." : nombreCat(sorteoMostrar)) + "  «")
                            .m_130944_(fin ? ChatFormatting.GOLD : ChatFormatting.WHITE, ChatFormatting.BOLD));
                    if (fin)
                        t.m_7220_(Component.m_237113_("\n\n¡Esta es la categoría!").m_130940_(ChatFormatting.GREEN));
                }
                default -> { // modo manual: categoría elegida y último mensaje
                    if (categoria != null)
                        t.m_7220_(Component.m_237113_("\n" + nombreCat(categoria)).m_130940_(ChatFormatting.YELLOW));
                    if (!mensaje.isEmpty())
                        t.m_7220_(Component.m_237113_("\n\n" + mensaje).m_130940_(ChatFormatting.WHITE));
                }
            }
            return t;
        }

        // Question panel: header, number, text, options, status line, and the show pause countdown
        // when it applies.
        t.m_7220_(Component.m_237113_("\n" + cabecera())
                // El comodín se distingue de un vistazo desde lejos.
                .m_130940_(comodin ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.YELLOW));
        t.m_7220_(Component.m_237113_("  (" + numero + "/" + total + ")").m_130940_(ChatFormatting.GRAY));
        t.m_7220_(Component.m_237113_("\n\n" + actual.texto())
                .m_130944_(ChatFormatting.WHITE, ChatFormatting.BOLD));
        t.m_7220_(Component.m_237113_("\n"));
        for (int i = 0; i < actual.opciones().size(); i++) {
            // After the reveal the correct option turns green with a check mark and the others
            // dark gray. Before that each option keeps its own color.
            boolean ok = fase == REVELADO && i == actual.correcta();
            ChatFormatting col = fase == REVELADO
                    ? (ok ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY)
                    : COLORES[i];
            t.m_7220_(Component.m_237113_("\n" + (ok ? "✔ " : "") + LETRAS[i] + ") "
                            + actual.opciones().get(i))
                    .m_130940_(col));
        }
        // The same rounding up as segShow, applied to the phase countdown.
        int seg = (ticks + 19) / 20;
        MutableComponent estado = switch (fase) {
            case LECTURA -> Component.m_237113_("¡Prepárense!").m_130940_(ChatFormatting.YELLOW);
            case BUZZER -> Component.m_237113_((fallaron.isEmpty() ? "¡BUZZER ABIERTO!  "
                    : "¡REBOTE! Buzzer abierto  ") + seg + " s")
                    .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD);
            case RESPUESTA -> Component.m_237113_("Responde " + nombreEquipo(server, equipoResp) + "  " + seg + " s")
                    .m_130938_(st -> st.m_178520_(colorEquipo(server, equipoResp)).m_131136_(true));
            // INACTIVO and REVELADO show mensaje, which holds the reveal outcome.
            default -> Component.m_237113_(mensaje).m_130940_(ChatFormatting.WHITE);
        };
        t.m_7220_(Component.m_237113_("\n\n")).m_7220_(estado);
        // During the show pause, the next-question countdown uses showTicks while the revealed
        // question stays visible.
        if (show == SH_PAUSA)
            t.m_7220_(Component.m_237113_("\nSiguiente pregunta en " + segShow + " s").m_130940_(ChatFormatting.GRAY));
        return t;
    }

    /** Ranking coloreado en líneas (para la pantalla gigante). */
    private static MutableComponent rankingPantalla(MinecraftServer server) {
        // One numbered line per team in ranking order, each in its team color.
        MutableComponent m = Component.m_237113_("");
        int i = 1;
        for (Map.Entry<String, Integer> e : ranking()) {
            String k = e.getKey();
            m.m_7220_(Component.m_237113_("\n" + i + ". " + nombreEquipo(server, k)
                            + " — " + e.getValue())
                    .m_130938_(st -> st.m_178520_(colorEquipo(server, k))));
            i++;
        }
        return m;
    }

    // ---- puntos / marcador ----

    private static List<Map.Entry<String, Integer>> ranking() {
        // Sorted by points, highest first. List.sort is stable, so equal scores keep puntos
        // insertion order.
        List<Map.Entry<String, Integer>> l = new ArrayList<>(puntos.entrySet());
        l.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        return l;
    }

    private static String textoRanking(MinecraftServer server) {
        // The same ranking as plain text with newlines, for chat and the title panel.
        StringBuilder sb = new StringBuilder();
        int i = 1;
        for (Map.Entry<String, Integer> e : ranking()) {
            sb.append(sb.length() == 0 ? "" : "\n").append(i++).append(". ")
                    .append(nombreEquipo(server, e.getKey())).append(" — ").append(e.getValue());
        }
        return sb.toString();
    }

    /** Fuegos artificiales sobre las luces y los miembros del equipo ganador. */
    private static void fuegos(MinecraftServer server) {
        // Without a winner no fireworks are launched, even while celebra counts down.
        if (ganador == null) return;
        List<String> cmds = new ArrayList<>();
        // Sobre cada luz del equipo ganador...
        for (Luces.Luz l : Luces.de(ganador))
            cmds.add(cohete(l.dim(),
                    l.pos().m_123341_() + 0.5 + RNG.nextGaussian() * 2.0,
                    l.pos().m_123342_() + 2,
                    l.pos().m_123343_() + 0.5 + RNG.nextGaussian() * 2.0));
        // ...y sobre la cabeza de algunos de sus integrantes.
        for (ServerPlayer p : miembros(server, ganador)) {
            // Each member gets a rocket on about half of the bursts, placed 3 blocks up with a
            // random spread.
            if (RNG.nextBoolean())
                cmds.add(cohete(p.m_9236_().m_46472_().m_135782_().toString(),
                        p.m_20185_() + RNG.nextGaussian() * 3,
                        p.m_20186_() + 3,
                        p.m_20189_() + RNG.nextGaussian() * 3));
        }
        // Every rocket is summoned through a command run with the server's own command source.
        CommandSourceStack src = server.m_129893_().m_81324_();
        for (String c : cmds) server.m_129892_().m_230957_(src, c);
    }

    private static String cohete(String dim, double x, double y, double z) {
        // Two colors drawn independently from the palette, so both may be the same.
        int c1 = COLORES_FUEGOS[RNG.nextInt(COLORES_FUEGOS.length)];
        int c2 = COLORES_FUEGOS[RNG.nextInt(COLORES_FUEGOS.length)];
        // Locale.ROOT keeps the decimal separator a dot whatever the server locale, so the
        // coordinates parse as numbers.
        return String.format(Locale.ROOT,
                "execute in %s run summon firework_rocket %.2f %.2f %.2f "
                        + "{LifeTime:%d,FireworksItem:{id:\"minecraft:firework_rocket\",Count:1b,"
                        + "tag:{Fireworks:{Flight:1b,Explosions:[{Type:%db,Flicker:1b,Trail:1b,"
                        + "Colors:[I;%d,%d],FadeColors:[I;16777215]}]}}}}",
                dim, x, y, z,
                20 + RNG.nextInt(15),        // duración del vuelo en ticks
                RNG.nextInt(5),              // Type: bola chica, bola grande, estrella, creeper, estallido
                c1, c2);
    }

    // ---- botones de chat para los admins ----

    private static void botonesAdmin(MinecraftServer server, boolean listoParaSiguiente) {
        // listoParaSiguiente picks the button: next question when idle, annul while a question
        // runs. [Estado] is always added.
        MutableComponent m = Component.m_237113_("[Trivia] ").m_130940_(ChatFormatting.GOLD);
        if (listoParaSiguiente)
            m.m_7220_(boton("[Siguiente pregunta]", "/trivia pregunta", ChatFormatting.GREEN));
        else
            m.m_7220_(boton("[Anular]", "/trivia anular", ChatFormatting.RED));
        m.m_130946_(" ").m_7220_(boton("[Estado]", "/trivia estado", ChatFormatting.AQUA));
        // Only admins receive these buttons.
        for (ServerPlayer p : server.m_6846_().m_11314_())
            if (esAdmin(p)) p.m_213846_(m);
    }

    private static void avisarAdmins(MinecraftServer server, String msg) {
        // Gray notices go to admins only, such as the warning that a category's questions start
        // repeating.
        for (ServerPlayer p : server.m_6846_().m_11314_())
            if (esAdmin(p)) p.m_213846_(Component.m_237113_("[Trivia] " + msg).m_130940_(ChatFormatting.GRAY));
    }

    private static MutableComponent boton(String texto, String cmd, ChatFormatting color) {
        // Clicking runs the command as the clicking player. Hovering shows the command text.
        return Component.m_237113_(texto).m_130938_(st -> st
                .m_131140_(color).m_131136_(true)
                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, cmd))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_(cmd))));
    }

    // ---- marcador in-game ----

    /** Si no hay puntos, inicializa el marcador con todos los equipos (0 puntos). */
    private static void iniciarMarcadorSiFalta(MinecraftServer server) {
        // Fills only when empty, so existing points survive. Either way the scoreboard is
        // rewritten afterwards.
        if (puntos.isEmpty()) {
            // Equipos en orden de podio si los hay; si no, los del scoreboard.
            Collection<String> equipos = Podios.equipos().isEmpty()
                    ? server.m_129896_().m_83488_() : Podios.equipos();
            for (String e : equipos) puntos.put(e, 0);
        }
        marcador(server);
    }

    private static void marcador(MinecraftServer server) {
        // Score lines are keyed by the team's display name from nombreEquipo, not by its id.
        ServerScoreboard sb = server.m_129896_();
        Objective o = sb.m_83477_(OBJETIVO);
        // Creates the objective on first use, and after showIniciar or reiniciar removed it.
        if (o == null) o = sb.m_83436_(OBJETIVO, ObjectiveCriteria.f_83588_,
                Component.m_237113_(TriviaConfig.nombrePuntos)
                        .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
                ObjectiveCriteria.RenderType.INTEGER);
        sb.m_7136_(1, o); // lateral derecho, visible todo el concurso
        for (Map.Entry<String, Integer> e : puntos.entrySet())
            sb.m_83471_(nombreEquipo(server, e.getKey()), o).m_83402_(e.getValue());
    }

    // ---- util ----

    private static void titulo(MinecraftServer server, Component titulo, Component sub) {
        // Entrada 10 ticks, visible 50 ticks (2.5 s), salida 15 ticks.
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            // Sent to each player in this order: timing, subtitle, title.
            p.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 50, 15));
            p.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(sub));
            p.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(titulo));
        }
    }

    private static boolean enCurso() {
        // Live means reading, buzzer or answering. REVELADO and INACTIVO are not live.
        return fase == LECTURA || fase == BUZZER || fase == RESPUESTA;
    }

    private static boolean esAdmin(ServerPlayer p) {
        // An admin is any player carrying the configured tag.
        return p.m_19880_().contains(TriviaConfig.tagAdmin);
    }

    private static PlayerTeam equipoDe(ServerPlayer p) {
        // Looks up the team by the player's scoreboard name, and may return null.
        return p.f_8924_.m_129896_().m_83500_(p.m_6302_());
    }

    private static List<ServerPlayer> miembros(MinecraftServer server, String equipo) {
        List<ServerPlayer> out = new ArrayList<>();
        // A null team gives an empty list. Admins are left out even when they are on the team.
        if (equipo == null) return out;
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            PlayerTeam t = equipoDe(p);
            if (t != null && t.m_5758_().equals(equipo) && !esAdmin(p)) out.add(p);
        }
        return out;
    }

    private static String nombreCat(String cat) {
        // Falls back to the key itself when the category is not loaded, and to "" for null.
        if (cat == null) return "";
        TriviaConfig.Categoria c = TriviaConfig.categorias.get(cat);
        return c == null ? cat : c.nombre();
    }

    private static String nombreEquipo(MinecraftServer server, String equipo) {
        // Falls back to the id when the team no longer exists, and to "" for null.
        if (equipo == null) return "";
        PlayerTeam t = server.m_129896_().m_83489_(equipo);
        return t == null ? equipo : t.m_83364_().getString();
    }

    private static int colorEquipo(MinecraftServer server, String equipo) {
        // Falls back to 0xFFFFFF when there is no team, no such team or no color value.
        if (equipo == null) return 0xFFFFFF;
        PlayerTeam t = server.m_129896_().m_83489_(equipo);
        if (t == null) return 0xFFFFFF;
        Integer c = t.m_7414_().m_126665_();
        return c == null ? 0xFFFFFF : c;
    }

    /** Ejecuta rutinas de trivia.json con placeholders de equipo. */
    private static void ejecutar(MinecraftServer server, List<String> comandos, String equipoId, String nombre, int pts) {
        // Placeholders are plain text replacements, applied in the order {equipo}, {nombre},
        // {puntos}. Example: "give @a[team={equipo}] diamond {puntos}" with team id "rojo" and 5
        // points becomes "give @a[team=rojo] diamond 5".
        CommandSourceStack src = server.m_129893_().m_81324_();
        for (String c : comandos)
            server.m_129892_().m_230957_(src, c
                    .replace("{equipo}", equipoId)
                    .replace("{nombre}", nombre)
                    .replace("{puntos}", String.valueOf(pts)));
    }

    private static void broadcast(MinecraftServer server, Component c) {
        // Sends the message to the chat of every online player.
        server.m_6846_().m_240416_(c, false);
    }
}
