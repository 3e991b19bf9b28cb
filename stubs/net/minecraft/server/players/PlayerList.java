// Stand-in for Minecraft's PlayerList: the players online, and broadcasts to all of them.
package net.minecraft.server.players;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import standin.Salida;

public class PlayerList {
    private final List<ServerPlayer> jugadores = new CopyOnWriteArrayList<>();

    public List<ServerPlayer> m_11314_() { return jugadores; }

    /** Reaches every player's chat and the server log: printed once, for all. */
    public void m_240416_(Component c, boolean barraDeAccion) {
        Salida.decir("[todos] (chat) " + c.getString());
    }

    public ServerPlayer porNombre(String nombre) {
        for (ServerPlayer p : jugadores) if (p.m_6302_().equalsIgnoreCase(nombre)) return p;
        return null;
    }
}
