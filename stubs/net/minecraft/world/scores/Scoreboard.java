// Stand-in for Minecraft's Scoreboard: teams, objectives, scores by holder and display slots.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public class Scoreboard {
    private final Map<String, PlayerTeam> equipos = new LinkedHashMap<>();
    private final Map<String, Objective> objetivos = new LinkedHashMap<>();
    private final Map<Objective, Map<String, Score>> puntos = new LinkedHashMap<>();
    private final Objective[] ranuras = new Objective[19];

    public Objective m_83477_(String nombre) { return objetivos.get(nombre); }

    /**
     * The criteria and render type are ignored, unlike Minecraft's objective, which keeps both.
     */
    public Objective m_83436_(String nombre, ObjectiveCriteria c, Component titulo, ObjectiveCriteria.RenderType r) {
        if (objetivos.containsKey(nombre)) throw new IllegalArgumentException("Ya existe el objetivo " + nombre);
        Objective o = new Objective(nombre, titulo);
        objetivos.put(nombre, o);
        puntos.put(o, new LinkedHashMap<>());
        return o;
    }

    public void m_83502_(Objective o) {
        objetivos.remove(o.nombre());
        puntos.remove(o);
        for (int i = 0; i < ranuras.length; i++) if (ranuras[i] == o) ranuras[i] = null;
    }

    /** Slot 1 is the sidebar. */
    public void m_7136_(int ranura, Objective o) { ranuras[ranura] = o; }

    public Objective enRanura(int ranura) { return ranuras[ranura]; }

    public Score m_83471_(String titular, Objective o) {
        return puntos.get(o).computeIfAbsent(titular, k -> new Score());
    }

    public Map<String, Score> puntosDe(Objective o) { return puntos.getOrDefault(o, Map.of()); }

    public Collection<String> m_83488_() { return equipos.keySet(); }

    public PlayerTeam m_83489_(String nombre) { return equipos.get(nombre); }

    public PlayerTeam m_83500_(String jugador) {
        for (PlayerTeam t : equipos.values()) if (t.miembros().contains(jugador)) return t;
        return null;
    }

    public PlayerTeam agregarEquipo(String nombre) { return equipos.computeIfAbsent(nombre, PlayerTeam::new); }

    /** A player belongs to one team at a time. */
    public void unirse(String jugador, PlayerTeam t) {
        for (PlayerTeam o : equipos.values()) o.miembros().remove(jugador);
        t.miembros().add(jugador);
    }
}
