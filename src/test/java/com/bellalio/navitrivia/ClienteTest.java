/*
 * These tests check what the local player ana (team rojos) sees and sends while the rest of the
 * game runs around her. Before each test, the setup opens a game with one round of one question
 * and chooses the round, then calls espiar so that every answer and vote reaching the server is
 * also kept in llegados. Some tests drive ana through keys and buttons, and others push packets
 * straight to her client through TriviaNetwork.toPlayer. Either way, the assertions read the
 * client's drawn lines (ver), its texts and ClientState.estado.
 */
package com.bellalio.navitrivia;

import static com.bellalio.navitrivia.Mesa.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import com.bellalio.navitrivia.client.ClientState;
import com.bellalio.navitrivia.network.AnswerPacket;
import com.bellalio.navitrivia.network.ClosePacket;
import com.bellalio.navitrivia.network.OpenQuestionPacket;
import com.bellalio.navitrivia.network.ResultPacket;
import com.bellalio.navitrivia.network.StatePacket;
import com.bellalio.navitrivia.network.TriviaNetwork;
import com.bellalio.navitrivia.network.VoteCastPacket;
import com.bellalio.navitrivia.network.VoteOpenPacket;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** Jobs 11, 12, 14 and 15 and the packets: what the local player ana (team rojos) sees and sends. */
class ClienteTest {
    /**
     * A single round, colores, with one question per round.
     */
    static final String CFG = cfg("'show':{'rondas':['colores'],'preguntas_por_ronda':1},'categorias':{" + cat("colores", "Q1") + "}");
    @TempDir Path dir;

    @BeforeEach
    void abrir() throws Exception {
        Mesa.abrir(dir, CFG, "entra ana equipo rojos red", "entra ale equipo rojos", "entra beto equipo azules blue",
                "entra jefa admin", "comando jefa /trivia ronda colores");
        // espiar clears llegados, so only the answers and votes sent during the test itself are
        // recorded.
        espiar();
    }

    List<String> ver() {
        return j.cliente.ver();
    }

    @Test
    void teclaG() {
        // The first G comes during the 1 s reading time and is refused; the second comes after the
        // buzzer opens, and one more tick lets the announcement appear.
        l("comando jefa /trivia pregunta", "tecla G", "espera 1");
        ve("[ana] (barra) ¡Todavía no! Espera a que se abra el buzzer");
        noVe("presionó");
        l("tecla G");
        j.tick();
        ve("♪ ¡rojos presionó primero! (ana)");
    }

    @Test
    void ventanaDePregunta() {
        // 0.05 s is one tick at 20 ticks a second (hasta counts 2000 ticks as 100 s), which is
        // enough for the window to open.
        l("comando jefa /trivia pregunta", "espera 1", "tecla G", "espera 0.05");
        // The window opens for every member of the team that buzzed, here ana and ale, and for no
        // one else.
        ve("[ana] abre la ventana Trivia", "[ale] (ventana) ¡Tu equipo presionó primero! Q1");
        noVe("[beto] (ventana)", "[jefa] (ventana)");
        // A button, a key and another button are used in turn; only the first of them sends an
        // answer.
        l("boton 2", "tecla 1", "boton 1");
        assertEquals(1, llegados.size()); // only the first answer goes
        ve("[ale] (ventana) ¡Correcto! +10 puntos para tu equipo");
        assertTrue(ver().contains("texto \"¡Correcto! +10 puntos para tu equipo\" centro (213,192) #55FF55"), () -> "" + ver());
        assertTrue(ver().contains("boton 1 \"[1] A) Rojo\" (10,130 198x20) inactivo"));
        // 49 ticks plus the single tick below make 50 ticks, which is 2.5 s at 20 ticks a second.
        j.ticks(49);
        assertNotNull(j.cliente.f_91080_);
        j.tick(); // 2.5 s after the result
        assertNull(j.cliente.f_91080_);
    }

    @Test
    void teclasDeLaVentana() {
        // The window answers by 1-4, keypad 1-4 and A-D, once, and not after its time.
        // Each case: a key, the option it answers (-1: none, past the options), then a second key (A or B).
        int[][] casos = {{GLFW.GLFW_KEY_C, 2, 0}, {GLFW.GLFW_KEY_2, 1, 0}, {GLFW.GLFW_KEY_KP_1, 0, 1}, {GLFW.GLFW_KEY_D, -1, 0},
                {GLFW.GLFW_KEY_4, -1, 0}};
        for (int[] c : casos) {
            llegados.clear();
            TriviaNetwork.toPlayer(p("ana"), new OpenQuestionPacket(9, "P", List.of("a", "b", "c"), 3, 1, 1, "K"));
            j.cliente.tecla(c[0]);
            j.cliente.tecla(GLFW.GLFW_KEY_A + c[2]);
            assertEquals(List.of(new AnswerPacket(9, c[1] < 0 ? c[2] : c[1])), llegados);
        }
        l("tecla ESC");
        assertNotNull(j.cliente.f_91080_); // Escape does not close it
        TriviaNetwork.toPlayer(p("ana"), new OpenQuestionPacket(9, "P", List.of("a", "b"), 3, 1, 1, "K"));
        llegados.clear();
        // 60 ticks are the packet's 3 s, so after them a key sends nothing and the buttons turn
        // inactive.
        j.ticks(60);
        l("tecla 1");
        assertEquals(List.of(), llegados);
        assertTrue(ver().contains("boton 2 \"[2] B) b\" (218,130 198x20) inactivo"));
        assertTrue(j.cliente.textos().contains("¡Se acabó el tiempo!"));
    }

    @Test
    void respuestaDeVentanaViejaIgnorada() {
        l("comando jefa /trivia pregunta", "espera 1", "tecla G", "espera 0.05", "tecla 2", "espera 2.5");
        // The token from the first question's answer; once a second question has opened, an answer
        // carrying that old token changes nothing, and ale can still answer.
        int viejo = ((AnswerPacket) llegados.get(0)).token();
        l("comando jefa /trivia pregunta", "espera 1", "tecla G", "espera 0.05");
        out.clear();
        TriviaNetwork.CHANNEL.enviarDesde(p("ana"), new AnswerPacket(viejo, 1));
        noVe("acertó", "incorrecta");
        l("responde ale B");
        ve("¡rojos acertó! +10 (ale)");
    }

    @Test
    void hud() {
        l("comando jefa /trivia pregunta");
        // The expected drawing is every line of the HUD in order: the frame, the title with its
        // question count, the progress bar, the question, each option in its own color, and the
        // reading countdown.
        assertEquals(List.of("hud", "rect 33,6-393,94 #AA000000", "rect 33,6-393,7 #FFFFD700", "rect 33,93-393,94 #FFFFD700",
                "texto \"★ COLORES  1/1\" (39,12) #FFD700", "rect 39,22-387,25 #FF55FF55", "texto \"Q1\" (39,28) #FFFFFF",
                "texto \"A) Rojo\" (39,38) #FF5555", "texto \"B) Verde\" (39,48) #55FF55", "texto \"C) Azul\" (39,58) #55FFFF",
                "texto \"D) Morado\" (39,68) #FFAA00", "texto \"¡Prepárense...!  1 s\" (39,78) #FFFF55"), ver());
        // The state sent to players carries -1 as the correct option until the reveal.
        assertEquals(-1, ClientState.estado.correcta()); // players learn the answer only at the reveal
        l("espera 1");
        buzz("beto");
        l("espera 1");
        assertTrue(ver().contains("texto \"Responde: azules  2 s\" (39,78) #5555FF"), () -> "" + ver());
        // While azules answer, the frame's top edge takes the same blue as the "Responde: azules"
        // line.
        assertTrue(ver().contains("rect 33,6-393,7 #FF5555FF"));
        l("responde beto B");
        List<String> v = ver();
        assertTrue(v.containsAll(List.of("texto \"A) Rojo\" (39,32) #777777", "texto \"✔ B) Verde\" (39,42) #55FF55",
                "texto \"¡azules acertó! +10 (beto)\" (39,72) #FFFF55")), () -> "" + v);
        assertFalse(v.toString().contains("ADMIN"));
        // The sounds ana heard, in the order they were played.
        assertEquals(List.of("f_12210_", "f_12210_", "f_12216_", "f_12169_", "f_12275_"), j.cliente.m_91106_().sonidos());
        l("comando jefa /trivia show iniciar", "comando jefa /trivia show siguienteronda", "comando jefa /trivia show siguienteronda");
        // Two siguienteronda steps bring the show to the end-of-round-1 screen, which has a 12 s
        // countdown.
        assertEquals(List.of("Fin de la ronda 1", "1. rojos — 0", "2. azules — 0", "12 s"), j.cliente.textos());
    }

    @Test
    void visibleYOculto() {
        // Once a round is chosen but before any question, the HUD draws nothing.
        assertEquals(List.of("hud", "(nada)"), ver()); // a round chosen, no question yet
        l("comando jefa /trivia pregunta", "tecla F1");
        assertEquals(List.of("hud oculto (F1)", "(nada)"), ver());
        l("tecla F1", "espera 1");
        assertTrue(j.cliente.textos().contains("★ COLORES  1/1"));
        l("tecla G", "espera 0.05");
        assertEquals("ventana \"Trivia\"", ver().get(0));
        assertFalse(j.cliente.textos().contains("★ COLORES  1/1")); // the HUD hides under the window
        // With the 3 s answer time long passed, the question ends and the reveal stays on the HUD.
        l("espera 6");
        ve("Se acabó el tiempo");
        assertTrue(j.cliente.textos().contains("★ COLORES  1/1")); // the reveal shows for a while
        // 240 ticks are 12 s, after which the reveal is gone and the HUD is empty again.
        j.ticks(240);
        assertEquals(List.of("hud", "(nada)"), ver());
        l("comando jefa /trivia show final", "espera 20");
        assertTrue(j.cliente.textos().contains("¡Gran final!")); // title screens stay
    }

    @Test
    void entrarYSalirDelJuego() {
        // When ana leaves, her state is cleared; when she comes back while the buzzer is open, she
        // gets the current state at once.
        l("comando jefa /trivia pregunta", "espera 1", "sale ana");
        assertNull(ClientState.estado);
        assertEquals(List.of("hud", "(nada)"), ver());
        l("entra ana equipo rojos");
        assertTrue(j.cliente.textos().contains("¡BUZZER ABIERTO! Botón del podio o tecla G  3 s"), () -> "" + ver());
    }

    @Test
    void paquetesPorElCanal() {
        // A state with every field set to a distinct value must reach the client unchanged.
        StatePacket s = new StatePacket(3, "Categoría", 2, 9, "¿P?", List.of("uno", "dos", "tres"), 55, "Equipo",
                0x123456, -1, "Mensaje", true, "a → b", 0);
        TriviaNetwork.toPlayer(p("ana"), s);
        assertEquals(s, ClientState.estado);
        // The token -77 is negative and still comes back unchanged in the answer; key 2 answers
        // option index 1.
        TriviaNetwork.toPlayer(p("ana"), new OpenQuestionPacket(-77, "¿Pregunta?", List.of("x", "y"), 4, 3, 8, "Cat"));
        l("tecla 2");
        TriviaNetwork.toPlayer(p("ana"), new ResultPacket(false, "Mal"));
        assertTrue(j.cliente.textos().containsAll(List.of("★ Cat ★", "¡Tu equipo presionó primero! Pregunta 3 de 8",
                "4 s", "¿Pregunta?", "[1] A) x", "[2] B) y", "Mal")), () -> "" + ver());
        TriviaNetwork.toPlayer(p("ana"), new ClosePacket());
        assertNull(j.cliente.f_91080_);
        // The vote packet carries its id 5, three categories, 7 s and a subtitle; key 3 votes for
        // index 2.
        TriviaNetwork.toPlayer(p("ana"), new VoteOpenPacket(5, List.of("Arte", "Ciencia", "Historia"), 7, "Sub"));
        l("tecla 3");
        assertTrue(j.cliente.textos().containsAll(List.of("Sub · La más votada gana", "7 s", "[3] Historia")));
        assertEquals(List.of(new AnswerPacket(-77, 1), new VoteCastPacket(5, 2)), llegados);
        // After the hand-made packets, a real question still reaches ana normally.
        l("comando jefa /trivia pregunta", "espera 1");
        buzz("beto");
        ve("♪ ¡azules presionó primero! (beto)");
    }
}
