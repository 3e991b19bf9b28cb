/*
 * Server-to-client message that opens a vote, carrying a token, the list of options, a duration in
 * seconds and a subtitle; on the client it is handed to ClientPacketHandler.votacion.
 */
package com.bellalio.navitrivia.network;

import com.bellalio.navitrivia.client.ClientPacketHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Servidor -> jugador: abre la pantalla de votación. */
public record VoteOpenPacket(int token, List<String> opciones, int segundos, String subtitulo) {

    /**
     * The option count comes before the options so decode can size its loop; an empty list writes
     * a count of 0 and no strings.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(token);
        buf.m_130130_(opciones.size());
        for (String o : opciones) buf.m_130070_(o);
        buf.m_130130_(segundos);
        buf.m_130070_(subtitulo);
    }

    public static VoteOpenPacket decode(FriendlyByteBuf buf) {
        int token = buf.readInt();
        int n = buf.m_130242_();
        List<String> ops = new ArrayList<>();
        for (int i = 0; i < n; i++) ops.add(buf.m_130277_());
        // Left-to-right argument evaluation reads segundos before subtitulo, matching encode.
        return new VoteOpenPacket(token, ops, buf.m_130242_(), buf.m_130277_());
    }

    public static void handle(VoteOpenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.votacion(msg));
    }
}
