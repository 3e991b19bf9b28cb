package com.bellalio.navitrivia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.bellalio.navitrivia.network.AnswerPacket;
import com.bellalio.navitrivia.network.BuzzPacket;
import com.bellalio.navitrivia.network.TriviaNetwork;
import com.bellalio.navitrivia.network.VoteCastPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import standin.Juego;
import standin.Salida;

/** Shared fixture: a game in a temporary game dir, what its players see, and short ways to drive it. */
final class Mesa {
    static final List<String> out = new CopyOnWriteArrayList<>();
    /** Answers and votes that reached the server (see espiar). */
    static final List<Object> llegados = new CopyOnWriteArrayList<>();
    static Juego j;

    private Mesa() {}

    /** Timers short enough for tests; extra is the rest of trivia.json, with ' for ". */
    static String cfg(String extra) {
        return "{'segundos_lectura':1,'segundos_buzzer':3,'segundos_respuesta':3,'segundos_rebote':3," + extra + "}";
    }

    /** A category whose questions (one per text) answer B) Verde. */
    static String cat(String id, String... textos) {
        List<String> qs = new ArrayList<>();
        for (String t : textos)
            qs.add("{'pregunta':'" + t + "','opciones':['Rojo','Verde','Azul','Morado'],'correcta':'B'}");
        return "'" + id + "':{'nombre':'" + id.toUpperCase() + "','preguntas':[" + String.join(",", qs) + "]}";
    }

    static void escribir(Path dir, String json) throws Exception {
        Path f = dir.resolve("config/navitrivia/trivia.json");
        Files.createDirectories(f.getParent());
        Files.writeString(f, json.replace('\'', '"'));
    }

    /** Starts a game on dir with this trivia.json (kept if null), clears the show, runs the lines. */
    static Juego abrir(Path dir, String json, String... lineas) throws Exception {
        if (json != null) escribir(dir, json);
        Salida.destino = out::add;
        j = Juego.iniciar(dir);
        l("consola trivia reiniciar");
        l(lineas);
        out.clear();
        return j;
    }

    /** Console lines, as the launcher runs them. */
    static void l(String... lineas) {
        for (String s : lineas) j.linea(s);
    }

    static ServerPlayer p(String nombre) {
        return j.server.m_6846_().porNombre(nombre);
    }

    static boolean vio(String s) {
        return out.stream().anyMatch(x -> x.contains(s));
    }

    static void ve(String... partes) {
        for (String s : partes) assertTrue(vio(s), () -> "Falta «" + s + "» en:\n" + String.join("\n", out));
    }

    static void noVe(String... partes) {
        for (String s : partes) assertFalse(vio(s), () -> "Sobra «" + s + "» en:\n" + String.join("\n", out));
    }

    static long cuenta(String s) {
        return out.stream().filter(x -> x.contains(s)).count();
    }

    /** Ticks the game until a line shows s (at most 100 s of game time), and asserts it did. */
    static void hasta(String s) {
        for (int i = 0; i < 2000 && !vio(s); i++) j.tick();
        ve(s);
    }

    /** These players press their buzzer: a BuzzPacket from their game. */
    static void buzz(String... nombres) {
        for (String n : nombres) TriviaNetwork.CHANNEL.enviarDesde(p(n), new BuzzPacket());
    }

    /** Re-registers the answer and vote packets so each one the server decodes is also kept in llegados. */
    static void espiar() {
        llegados.clear();
        TriviaNetwork.CHANNEL.messageBuilder(AnswerPacket.class, 100, NetworkDirection.PLAY_TO_SERVER)
                .encoder(AnswerPacket::encode).decoder(AnswerPacket::decode)
                .consumerMainThread((m, c) -> { llegados.add(m); AnswerPacket.handle(m, c); }).add();
        TriviaNetwork.CHANNEL.messageBuilder(VoteCastPacket.class, 101, NetworkDirection.PLAY_TO_SERVER)
                .encoder(VoteCastPacket::encode).decoder(VoteCastPacket::decode)
                .consumerMainThread((m, c) -> { llegados.add(m); VoteCastPacket.handle(m, c); }).add();
    }
}
