/*
 * Each test starts a game through Mesa.abrir in a JUnit temporary dir, either writing trivia.json
 * or leaving it as found, then runs console lines and checks the collected output with ve and
 * noVe. The tests cover a first start with no trivia.json, a file that fails at start, reloads
 * that succeed and fail, the clamps applied to timers and vote options, and the check on who may
 * run /trivia. A failed load never replaces the last config that loaded, so later commands in the
 * same test keep working on it.
 */
package com.bellalio.navitrivia;

import static com.bellalio.navitrivia.Mesa.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1, 2 and 17: the server start, trivia.json with its checks and clamps, and who may use /trivia. */
class ArranqueTest {
    /**
     * Q is an unfinished question: callers append the "correcta" value and the closing brace, and
     * its two options make B, 2 and '2' all mean Verde.
     */
    static final String Q = "{'pregunta':'P','opciones':['Rojo','Verde'],'correcta':";
    static final String BUENO = cfg("'categorias':{" + cat("a", "A1", "A2") + "," + cat("b", "B1") + "}");
    @TempDir Path dir;

    @Test
    void arranqueConElArchivoPorDefecto() throws Exception {
        // Only the podium, lamp and used-question files are written, so the game must create
        // trivia.json itself; the used entry for "prueba" is why estado then reports "prueba=1".
        Path nt = Files.createDirectories(dir.resolve("config/navitrivia"));
        Files.writeString(nt.resolve("podios.json"), "{\"azules\":[[5,64,5]]}");
        Files.writeString(nt.resolve("luces.json"), "{\"rojos\":[{\"dim\":\"minecraft:overworld\",\"x\":1,\"y\":64,\"z\":1}]}");
        Files.writeString(nt.resolve("usadas.json"), "[\"prueba|¿De qué color es el traje clásico de Santa Claus?\"]");
        // json is null, so nothing is written and the start creates the default file checked on
        // the next line.
        abrir(dir, null, "entra ana equipo rojos", "entra beto equipo azules", "entra jefa admin");
        assertTrue(Files.readString(nt.resolve("trivia.json")).contains("\"correcta\": \"C\""));
        // The tab completions list rojos and azules, the teams found in luces.json and
        // podios.json, which shows both files were read at start.
        l("comando jefa /trivia ronda prueba", "comando jefa /trivia estado", "tab jefa /trivia luz quitar ",
                "tab jefa /trivia podio quitar ");
        ve("[ana] suena f_12210_", "[jefa] (chat) Ronda 'Prueba' lista.", "prueba=1 \n1. azules — 0", "[jefa] (tab) rojos",
                "[jefa] (tab) azules");
    }

    @Test
    void archivoInvalidoAlArrancar() throws Exception {
        // Startup errors go to System.err, so it is swapped for a buffer; the finally block
        // restores it even when abrir throws.
        PrintStream antes = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true, StandardCharsets.UTF_8));
        try {
            abrir(dir, cfg("'categorias':{'x':{'preguntas':[" + Q + "1}]},'y':{}}"), "entra jefa admin");
        } finally {
            System.setErr(antes);
        }
        assertTrue(err.toString(StandardCharsets.UTF_8).contains(
                "[NaviTrivia] Error en trivia.json: IllegalStateException: Categoría 'y': faltan \"preguntas\""), err::toString);
        l("comando jefa /trivia estado");
        ve("[jefa] (chat) Show: apagado");
    }

    @Test
    void recargar() throws Exception {
        abrir(dir, BUENO, "entra jefa admin");
        l("comando jefa /trivia recargar");
        ve("[jefa] (chat) trivia.json recargado: 2 categorías, 3 preguntas.");
        // With no "categorias" the reload fails; "ronda b" still works afterwards because the last
        // good file stays loaded, and a reload during a question is refused.
        escribir(dir, cfg("'x':1"));
        l("comando jefa /trivia recargar", "comando jefa /trivia ronda b", "comando jefa /trivia pregunta",
                "comando jefa /trivia recargar");
        ve("[jefa] (chat) Error en trivia.json: IllegalStateException: Falta la sección \"categorias\"",
                "[jefa] (chat) Ronda 'B' lista.", "[jefa] (chat) Espera a que termine la pregunta.");
    }

    @Test
    void erroresDelArchivoConservanLoUltimoBueno() throws Exception {
        abrir(dir, BUENO, "entra ana equipo rojos", "entra jefa admin");
        // One message covers four bad "correcta" values: 'C' with only two options, 0, 'E', and a
        // missing key.
        String mal = "categoría 'c', pregunta 1: \"correcta\" debe ser A, B, C o D (o 1-4)";
        // Each case holds a file body and its expected error. In the first, question 1 is valid
        // and question 2 has five options (Rojo, V, X, Y, Z), so the error names question 2.
        String[][] casos = {
                {"'categorias':{'c':{'preguntas':[" + Q + "1}," + Q.replace("'Verde'", "'V','X','Y','Z'") + "1}]}}",
                        "categoría 'c', pregunta 2: debe tener de 2 a 4 opciones"},
                {"'categorias':{'c':{'preguntas':[" + Q.replace(",'Verde'", "") + "1}]}}", "categoría 'c', pregunta 1: debe tener de 2 a 4 opciones"},
                {"'categorias':{'c':{'preguntas':[" + Q + "'C'}]}}", mal},
                {"'categorias':{'c':{'preguntas':[" + Q + "0}]}}", mal},
                {"'categorias':{'c':{'preguntas':[" + Q + "'E'}]}}", mal},
                {"'categorias':{'c':{'preguntas':[" + Q.replace(",'correcta':", "") + "}]}}", mal},
                {"'show':{'rondas':['c','zz']},'categorias':{'c':{'preguntas':[" + Q + "1}]}}", "show.rondas: no existe la categoría 'zz'"}};
        for (String[] c : casos) {
            out.clear();
            escribir(dir, cfg(c[0]).replace("'segundos_lectura':1", "'segundos_lectura':9"));
            l("comando jefa /trivia recargar");
            ve("[jefa] (chat) Error en trivia.json: IllegalStateException: " + c[1]);
        }
        escribir(dir, cfg("'show':{'titulo':'NUEVO','segundos_intro_ronda':'x'},'categorias':{" + cat("a", "A1") + "}"));
        l("comando jefa /trivia recargar");
        ve("[jefa] (chat) Error en trivia.json: NumberFormatException");
        out.clear();
        l("comando jefa /trivia ronda a", "comando jefa /trivia pregunta", "espera 1");
        ve("Respuesta: B) Verde", "[ana] suena f_12216_"); // the buzzer still opens after 1 s
        l("comando jefa /trivia anular", "comando jefa /trivia show iniciar");
        noVe("NUEVO");
    }

    @Test
    void recortesYRespuestaComoLetraONumero() throws Exception {
        String[] correctas = {"'b'", "2", "'2'", "'B'", "'B'"};
        String cats = "";
        for (int i = 0; i < 5; i++) cats += ",'c" + i + "':{'preguntas':[" + Q + correctas[i] + "}]}";
        // Out-of-range values are clamped rather than rejected. A reading time of -5 gives no
        // reading time at all, the 1 s buzzer and answer times show as 3 s, the 1 s vote shows as
        // 5 s, and 9 vote options give only four.
        abrir(dir, "{'segundos_lectura':-5,'segundos_buzzer':1,'segundos_respuesta':1,'show':{'segundos_votacion':1,"
                + "'opciones_votacion':9},'categorias':{" + cats.substring(1) + "}}", "entra ana equipo rojos", "entra beto equipo azules",
                "entra jefa admin");
        for (String c : new String[] {"c0", "c1", "c2"})
            l("comando jefa /trivia ronda " + c, "comando jefa /trivia pregunta", "comando jefa /trivia anular");
        assertEquals(3, cuenta("[jefa] (chat) Pregunta lanzada. Respuesta: B) Verde"));
        out.clear();
        l("comando jefa /trivia pregunta");
        ve("[ana] suena f_12216_"); // no reading time
        assertTrue(j.cliente.textos().contains("¡BUZZER ABIERTO! Botón del podio o tecla G  3 s"));
        buzz("beto");
        ve("[beto] (ventana) ¡Tu equipo presionó primero! P  1) Rojo  2) Verde  (3 s)");
        // Thirty seconds of game time let the show get from its start to the category vote.
        l("comando jefa /trivia anular", "comando jefa /trivia show iniciar", "espera 30");
        ve("[beto] (ventana) ¡Voten la categoría! Ronda 1 de 4  1) ", "  4) ");
        noVe("  5) ");
        assertTrue(j.cliente.textos().contains("5 s"));
    }

    @Test
    void sinPermisoNoHayTrivia() throws Exception {
        // ana is a plain player and oto is an op but not an admin, so only oto may use /trivia;
        // ana gets an unknown-command reply and an empty tab list.
        abrir(dir, BUENO, "entra ana equipo rojos", "entra oto op");
        l("comando ana /trivia show iniciar", "tab ana /trivia ", "comando oto /trivia ronda a");
        ve("[ana] (chat) Comando desconocido o incompleto: trivia", "[ana] (tab) ", "[oto] (chat) Ronda 'A' lista.");
        noVe("Show iniciado", "[ana] (tab) ronda");
    }
}
