/*
 * Tracks which questions have already been asked, as strings made of the category, a vertical bar
 * and the question text. They are held in one static set and mirrored to usadas.json in the
 * navitrivia config folder. cargar replaces the set from the file, and every change made through
 * marcar, olvidar or olvidarTodo rewrites the whole file at once. usada and contar read only the
 * in-memory set, so they reflect the file only after cargar has run.
 */
package com.bellalio.navitrivia.game;

import com.bellalio.navitrivia.NaviTrivia;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.minecraftforge.fml.loading.FMLPaths;

/** Preguntas ya usadas por categoría, guardadas en usadas.json. */
public final class Usadas {
    private Usadas() {}

    /**
     * A HashSet keeps no order, so entries in the saved file appear in no particular sequence.
     */
    private static final Set<String> usadas = new HashSet<>();

    private static Path archivo() {
        return FMLPaths.CONFIGDIR.get().resolve("navitrivia").resolve("usadas.json");
    }

    /**
     * A question is identified by its text alone, so two questions with the same text in one
     * category count as one.
     */
    private static String clave(String cat, Question q) { return cat + "|" + q.texto(); }

    public static void cargar() {
        // Clearing first means a missing file leaves the set empty. A read that fails partway
        // leaves whatever entries were added before the error.
        usadas.clear();
        try {
            Path f = archivo();
            if (!Files.exists(f)) return;
            for (JsonElement el : JsonParser.parseString(
                    Files.readString(f, StandardCharsets.UTF_8)).getAsJsonArray())
                usadas.add(el.getAsString());
        } catch (Exception e) {
            NaviTrivia.LOGGER.error("[NaviTrivia] Error leyendo usadas.json", e);
        }
    }

    /**
     * Failures are logged, not thrown, so a change stays in memory even when writing the file
     * fails.
     */
    private static void guardar() {
        try {
            JsonArray arr = new JsonArray();
            for (String u : usadas) arr.add(u);
            Path f = archivo();
            Files.createDirectories(f.getParent());
            Files.writeString(f, new GsonBuilder().setPrettyPrinting().disableHtmlEscaping()
                .create().toJson(arr), StandardCharsets.UTF_8);
        } catch (Exception e) {
            NaviTrivia.LOGGER.error("[NaviTrivia] Error guardando usadas.json", e);
        }
    }

    public static boolean usada(String cat, Question q) { return usadas.contains(clave(cat, q)); }
    public static void marcar(String cat, Question q) { usadas.add(clave(cat, q)); guardar(); }
    public static int contar(String cat) {
        // Counts the entries whose key starts with the category followed by the bar, the same
        // prefix that olvidar removes.
        String pre = cat + "|"; int n = 0;
        for (String u : usadas) if (u.startsWith(pre)) n++;
        return n;
    }
    public static void olvidar(String cat) {
        String pre = cat + "|";
        usadas.removeIf(u -> u.startsWith(pre));
        guardar();
    }
    public static void olvidarTodo() { usadas.clear(); guardar(); }
}
