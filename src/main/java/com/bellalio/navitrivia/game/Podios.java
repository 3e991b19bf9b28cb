/*
 * Maps team names to block positions, persisted in podios.json as [x, y, z] arrays with no
 * dimension. agregar keeps each position under at most one team by removing it from every list
 * before adding it. equipoEn answers which team owns a block by scanning the teams in insertion
 * order. Every change rewrites the whole file at once.
 */
package com.bellalio.navitrivia.game;

import com.bellalio.navitrivia.NaviTrivia;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Bloques asignados a cada equipo.
 * Un mismo bloque pertenece a un solo equipo. Persistidos en config/navitrivia/podios.json.
 */
public final class Podios {

    /** equipo -> posiciones de bloque */
    private static final Map<String, List<BlockPos>> porEquipo = new LinkedHashMap<>();

    private Podios() {}

    private static Path archivo() {
        return FMLPaths.CONFIGDIR.get().resolve("navitrivia").resolve("podios.json");
    }

    public static void cargar() {
        // Clearing first means a missing file leaves no blocks; a malformed team aborts the rest,
        // but teams read before it stay loaded.
        porEquipo.clear();
        try {
            Path f = archivo();
            if (!Files.exists(f)) return;
            JsonObject root = JsonParser.parseString(
                    Files.readString(f, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> en : root.entrySet()) {
                List<BlockPos> l = new ArrayList<>();
                for (JsonElement el : en.getValue().getAsJsonArray()) {
                    JsonArray a = el.getAsJsonArray();
                    // Each position must be an array of at least three integers; a shorter one
                    // throws and is logged.
                    l.add(new BlockPos(a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsInt()));
                }
                porEquipo.put(en.getKey(), l);
            }
        } catch (Exception e) {
            NaviTrivia.LOGGER.error("[NaviTrivia] Error leyendo podios.json", e);
        }
    }

    private static void guardar() {
        try {
            JsonObject root = new JsonObject();
            for (Map.Entry<String, List<BlockPos>> en : porEquipo.entrySet()) {
                JsonArray lista = new JsonArray();
                for (BlockPos p : en.getValue()) {
                    JsonArray a = new JsonArray();
                    a.add(p.m_123341_()); a.add(p.m_123342_()); a.add(p.m_123343_());
                    lista.add(a);
                }
                root.add(en.getKey(), lista);
            }
            Path f = archivo();
            Files.createDirectories(f.getParent());
            Files.writeString(f, new GsonBuilder().setPrettyPrinting().create().toJson(root),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            NaviTrivia.LOGGER.error("[NaviTrivia] Error guardando podios.json", e);
        }
    }

    /** Asigna el bloque al equipo (y lo quita de otros equipos si estaba). */
    public static void agregar(String equipo, BlockPos pos) {
        // A team whose only block moves to another team stays as a key with an empty list.
        for (List<BlockPos> l : porEquipo.values()) l.remove(pos);
        porEquipo.computeIfAbsent(equipo, k -> new ArrayList<>()).add(pos.m_7949_());
        guardar();
    }

    /** Quita todos los bloques de un equipo. Devuelve cuántos quitó. */
    public static int quitar(String equipo) {
        List<BlockPos> l = porEquipo.remove(equipo);
        // The file is rewritten even when the team did not exist.
        guardar();
        return l == null ? 0 : l.size();
    }

    /**
     * Returns null when no team owns the position; otherwise it returns the first team in
     * insertion order that lists it.
     */
    public static String equipoEn(BlockPos pos) {
        for (Map.Entry<String, List<BlockPos>> en : porEquipo.entrySet())
            if (en.getValue().contains(pos)) return en.getKey();
        return null;
    }

    /**
     * This is the map's live key view and includes teams left with empty lists.
     */
    public static Set<String> equipos() { return porEquipo.keySet(); }
}
