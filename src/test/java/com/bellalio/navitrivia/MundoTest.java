/*
 * These tests cover the world features: lamps that light for the team that buzzes, podium buttons,
 * the text screen, tab completion, and the record of used questions. Each test starts a game with
 * three categories, two of which share a question's text. Where a saved file must survive a
 * restart, the helper copia copies it into a second game dir and Mesa.abrir starts a fresh game
 * there. The saved JSON is checked through archivo, which compares it without its spacing.
 */
package com.bellalio.navitrivia;

import static com.bellalio.navitrivia.Mesa.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonParser;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 8, 9, 10, 16 and 18: lamps, podiums, the giant screen, tab completion and the used questions. */
class MundoTest {
    /**
     * "arte" and "artes" both hold a question named Q1, and "dos" holds two questions.
     */
    static final String CFG = cfg("'categorias':{" + cat("arte", "Q1") + "," + cat("artes", "Q1") + "," + cat("dos", "P1", "P2") + "}");
    static final String[] JUGADORES = {"entra ana equipo rojos red", "entra beto equipo azules blue", "entra jefa admin"};
    @TempDir Path dir;

    @BeforeEach
    void abrir() throws Exception {
        Mesa.abrir(dir, CFG, JUGADORES);
    }

    /** A saved file of config/navitrivia, as JSON text without spaces. */
    String archivo(String nombre) throws Exception {
        // Parsing and printing the file drops its formatting, so the tests can compare exact
        // strings.
        return JsonParser.parseString(Files.readString(dir.resolve("config/navitrivia/" + nombre))).toString();
    }

    /** A second game dir holding a copy of this saved file, to read it back in. */
    Path copia(String nombre) throws Exception {
        // The copy goes to dir/otro/config/navitrivia, and the method returns dir/otro as the new
        // game dir.
        Path d = Files.createDirectories(dir.resolve("otro/config/navitrivia"));
        Files.copy(dir.resolve("config/navitrivia/" + nombre), d.resolve(nombre));
        return dir.resolve("otro");
    }

    void pregunta() {
        l("comando jefa /trivia ronda arte", "comando jefa /trivia pregunta", "espera 1");
    }

    @Test
    void luces() throws Exception {
        // The lamp blocks are placed before they are assigned to teams.
        l("bloque 1 64 1 redstone_lamp", "bloque 2 64 1 redstone_lamp", "comando jefa /trivia luz rojos 1 64 1",
                "comando jefa /trivia luz azules 2 64 1");
        ve("[jefa] (chat) Luz en 1, 64, 1 asignada a rojos.");
        pregunta();
        out.clear();
        buzz("ana");
        ve("[mundo] lámpara en 1, 64, 1 encendida");
        assertEquals(1, cuenta("[mundo] lámpara")); // the lamp already off is not set again
        // Answering 1 (A, wrong) reopens the buzzer, so beto's buzz then moves the light from the
        // rojos lamp to the azules lamp.
        l("tecla 1"); // wrong: the buzzer reopens
        buzz("beto");
        ve("[mundo] lámpara en 1, 64, 1 apagada", "[mundo] lámpara en 2, 64, 1 encendida");
        l("comando jefa /trivia luz quitar rojos");
        ve("[jefa] (chat) Quitadas 1 luces de rojos");
        assertEquals("{\"azules\":[{\"dim\":\"minecraft:overworld\",\"x\":2,\"y\":64,\"z\":1}]}", archivo("luces.json"));
    }

    @Test
    void lucesSoloLamparasYGuardadas() throws Exception {
        l("bloque 1 64 1 redstone_lamp", "bloque 2 64 1 redstone_lamp", "bloque 3 64 1 stone", "comando jefa /trivia luz rojos 1 64 1",
                "comando jefa /trivia luz rojos 3 64 1", "comando jefa /trivia luz azules 2 64 1");
        pregunta();
        out.clear();
        buzz("ana");
        ve("[mundo] lámpara en 1, 64, 1 encendida");
        assertEquals(1, cuenta("[mundo] lámpara")); // the lamp already off is not set again
        assertEquals("minecraft:stone", j.server.overworld().m_8055_(new BlockPos(3, 64, 1)).block().id());
        Path otro = copia("luces.json");
        l("comando jefa /trivia luz quitar rojos", "comando jefa /trivia luz quitar azules");
        // The new game reads the copied luces.json, which still holds both lamps; the quitar
        // commands above changed only the first dir. The blocks are placed again for the new
        // world.
        Mesa.abrir(otro, CFG, JUGADORES); // the saved lamps are read back
        l("bloque 1 64 1 redstone_lamp", "bloque 2 64 1 redstone_lamp");
        out.clear();
        pregunta();
        buzz("beto");
        ve("[mundo] lámpara en 2, 64, 1 encendida");
    }

    @Test
    void podios() throws Exception {
        // Without coordinates, the podium is the button the player looks at within 6 blocks.
        // Facing the button at 0 65 3 assigns it, and turning around gives the refusal.
        l("bloque 0 65 3 stone_button", "comando jefa /trivia podio rojos 5 64 5", "mueve jefa 0.5 64 0.5 0 0",
                "comando jefa /trivia podio azules", "mueve jefa 0.5 64 0.5 180 0", "comando jefa /trivia podio azules");
        ve("[jefa] (chat) Botón en 5, 64, 5 asignado a rojos.", "[jefa] (chat) Botón en 0, 65, 3 asignado al equipo azules.",
                "[jefa] (chat) Mira directamente al botón del podio (máx. 6 bloques).");
        pregunta();
        l("clic beto 5 64 5", "clic ana 5 64 5");
        // beto clicking the rojos podium is refused with a single message even though the click
        // arrives for both hands; ana's click on the same podium then counts.
        assertEquals(1, cuenta("[beto] (barra) Ese no es el podio de tu equipo")); // one click, though both hands
        ve("♪ ¡rojos presionó primero! (ana)");
        l("comando jefa /trivia podio quitar rojos");
        ve("[jefa] (chat) Quitados 1 botones de rojos");
        assertEquals("{\"azules\":[[0,65,3]]}", archivo("podios.json"));
    }

    @Test
    void podioDeUnSoloEquipo() throws Exception {
        // Assigning the same block to azules takes it from rojos, so in the restarted game ana's
        // click is refused and beto's counts.
        l("comando jefa /trivia podio rojos 5 64 5", "comando jefa /trivia podio azules 5 64 5");
        assertTrue(archivo("podios.json").contains("\"azules\":[[5,64,5]]"));
        Path otro = copia("podios.json");
        l("comando jefa /trivia podio quitar azules");
        Mesa.abrir(otro, CFG, JUGADORES); // read back
        pregunta();
        l("clic ana 5 64 5", "clic beto 5 64 5");
        ve("[ana] (barra) Ese no es el podio de tu equipo", "♪ ¡azules presionó primero! (beto)");
    }

    @Test
    void pantalla() {
        // The screen is placed near a player, so the console form of the command is refused.
        l("comando jefa /trivia pantalla", "consola trivia pantalla");
        ve("[mundo] pantalla de texto creada en 0.50, 65.50, 5.50", "[Servidor] Este comando lo tiene que usar un jugador");
        pregunta();
        l("pantallas");
        ve("Q1\n\nA) Rojo\nB) Verde\nC) Azul\nD) Morado\n\n¡BUZZER ABIERTO!  3 s");
        l("espera 1", "pantallas");
        ve("¡BUZZER ABIERTO!  2 s");
        l("comando jefa /trivia pantalla quitar", "pantallas");
        ve("[mundo] 1 pantalla(s) de texto eliminada(s)", "[pantalla] ninguna");
    }

    @Test
    void autocompletar() {
        // "ar" matches both arte and artes, and each quitar lists only the teams that have lamps
        // or podiums.
        l("comando jefa /trivia luz rojos 1 64 1", "comando jefa /trivia podio azules 2 64 1", "tab jefa /trivia ronda ar",
                "tab jefa /trivia luz quitar ", "tab jefa /trivia podio quitar ");
        ve("[jefa] (tab) arte artes", "[jefa] (tab) rojos", "[jefa] (tab) azules");
    }

    @Test
    void usadasHastaAgotarLaCategoria() throws Exception {
        // A cancelled question still counts as used, so both questions of dos end up in
        // usadas.json.
        l("comando jefa /trivia ronda dos", "comando jefa /trivia pregunta", "comando jefa /trivia anular",
                "comando jefa /trivia pregunta", "comando jefa /trivia anular");
        String guardadas = archivo("usadas.json");
        assertTrue(guardadas.contains("dos|P1") && guardadas.contains("dos|P2"), guardadas);
        noVe("se empiezan a repetir");
        Path otro = copia("usadas.json");
        // olvidar clears only the first game; the restarted game reads the copy, finds dos used
        // up, warns, and starts repeating its questions.
        l("comando jefa /trivia olvidar");
        Mesa.abrir(otro, CFG, JUGADORES); // read back
        l("comando jefa /trivia ronda dos", "comando jefa /trivia pregunta", "comando jefa /trivia estado");
        ve("[jefa] (chat) [Trivia] Se usaron todas las preguntas de DOS; se empiezan a repetir.", "dos=1");
    }

    @Test
    void usadasPorCategoria() {
        // "arte" and "artes" share the question's text; each keeps its own record.
        for (String c : new String[] {"arte", "artes", "arte"})
            l("comando jefa /trivia ronda " + c, "comando jefa /trivia pregunta", "comando jefa /trivia anular");
        l("comando jefa /trivia estado");
        ve("[jefa] (chat) [Trivia] Se usaron todas las preguntas de ARTE;", "arte=0 artes=0 dos=2");
        assertEquals(1, cuenta("se empiezan a repetir"));
    }
}
