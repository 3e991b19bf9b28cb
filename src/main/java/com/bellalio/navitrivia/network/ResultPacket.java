/*
 * Server-to-client message telling a player whether their answer was correct, with a text message;
 * on the client it is passed to ClientPacketHandler.resultado.
 */
package com.bellalio.navitrivia.network;

import com.bellalio.navitrivia.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Servidor -> jugador: resultado de su respuesta. */
public record ResultPacket(boolean correcto, String mensaje) {

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(correcto);
        buf.m_130070_(mensaje);
    }

    /**
     * The boolean is read first because encode writes it before the message string.
     */
    public static ResultPacket decode(FriendlyByteBuf buf) {
        return new ResultPacket(buf.readBoolean(), buf.m_130277_());
    }

    public static void handle(ResultPacket msg, Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.resultado(msg));
    }
}
