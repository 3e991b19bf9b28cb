/*
 * These tests cover the manual round: the admin chooses a round, launches a question, and teams
 * buzz and answer through BuzzPacket and console lines. Each test uses two one-question
 * categories, with 10 points for a right answer and 5 taken away for a wrong one. They check the
 * refusals for out-of-order commands, the rebound from one team to the next in arrival order, the
 * buzzer reopening after a failure, and the admin's scoring and reset commands.
 */
package com.bellalio.navitrivia;

import static com.bellalio.navitrivia.Mesa.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 3 to 5: the manual round, the rebound and the admin's commands. The local player is the admin. */
class ManualTest {
    static final String CFG = cfg("'puntos_acierto':10,'puntos_error':5,'categorias':{" + cat("colores", "Q1") + "," + cat("numeros", "N1") + "}");
    @TempDir Path dir;

    @BeforeEach
    void abrir() throws Exception {
        Mesa.abrir(dir, CFG, "entra jefa equipo rojos red admin", "entra ana equipo rojos", "entra beto equipo azules blue",
                "entra ceci equipo verdes green");
    }

    @Test
    void rondaManual() {
        // A question needs a round first, and an unknown category lists the ones that exist.
        l("comando jefa /trivia pregunta", "comando jefa /trivia ronda zz");
        ve("[jefa] (chat) Primero elige una ronda: /trivia ronda <categoria>",
                "[jefa] (chat) No existe la categoría 'zz'. Disponibles: colores, numeros");
        l("comando jefa /trivia ronda colores");
        ve("(título) Ronda: COLORES | ¡Prepárense!", "[jefa] (chat) [Trivia] [Siguiente pregunta] [Estado]");
        // A second question or a change of round is refused while a question is still open.
        l("comando jefa /trivia pregunta", "comando jefa /trivia pregunta", "comando jefa /trivia ronda numeros");
        ve("[jefa] (chat) Pregunta lanzada. Respuesta: B) Verde", "[jefa] (chat) [Trivia] [Anular] [Estado]",
                "[jefa] (chat) Todavía hay una pregunta en curso.", "Hay una pregunta en curso. Usa /trivia anular primero.");
        assertTrue(j.cliente.textos().contains("[ADMIN] Respuesta: B) Verde"));
        l("espera 1");
        // jefa's buzz is dropped even though rojos has not buzzed yet, so ana's buzz is the one
        // counted for rojos.
        buzz("jefa", "ana"); // the admin is in rojos too, but never buzzes
        ve("♪ ¡rojos presionó primero! (ana)", "[ana] (ventana) ¡Tu equipo presionó primero! Q1");
        noVe("(jefa)", "[jefa] abre", "[beto] (ventana)", "[ceci] (ventana)");
        out.clear();
        l("responde ana B", "marcador");
        ve("[ana] (ventana) ¡Correcto! +10 puntos para tu equipo", "[todos] (chat) ¡rojos acertó! +10 (ana)",
                "[todos] (chat) Respuesta correcta: B) Verde", "[jefa] (chat) [Trivia] [Siguiente pregunta] [Estado]",
                "[marcador]   rojos: 10", "[marcador]   azules: 0");
        noVe("[beto] (ventana)");
    }

    @Test
    void reboteEnOrdenDeLlegada() {
        l("comando jefa /trivia ronda colores", "comando jefa /trivia pregunta", "espera 1");
        // beto buzzes first for azules, and ceci queues verdes as #2.
        buzz("beto", "ceci");
        ve("[ceci] (barra) ¡En cola! Tu equipo es el #2 si fallan", "[todos] (chat) ♪ verdes también presionó (en cola)");
        assertTrue(j.cliente.textos().contains("[ADMIN] Orden: azules → verdes"));
        l("responde beto A");
        // A wrong answer costs 5 points and passes the question to the next team in the queue.
        ve("[beto] (ventana) Respuesta incorrecta (beto). −5 puntos", "✖ azules: respuesta incorrecta (beto) (−5)",
                "↪ ¡Rebote! Responde verdes", "[ceci] (ventana) ¡Tu equipo presionó primero!");
        buzz("ana", "beto");
        // ana queues rojos behind verdes, and a team that already failed cannot buzz again.
        ve("[ana] (barra) ¡En cola! Tu equipo es el #2 si fallan", "[beto] (barra) Tu equipo ya falló esta pregunta");
        l("espera 3");
        // verdes letting their 3 s run out counts as a failure too, so rojos get the rebound.
        ve("[ceci] (ventana) Se acabó el tiempo. −5 puntos", "↪ ¡Rebote! Responde rojos");
        l("responde ana B", "marcador");
        // The totals work out as rojos 10, azules -5 (one wrong answer) and verdes -5 (one
        // timeout).
        ve("[marcador]   rojos: 10", "[marcador]   azules: -5", "[marcador]   verdes: -5");
    }

    @Test
    void buzzerReabiertoOContraRevelado() throws Exception {
        l("comando jefa /trivia ronda colores", "comando jefa /trivia pregunta", "espera 1");
        buzz("beto");
        // With no one queued, the buzzer reopens for 3 s (segundos_rebote); no one buzzes, so the
        // question ends.
        l("responde beto A", "espera 3");
        ve("¡Buzzer abierto otra vez para los demás equipos!", "[todos] (chat) Nadie más presionó a tiempo");
        out.clear();
        l("comando jefa /trivia pregunta", "espera 1");
        for (String n : new String[] {"beto", "ceci", "ana"}) {
            buzz(n);
            l("responde " + n + " A");
        }
        assertEquals(2, cuenta("¡Buzzer abierto otra vez")); // once all the board's teams failed: the reveal
        ve("[todos] (chat) Ningún equipo acertó");
        // With segundos_rebote set to 0, a wrong answer goes straight to the reveal without
        // reopening the buzzer.
        escribir(dir, CFG.replace("'segundos_rebote':3", "'segundos_rebote':0"));
        l("consola trivia recargar", "comando jefa /trivia pregunta", "espera 1");
        out.clear();
        buzz("beto");
        l("responde beto A");
        ve("[todos] (chat) Ningún equipo acertó");
        noVe("¡Buzzer abierto otra vez");
    }

    @Test
    void comandosDelAdmin() {
        l("comando jefa /trivia anular", "comando jefa /trivia ronda colores", "comando jefa /trivia pregunta", "espera 1");
        ve("[jefa] (chat) No hay pregunta en curso.");
        buzz("beto");
        // Cancelling while azules answer closes beto's window; even after 4 s no timeout and no
        // reveal follow.
        l("comando jefa /trivia anular", "espera 4");
        ve("[beto] (ventana) se cierra", "[todos] (chat) La pregunta fue anulada.", "[jefa] (chat) Pregunta anulada, sin puntos.");
        noVe("Nadie presionó", "Respuesta correcta");
        // +7 and then -3 leave azules at 4, and an unknown team is refused.
        l("comando jefa /trivia puntos azules 7", "comando jefa /trivia puntos azules -3", "comando jefa /trivia puntos zz 1",
                "comando jefa /trivia estado");
        ve("[todos] (chat) azules +7 puntos (host)", "[todos] (chat) azules -3 puntos (host)",
                "[jefa] (chat) azules ahora tiene 4 puntos.", "[jefa] (chat) No existe el equipo 'zz'",
                "[jefa] (chat) Show: apagado\nPreguntas sin usar: colores=0 numeros=1 \n1. azules — 4\n2. rojos — 0\n3. verdes — 0");
        // olvidar makes every question available again and reiniciar sets every team back to 0.
        l("comando jefa /trivia olvidar", "comando jefa /trivia reiniciar", "comando jefa /trivia estado", "marcador");
        ve("[jefa] (chat) Todas las preguntas vuelven a estar disponibles.", "[jefa] (chat) Puntos reiniciados.",
                "colores=1 numeros=1 \n1. rojos — 0\n2. azules — 0\n3. verdes — 0", "[marcador]   azules: 0");
    }
}
