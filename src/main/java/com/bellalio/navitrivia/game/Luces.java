/*
 * Keeps, per team, a list of lamp positions with their dimension id, persisted in luces.json under
 * the config directory. cargar rebuilds the map from that file, and agregar and quitar edit the
 * map and then rewrite the whole file at once. encender switches every registered lamp so that
 * only the named team's lamps are lit. The map keeps insertion order, so saved files list teams in
 * the order they were first added.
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
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Lámparas (redstone lamp) por equipo: se encienden las del equipo indicado y
 * se apagan las demás. Persistido en config/navitrivia/luces.json.
 */
public final class Luces {

    /**
     * The dimension is kept as text and turned into a level key again each time encender runs.
     */
    public record Luz(String dim, BlockPos pos) {}

    private static final Map<String, List<Luz>> porEquipo = new LinkedHashMap<>();

    private Luces() {}

    private static Path archivo() {
        return FMLPaths.CONFIGDIR.get().resolve("navitrivia").resolve("luces.json");
    }

    public static void cargar() {
        // Clearing first means a missing file leaves no lamps; a bad entry aborts the rest of the
        // load, but teams read before it stay loaded.
        porEquipo.clear();
        try {
            Path f = archivo();
            if (!Files.exists(f)) return;
            JsonObject root = JsonParser.parseString(
                    Files.readString(f, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> en : root.entrySet()) {
                List<Luz> l = new ArrayList<>();
                for (JsonElement el : en.getValue().getAsJsonArray()) {
                    JsonObject o = el.getAsJsonObject();
                    // Every entry needs dim, x, y and z; a missing field throws and ends up in the
                    // logged error.
                    l.add(new Luz(o.get("dim").getAsString(),
                            new BlockPos(o.get("x").getAsInt(), o.get("y").getAsInt(), o.get("z").getAsInt())));
                }
                porEquipo.put(en.getKey(), l);
            }
        } catch (Exception e) {
            NaviTrivia.LOGGER.error("[NaviTrivia] Error leyendo luces.json", e);
        }
    }

    private static void guardar() {
        try {
            JsonObject root = new JsonObject();
            for (Map.Entry<String, List<Luz>> en : porEquipo.entrySet()) {
                JsonArray arr = new JsonArray();
                for (Luz l : en.getValue()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("dim", l.dim());
                    o.addProperty("x", l.pos().m_123341_());
                    o.addProperty("y", l.pos().m_123342_());
                    o.addProperty("z", l.pos().m_123343_());
                    arr.add(o);
                }
                root.add(en.getKey(), arr);
            }
            Path f = archivo();
            Files.createDirectories(f.getParent());
            // Every save writes the full map, so the file always mirrors memory after agregar or
            // quitar.
            Files.writeString(f, new GsonBuilder().setPrettyPrinting().create().toJson(root),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            NaviTrivia.LOGGER.error("[NaviTrivia] Error guardando luces.json", e);
        }
    }

    public static void agregar(String equipo, String dim, BlockPos pos) {
        // Positions are not checked for repeats, so the same lamp can be listed twice or under
        // several teams.
        porEquipo.computeIfAbsent(equipo, k -> new ArrayList<>()).add(new Luz(dim, pos.m_7949_()));
        guardar();
    }

    /**
     * Returns how many lamps the team had, or 0 for an unknown team; the file is rewritten either
     * way.
     */
    public static int quitar(String equipo) {
        List<Luz> l = porEquipo.remove(equipo);
        guardar();
        return l == null ? 0 : l.size();
    }

    /**
     * This is the map's live key view, so it reflects later agregar, quitar and cargar calls.
     */
    public static Set<String> equipos() { return porEquipo.keySet(); }

    public static List<Luz> de(String equipo) {
        // An unknown team yields an empty immutable list rather than null.
        return porEquipo.getOrDefault(equipo, List.of());
    }

    /** Enciende las lámparas del equipo indicado y apaga las del resto.
     * Si {@code equipo} es null, apaga todo. */
    public static void encender(MinecraftServer s, String equipo) {
        for (Map.Entry<String, List<Luz>> en : porEquipo.entrySet()) {
            // With equipo null no key matches, so every lamp is switched off; apagarTodas relies
            // on this.
            boolean on = en.getKey().equals(equipo);
            for (Luz l : en.getValue()) {
                ServerLevel lvl = s.m_129880_(ResourceKey.m_135785_(
                        Registries.f_256858_, new ResourceLocation(l.dim())));
                // Lamps in dimensions the server cannot resolve are skipped without an error.
                if (lvl == null) continue;
                BlockState st = lvl.m_8055_(l.pos());
                // Only blocks matching Blocks.f_50261_ are touched, and only when their
                // RedstoneLampBlock.f_55654_ state differs, so lamps already right cause no block
                // update.
                if (st.m_60713_(Blocks.f_50261_)
                        && st.m_61143_(RedstoneLampBlock.f_55654_) != on) {
                    lvl.m_7731_(l.pos(), st.m_61124_(RedstoneLampBlock.f_55654_, on), 2);
                }
            }
        }
    }

    public static void apagarTodas(MinecraftServer s) { encender(s, null); }
}
