/*
 * Server-to-client snapshot of the match: phase, category, question number and total, question
 * text and options, a tick count, team name and color, an int for the correct answer, a message,
 * an admin flag, a buzz order string and a sound value. Decode mirrors encode field by field, and
 * the client passes the result to ClientPacketHandler.estado.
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

/** Servidor -> jugador: estado de la partida. */
public record StatePacket(int fase, String categoria, int numero, int total, String pregunta,
                          List<String> opciones, int ticks, String equipo, int colorEquipo,
                          int correcta, String mensaje, boolean admin, String ordenBuzz, int sonido) {

    /**
     * colorEquipo and correcta go through writeInt while the other ints use a different buffer
     * method, so decode must read each with the matching call at the same position.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(fase);
        buf.m_130070_(categoria);
        buf.m_130130_(numero);
        buf.m_130130_(total);
        buf.m_130070_(pregunta);
        buf.m_130130_(opciones.size());
        for (String o : opciones) buf.m_130070_(o);
        buf.m_130130_(ticks);
        buf.m_130070_(equipo);
        buf.writeInt(colorEquipo);
        buf.writeInt(correcta);
        buf.m_130070_(mensaje);
        buf.writeBoolean(admin);
        buf.m_130070_(ordenBuzz);
        buf.m_130130_(sonido);
    }

    public static StatePacket decode(FriendlyByteBuf buf) {
        int fase = buf.m_130242_();
        String cat = buf.m_130277_();
        int numero = buf.m_130242_();
        int total = buf.m_130242_();
        String preg = buf.m_130277_();
        int n = buf.m_130242_();
        List<String> ops = new ArrayList<>();
        for (int i = 0; i < n; i++) ops.add(buf.m_130277_());
        // Argument evaluation is left to right, so the reads after the option loop follow encode's
        // order from ticks through sonido.
        return new StatePacket(fase, cat, numero, total, preg, ops, buf.m_130242_(),
                buf.m_130277_(), buf.readInt(), buf.readInt(), buf.m_130277_(),
                buf.readBoolean(), buf.m_130277_(), buf.m_130242_());
    }

    public static void handle(StatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.estado(msg));
    }
}
