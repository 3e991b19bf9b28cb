/*
 * Plays the automatic trivia show on a simulated server and checks the lines it prints. Before
 * each test, abrir hands Mesa a fresh temporary folder, CFG and four entries: ana, beto and ceci
 * on the teams rojos, azules and verdes, and jefa as admin. Tests send script lines and commands
 * through l, then check the printed lines held in out. config swaps one fragment of CFG, reloads
 * and clears out. opcion and rondas parse vote windows and round headings back out of out, so they
 * see only lines printed since the last clear.
 */
package com.bellalio.navitrivia;

import static com.bellalio.navitrivia.Mesa.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import com.bellalio.navitrivia.network.TriviaNetwork;
import com.bellalio.navitrivia.network.VoteCastPacket;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 6 and 7: the automatic show, its votes, rounds, wildcards, final and controls. */
class ShowTest {
    /**
     * Two rounds of one question, a five-second vote between two options, and prizes for the first
     * two places only. In showCompleto, azules on 10 points gets 30 and rojos on 0 gets 20, while
     * verdes, also on 0, gets nothing.
     */
    static final String CFG = cfg("'show':{'titulo':'SHOW','instrucciones':['Uno','Dos'],'segundos_instrucciones':0,"
            + "'segundos_intro_ronda':1,'segundos_entre_preguntas':1,'segundos_fin_ronda':1,'preguntas_por_ronda':1,"
            + "'cantidad_rondas':2,'opciones_votacion':2,'segundos_votacion':5,'al_ganar':['say {equipo} {nombre}'],"
            + "'comando_premio':'give {equipo} premio {puntos} {nombre}','premios_por_puesto':[30,20]},"
            + "'categorias':{" + cat("arte", "QA") + "," + cat("ciencia", "QC") + "," + cat("historia", "QH") + "}");
    @TempDir Path dir;

    @BeforeEach
    void abrir() throws Exception {
        Mesa.abrir(dir, CFG, "entra ana equipo rojos red", "entra beto equipo azules blue", "entra ceci equipo verdes green",
                "entra jefa admin");
    }

    /**
     * String.replace always works on CFG itself, so each call starts again from the base config. A
     * fragment that is not found leaves the config unchanged, and the reload still runs. Clearing
     * out keeps the reload's own lines out of later checks.
     */
    void config(String de, String a) throws Exception {
        escribir(dir, CFG.replace(de, a));
        l("consola trivia recargar");
        out.clear();
    }

    /** Option n of the last vote window beto got. */
    static String opcion(int n) {
        // Keeps the last matching line, so it reads the newest vote. For a line ending '  1) ARTE
        // 2) CIENCIA', n = 2 cuts after '  2) ' and stops at the next double space, giving
        // CIENCIA. With no such line, v stays empty and index 1 throws.
        String v = "";
        for (String s : out) if (s.startsWith("[beto] (ventana) ¡Voten")) v = s;
        return v.split("  " + n + "\\) ")[1].split("  ")[0];
    }

    /** The category of each round announced so far. */
    static List<String> rondas() {
        // Drops the text up to ': ' and the last two characters, so '★ Ronda 1 de 2: ARTE ★' gives
        // ARTE.
        return out.stream().filter(s -> s.startsWith("[todos] (chat) ★ Ronda "))
                .map(s -> s.substring(s.indexOf(": ") + 2, s.length() - 2)).toList();
    }

    @Test
    void showCompleto() {
        l("bloque 1 64 1 redstone_lamp", "comando jefa /trivia luz azules 1 64 1", "comando jefa /trivia show iniciar");
        ve("[jefa] (chat) Show iniciado: 2 rondas, categorías por votación.", "[ana] (título) SHOW | ¡Bienvenidos al concurso!",
                "[todos] (chat) Uno", "[todos] (chat) Dos");
        hasta("[beto] (ventana) ¡Voten la categoría! Ronda 1 de 2");
        ve("[ana] abre la ventana Votación");
        noVe("[jefa] (ventana)", "[jefa] abre");
        String x = opcion(1);
        l("vota beto 1", "tecla 1");
        hasta("★ ¡Ganó " + x + " con 2 votos! ★");
        hasta("★ Ronda 1 de 2: " + x + " ★");
        out.clear();
        hasta("[ana] suena f_12216_"); // the buzzer opens
        buzz("beto");
        l("responde beto B");
        ve("¡azules acertó! +10 (beto)");
        hasta("★ Fin de la ronda de " + x + " ★");
        ve("[todos] (chat) 1. azules — 10\n2. rojos — 0\n3. verdes — 0");
        hasta("Nadie votó: ¡la ruleta decide!");
        hasta("★ Ronda 2 de 2: ");
        // out was cleared after round 1's heading, so index 0 is round 2, for which the roulette
        // must pick a different category.
        assertNotEquals(x, rondas().get(0));
        out.clear();
        hasta("★★★ ¡azules gana SHOW! ★★★");
        ve("[ana] (título) ¡GANADOR! | azules", "[mundo] lámpara en 1, 64, 1 encendida", "[Servidor] ejecuta: /say azules azules",
                "ejecuta: /give azules premio 30 azules", "ejecuta: /give rojos premio 20 rojos");
        // {puntos} is the place's prize (30, 20), not azules' score of 10.
        noVe("premio 10");
        hasta("run summon firework_rocket ");
    }

    @Test
    void controlesDelShow() {
        for (String c : new String[] {"pausar", "reanudar", "saltar", "terminar"}) l("comando jefa /trivia show " + c);
        assertEquals(4, cuenta("[jefa] (chat) El show no está corriendo."));
        // siguienteronda is refused before the start, and a second iniciar is refused while the
        // show runs. During the instructions, siguienteronda jumps to round 1's vote.
        l("comando jefa /trivia show siguienteronda", "comando jefa /trivia show iniciar", "comando jefa /trivia show iniciar",
                "comando jefa /trivia show siguienteronda");
        ve("El show no está corriendo. Usa /trivia show iniciar", "El show ya está corriendo. Usa /trivia show terminar primero.",
                "Instrucciones saltadas: empieza la ronda 1.", "[beto] (ventana) ¡Voten la categoría! Ronda 1 de 2");
        // The short waits let each step act. saltar closes the vote with no votes, so the roulette
        // runs, and siguienteronda during that draw only finishes it.
        l("comando jefa /trivia show saltar", "espera 0.05", "comando jefa /trivia show siguienteronda", "espera 0.05");
        ve("Cerrando la votación.", "Nadie votó", "Terminando el sorteo; luego usa esto otra vez para saltar la ronda.",
                "★ Ronda 1 de 2: ");
        out.clear();
        hasta("[ana] suena f_12216_");
        l("comando jefa /trivia show pausar", "comando jefa /trivia show saltar", "comando jefa /trivia show reanudar",
                "comando jefa /trivia show siguienteronda", "comando jefa /trivia show saltar", "espera 0.05");
        ve("Show en pausa.", "[jefa] (chat) Pregunta anulada, sin puntos.", "Show reanudado.", "[jefa] (chat) Ronda 1 terminada.",
                "★ Fin de la ronda de ", "Saltando al siguiente paso.", "[beto] (ventana) ¡Voten la categoría! Ronda 2 de 2");
        l("comando jefa /trivia show final", "comando jefa /trivia show siguienteronda", "comando jefa /trivia show terminar");
        ve("[beto] (ventana) se cierra", "¡Final! Ganador según los puntos actuales.", "Ya estás en el final.",
                "[jefa] (chat) Show terminado.");
        out.clear();
        // Ten quiet seconds show that terminar also stops the final's remaining steps.
        l("espera 10");
        noVe("★", "firework");
    }

    @Test
    void votacion() {
        espiar();
        l("comando jefa /trivia show iniciar");
        hasta("[beto] (ventana) ¡Voten");
        String x = opcion(1), y = opcion(2);
        l("tecla 1", "tecla 1", "boton 1", "tecla 2", "vota beto 1"); // ana changes her vote; repeats are not sent
        // Options travel counted from 0: ana's key 1 gives 0, her switch to key 2 gives 1, and
        // beto's 1 gives 0.
        assertEquals(List.of(0, 1, 0), llegados.stream().map(v -> ((VoteCastPacket) v).opcion()).toList());
        l("espera 0.5"); // the live count reaches the window
        assertTrue(j.cliente.textos().containsAll(List.of("1) " + x + " — 1 voto", "2) " + y + " — 1 voto")));
        hasta("¡Empate! La ruleta decide entre las empatadas.");
        ve("[todos] (chat) Resultados: " + x + " 1 · " + y + " 1");
        hasta("★ Ronda 1 de 2: ");
        assertTrue(Set.of(x, y).contains(rondas().get(0)));
        hasta("[beto] (ventana) ¡Voten la categoría! Ronda 2 de 2");
        String p = opcion(1), q = opcion(2);
        // A token from the round 1 vote is replayed during round 2. p's 0 votes below show the old
        // packet is ignored.
        int viejo = ((VoteCastPacket) llegados.get(0)).token();
        TriviaNetwork.CHANNEL.enviarDesde(p("ana"), new VoteCastPacket(viejo, 0)); // from the first vote's window
        l("vota beto 2");
        hasta("★ ¡Ganó " + q + " con 1 votos! ★");
        ve("Resultados: " + p + " 0 · " + q + " 1");
    }

    @Test
    void pausaDetieneLosPasosNoLaPregunta() throws Exception {
        config("'preguntas_por_ronda':1", "'preguntas_por_ronda':2,'rondas':['arte']");
        l("comando jefa /trivia show iniciar");
        hasta("[ana] suena f_12216_");
        l("comando jefa /trivia show pausar");
        ve("Show en pausa. Si hay una pregunta en curso, termina y luego se detiene.");
        // The pause lets the live question run until nobody has pressed in time.
        hasta("Nadie presionó a tiempo");
        l("espera 10", "comando jefa /trivia estado");
        ve("Show: entre preguntas (PAUSA) | Ronda 1/1");
        l("comando jefa /trivia show reanudar", "espera 1", "comando jefa /trivia estado");
        ve("Show: pregunta 2/2 | Ronda 1/1");
    }

    @Test
    void comodinValeElMultiplicador() throws Exception {
        config("'preguntas_por_ronda':1", "'preguntas_por_ronda':3,'comodines_por_ronda':1,'multiplicador_comodin':2,'rondas':['arte']");
        l("comando jefa /trivia show iniciar");
        hasta("[todos] (chat) ★ ¡COMODÍN DE PEPITO! Pregunta de ");
        noVe("Pregunta de ARTE", "acertó");
        out.clear();
        hasta("[ana] suena f_12216_");
        buzz("ceci");
        l("responde ceci A");
        buzz("beto");
        l("responde beto B", "marcador");
        // The wildcard doubles a right answer's 10 points to 20, but the wrong answer still costs
        // 5.
        ve("[marcador]   verdes: -5", "[marcador]   azules: 20", "✖ verdes: respuesta incorrecta (ceci) (−5)", "[beto] (ventana) ¡Correcto! +20 puntos para tu equipo",
                "¡azules acertó! +20 (comodín ×2) (beto)");
    }

    @Test
    void rondasFijasOSorteadas() throws Exception {
        config("'cantidad_rondas':2", "'cantidad_rondas':2,'rondas':['historia','arte','historia']");
        l("comando jefa /trivia show iniciar");
        ve("[jefa] (chat) Show iniciado. Rondas: HISTORIA, ARTE, HISTORIA");
        hasta("★★★");
        assertEquals(List.of("HISTORIA", "ARTE", "HISTORIA"), rondas());
        noVe("Voten", "Sorteando");
        l("comando jefa /trivia show terminar");
        // Starting again from CFG drops the fixed list. With voting off, 5 requested rounds become
        // 3, one per category.
        config("'cantidad_rondas':2", "'cantidad_rondas':5,'votacion':false");
        l("comando jefa /trivia show iniciar");
        ve("[jefa] (chat) Show iniciado: 3 rondas, categorías por sorteo.");
        hasta("★★★");
        assertEquals(Set.of("ARTE", "CIENCIA", "HISTORIA"), Set.copyOf(rondas()));
        assertEquals(3, rondas().size());
        assertEquals(2, cuenta("★ Sorteando la categoría")); // the last one left needs no draw
    }

    @Test
    void empateYPremios() {
        l("comando jefa /trivia podio verdes 1 64 1", "comando jefa /trivia podio azules 2 64 1", "comando jefa /trivia podio rojos 3 64 1");
        // {nombre} and the titles use this display name, while {equipo} keeps the id verdes.
        j.server.m_129896_().m_83489_("verdes").setDisplayName(Component.m_237113_("Los Verdes"));
        l("comando jefa /trivia reiniciar", "comando jefa /trivia puntos azules 5", "comando jefa /trivia puntos verdes 5",
                "comando jefa /trivia show final");
        // Both teams end on 5; Los Verdes ranks first and wins, and the tie is announced for a
        // manual tiebreak. Prizes still go by place: 30 to verdes, 20 to azules, none to rojos.
        ve("[ana] (título) ¡EMPATE! | Los Verdes", "★★★ ¡Los Verdes gana SHOW! ★★★", "1. Los Verdes — 5\n2. azules — 5\n3. rojos — 0",
                "Hay empate en el primer lugar. ¡Pregunta de desempate a mano con /trivia ronda y /trivia pregunta!",
                "[Servidor] ejecuta: /say verdes Los Verdes", "ejecuta: /give verdes premio 30 Los Verdes",
                "ejecuta: /give azules premio 20 azules");
        noVe("give rojos");
    }
}
