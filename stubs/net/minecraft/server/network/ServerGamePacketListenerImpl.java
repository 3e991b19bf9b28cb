// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; titles are shown.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;

import standin.Salida;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer jugador;
    private Component subtitulo;

    public ServerGamePacketListenerImpl(ServerPlayer jugador) { this.jugador = jugador; }

    /** The title packet shows the title with the subtitle sent before it. */
    public void m_9829_(Packet p) {
        if (p instanceof ClientboundSetSubtitleTextPacket s) subtitulo = s.texto();
        if (p instanceof ClientboundSetTitleTextPacket t) {
            String sub = subtitulo == null ? "" : subtitulo.getString();
            Salida.decir("[" + jugador.m_6302_() + "] (título) " + t.texto().getString()
                    + (sub.isEmpty() ? "" : " | " + sub));
            subtitulo = null;
        }
    }
}
